/*
 * Lets a user ask for a password reset by email and reports the outcome in alert dialogs. A tap on
 * send checks the field locally and shows a toast if it is empty or malformed. It then checks
 * connectivity, posting message 1 when offline; otherwise it shows a progress dialog and starts a
 * SoapCallClass request with the method name "ForgotPassword". soapCallResponse turns the reply
 * into message 3 (sent) or 2 (not registered), and the handler dismisses the progress dialog and
 * shows the matching alert.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.fenrazo.buddy.utils.Validator;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * ForgotPassword is a class to reset password if user has been forgot of current password.
 *
 */
public class ForgotPassword extends Activity implements View.OnClickListener, SoapCallResponseListener 
{
	private TextView titleTextView;
	private EditText emailEditText;
	private Button sendButton;
	private Button backButton;

	/**
	 * progressDialog is use to display that application is in progress 
	 * typeFace is a object of Typeface class to used to change font type of title.
	 */
	ProgressDialog progressDialog = null;
	Typeface typeFace = null;
	String strResponse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgot_password);
		
		// Lifts StrictMode thread checks, so main-thread network access is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// One typeface is loaded and applied to both the title and the email field.
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		titleTextView = (TextView) findViewById(R.id.title_text_view);
		titleTextView.setTypeface(typeFace);

		emailEditText = (EditText) findViewById(R.id.emai_id_forgot_password);
		emailEditText.setTypeface(typeFace);

		backButton = (Button) findViewById(R.id.back_button_forget_password);

		sendButton = (Button) findViewById(R.id.send_btn_forgot_password);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back_button_forget_password:
			finish();
			break;

		case R.id.send_btn_forgot_password:
			// The empty check comes first so an empty field gets its own message instead of the
			// invalid-format one.
			if (emailEditText.getText().toString().length() == 0) 
			{
				Toast.makeText(ForgotPassword.this, "E-mail address can not be empty.", 1000).show();
			} else if (!Validator.isValidEmail(emailEditText.getText().toString())) 
			{
				Toast.makeText(ForgotPassword.this, "E-mail address is not valid.", 1000).show();

			} else 
			{
				if (!Utilities.isNetWorking(ForgotPassword.this)) 
				{
					// Offline: no progress dialog is shown, so case 1 only shows the alert.
					handler.sendEmptyMessage(1);

				} else
				{
					// The user can cancel the dialog; otherwise it stays until a reply or an error
					// dismisses it.
					progressDialog = ProgressDialog.show(ForgotPassword.this, "", "Sending email to server..", false,
							true);
					String METHOD_NAME = "ForgotPassword";
					// This activity is passed as the listener, so the outcome comes back through
					// soapCallResponse or soapCallError.
					SoapCallClass request = new SoapCallClass(ForgotPassword.this, emailEditText.getText().toString(),
							METHOD_NAME);
					request.start();
				}
			}
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch the views.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			// A reply that comes after the screen is left shows nothing.
			if (isFinishing())
				return;
			switch (msg.what) 
			{
			case 1:
				final AlertDialog alertDialog1 = new AlertDialog.Builder(ForgotPassword.this).create();
				alertDialog1.setTitle("Alert !");
				alertDialog1.setMessage("Please check your internet connectivity first.");
				// The empty listener means Ok only closes the alert; the typed email is kept.
				alertDialog1.setButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{

					}

				});

				alertDialog1.show();
				break;

			case 2:
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				final AlertDialog alertDialog2 = new AlertDialog.Builder(ForgotPassword.this).create();
				alertDialog2.setTitle("Alert !");
				alertDialog2.setMessage("This e-mail address is not registered with us.");
				alertDialog2.setButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Clears the field so the user can type a different address.
						emailEditText.setText("");
					}

				});

				alertDialog2.show();
				break;

			case 3:
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}

				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				final AlertDialog alertDialog3 = new AlertDialog.Builder(ForgotPassword.this).create();
				alertDialog3.setTitle("Alert !");
				alertDialog3.setMessage("E-mail has been sent to your email address registered with us.");
				alertDialog3.setButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// After a successful send, Ok clears the field and closes this screen.
						emailEditText.setText("");
						finish();
					}
				});
				alertDialog3.show();
				break;
			}
		}
	};

	@Override
	public void soapCallResponse(SoapObject response) 
	{
		if (response != null) 
		{
			// Any reply whose text contains the character "1" anywhere counts as sent (message 3);
			// every other reply counts as not registered (message 2).
			if (response.toString().contains("1")) 
			{
				handler.sendEmptyMessage(3);
			} 
			else 
			{
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void soapCallError(String errorMessage) 
	{
		// On error only the progress dialog is dismissed; no alert is shown and the email stays in
		// the field.
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}

	}
}
