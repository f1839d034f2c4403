/*
 * Checks the first sign-up form field by field in a fixed order and shows a toast for only the
 * first problem found. When every check passes, it passes the name, e-mail, username and password
 * to Signup_Step3 as extras keyed by that class's constants.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.utils.Validator;

/**
 * First step of sign-up: full name, e-mail, username and password, handed on to Signup_Step3.
 */
public class Signup_Step1 extends Activity implements View.OnClickListener {
	private EditText fullNameEditText;
	private EditText emailEditText;
	private EditText usernameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_step1);
		fullNameEditText = (EditText) findViewById(R.id.full_name_edit_text);
		emailEditText = (EditText) findViewById(R.id.email_edit_text);
		usernameEditText = (EditText) findViewById(R.id.username_edit_text);
		passwordEditText = (EditText) findViewById(R.id.password_edit_text);
		findViewById(R.id.next_button_step1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String fullName = fullNameEditText.getText().toString().trim();
		String email = emailEditText.getText().toString().trim();
		String username = usernameEditText.getText().toString().trim();
		// The password is not trimmed, so leading and trailing spaces are part of it, as they are
		// at login.
		String password = passwordEditText.getText().toString();
		String problem = null;
		if (fullName.length() == 0) {
			problem = "Full name can not be empty.";
		} else if (email.length() == 0) {
			problem = "E-mail address can not be empty.";
		} else if (!Validator.isValidEmail(email)) {
			problem = "E-mail address is not valid.";
		} else if (username.length() < 5 || username.length() > 20) {
			problem = "At least 5 characters please.";
		} else if (!Validator.isValidUsername(username)) {
			problem = "Username supports only alphanumeric, -, _ and .";
		} else if (password.length() == 0) {
			problem = "Password can not be empty.";
		}
		if (problem != null) {
			Toast.makeText(this, problem, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, Signup_Step3.class);
		intent.putExtra(Signup_Step3.FIRST_LAST_NAME, fullName);
		intent.putExtra(Signup_Step3.EMAIL, email);
		intent.putExtra(Signup_Step3.USERNAME, username);
		intent.putExtra(Signup_Step3.PASSWORD, password);
		// This screen is not finished, so Back from step 3 returns to the filled-in form.
		startActivity(intent);
	}
}
