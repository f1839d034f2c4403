/*
 * Lets the signed-in user invite others by email or by message, or close the screen. The email
 * path builds an HTML invitation that includes the stored user name and hands it to a chooser of
 * apps that accept ACTION_SEND; the message path opens Sendmessage.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fenrazo.buddy.R;

public class SendActivity extends Activity implements OnClickListener {

	Button mail, message, cancel;
	String strFile,userfullname,fullname;
	SharedPreferences pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send);
		
		// Reads the name saved under current_user_name, falling back to the userfullname field
		// when no name is stored.
		pref = getSharedPreferences("lean_buddy_prefrences",MODE_PRIVATE);
		fullname = pref.getString("current_user_name", userfullname);
		mail = (Button) findViewById(R.id.emailbutton);
		message = (Button) findViewById(R.id.messagebutton);
		cancel = (Button) findViewById(R.id.cancelbutton);

		mail.setOnClickListener(this);
		message.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emailbutton:
			clickbutton(getCurrentFocus());
			break;
		case R.id.messagebutton:

			Intent messageintent = new Intent(SendActivity.this,
					Sendmessage.class);
			startActivity(messageintent);

			break;

		// Closes the screen and then reaches the default case, which only breaks.
		case R.id.cancelbutton:
			finish();
		default:
			break;

		}
	}

	/**
	 * Any failure while building or starting the email intent is caught and shown as a toast with
	 * the error text instead of ending the activity.
	 */
	public void clickbutton(View v) {
		try {

			Log.i(getClass().getSimpleName(), "send  task - start");

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			String address = "";
			String subject = "Leanbuddy register Invitation";

			// The stored name appears twice, once as the sender's signature and once as the
			// username that invitees are asked to add under followers.
			String emailtext = "<font size="+3+"> Hi,<br><br>I am using this cool weight loss App called Lean Buddy. "
		                +"Join me to track our weight loss results together and motivate each other to lose weight.</font>"+
		                "<br><br><br>"+"Click on link to download the app: <br>iPhone app:<a href> http://login.app.example/products.aspx?app=iphone</a>, or<br>"+"<br>Android App: <a href> http://login.app.example/products.aspx?app=android</a> "+"<br><br>"+fullname+
		                "<br><br>When you register just add your own workout address. It can be ANY physical location even your home."+
		                "<br><br>When signing up, i.e. after you enter your name & email, just select the option:"+"<br><br>"+
		                "I do not have a personal trainer so that you can change the app any way YOU like."+
		                "<br><br>Just remember to add my username "+fullname+" to the followers tab to connect with me. It's really simple to use."
		                +"<br><br><br>";
			
			Html.fromHtml(emailtext);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,	new String[] { address });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			// Html.fromHtml turns the markup into styled text, so the receiving app gets line
			// breaks and links instead of raw tags.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailtext));

			// The chooser lets the user pick the app that sends the email.
			startActivity(Intent.createChooser(emailIntent, "Send mail.."));
		} catch (Throwable t) {
			Toast.makeText(this, "Request failed: " + t.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
}
