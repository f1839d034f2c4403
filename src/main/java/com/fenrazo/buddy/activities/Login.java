/*
 * Checks the typed username and password, sends them to the web service's "Login" call on a
 * SoapCallClass thread and reacts through a Handler. The response callback parses the reply into
 * userLeanBuddyModel and posts code 1 or 2, and an error posts 3. On success the handler saves the
 * user to the local database and to shared preferences, starts the push-token and check-in
 * services, opens the tab group and finishes. The sign-up and forgotten-password buttons only open
 * their screens.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.services.Autocheckin;
import com.fenrazo.buddy.services.GcmRegisterIntentService;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import org.ksoap2.serialization.SoapObject;

/**
 * Logs the user in with the web service, stores the user for the other screens and opens the
 * tabs; also leads to sign-up and to the forgotten password screen.
 */
public class Login extends Activity implements View.OnClickListener, SoapCallResponseListener {
	private EditText usernameEditText;
	private EditText passwordEditText;
	/**
	 * Set just before a login request; the handler dismisses it only while it is still showing,
	 * because the dialog is cancelable and the user may already have closed it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Written by soapCallResponse before it posts its message, so the handler can read the parsed
	 * user when code 1 arrives.
	 */
	UserLeanBuddyModel userLeanBuddyModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		usernameEditText = (EditText) findViewById(R.id.login_username);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.signup_button).setOnClickListener(this);
		findViewById(R.id.forgot_password_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// The username is trimmed, so one made only of spaces counts as empty; the password is
			// used exactly as typed.
			String username = usernameEditText.getText().toString().trim();
			String password = passwordEditText.getText().toString();
			if (username.length() == 0) {
				Toast.makeText(this, "Username can not be empty.", Toast.LENGTH_SHORT).show();
			} else if (password.length() == 0) {
				Toast.makeText(this, "Password can not be empty.", Toast.LENGTH_SHORT).show();
			} else if (!Utilities.isNetWorking(this)) {
				Toast.makeText(this, "You appear to be offline. Please check your connection and retry.",
						Toast.LENGTH_SHORT).show();
			} else {
				// Cancelable but not indeterminate; cancelling it does not stop the request, whose
				// reply is still handled.
				progressDialog = ProgressDialog.show(this, "", "Logging in..", false, true);
				SoapCallClass requestThread = new SoapCallClass("Login", this, username, password);
				requestThread.start();
			}
			break;
		case R.id.signup_button:
			startActivity(new Intent(this, Signup_Step1.class));
			break;
		case R.id.forgot_password_button:
			startActivity(new Intent(this, ForgotPassword.class));
			break;
		}
	}

	@Override
	public void soapCallResponse(SoapObject response) {
		userLeanBuddyModel = ParseSoapResponses.parseLoginResponse(response);
		// A null parse result means the service refused the credentials (code 2); any parsed user
		// means success (code 1).
		handler.sendEmptyMessage(userLeanBuddyModel == null ? 2 : 1);
	}

	@Override
	public void soapCallError(String errorMessage) {
		// Every transport error becomes the same "connection lost" toast; errorMessage is not
		// shown.
		handler.sendEmptyMessage(3);
	}

	/**
	 * Message codes: 1 logged in, 2 wrong user name or password, 3 no reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler was built with the activity, so handleMessage runs on the main thread
			// and may touch the dialog and views.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The user must be saved first: GcmRegisterIntentService reads current_user_id
				// from preferences and sends the token only when it is set.
				saveUser(userLeanBuddyModel);
				startService(new Intent(Login.this, GcmRegisterIntentService.class));
				startService(new Intent(Login.this, Autocheckin.class));
				startActivity(new Intent(Login.this, TabGroupActivity.class));
				finish();
				break;
			case 2:
				AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
				alertDialog.setTitle("Alert !");
				alertDialog.setMessage("Username or password is not correct.");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the password is cleared; the username stays for the retry.
						passwordEditText.setText("");
					}
				});
				alertDialog.show();
				break;
			case 3:
				Toast.makeText(Login.this, " Internet connection lost. Please check connectivity and retry.",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Stores the user locally and writes the values the other screens read.
	 */
	void saveUser(UserLeanBuddyModel user) {
		// The user's id and trainer id are ints, stored as strings; SettingsActivity and
		// GcmRegisterIntentService parse current_user_id back with Integer.parseInt.
		DataAccessFactory.getInstance(getApplicationContext()).insertUserLeanBuddy(user);
		getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE).edit()
				.putString("current_user_id", String.valueOf(user.getUserId()))
				.putString("current_user_name", user.getUsername())
				.putString("current_trainer_id", String.valueOf(user.getTrainerId()))
				.putString("REGISTRATION_DATE", user.getRegistrationDate())
				.putFloat("current_weight_new", user.getCurrentWeight())
				.putFloat("goal_weight_new", user.getGoalWeight()).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("TrainerNAme", user.getTrainer())
				.putString("UserNAme", user.getUsername())
				.putString("FullNAme", user.getFirstLastName()).commit();
		// Marks this login in the "login_status" preferences under "firstrun"; commit writes
		// synchronously before the tab group starts.
		getSharedPreferences("login_status", MODE_PRIVATE).edit().putBoolean("firstrun", true).commit();
	}
}
