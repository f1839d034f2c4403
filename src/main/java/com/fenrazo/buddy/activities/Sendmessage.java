/*
 * Opens the messaging app with an invitation text that names the user's current_user_name, or an
 * empty name when none is stored. The "smsto:" Uri carries no number, so the user picks the
 * recipient. The activity finishes at once and shows no screen of its own.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Invites someone by text message: opens the device's messaging app with the invitation, then
 * closes.
 */
public class Sendmessage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String username = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE).getString("current_user_name", "");
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		smsIntent.putExtra("sms_body", "Hi, I am using the Buddy weight loss App. Join me to track our weight loss results together: "
				+ "http://login.app.example/products.aspx?app=android and add my username " + username + " to the followers tab.");
		startActivity(smsIntent);
		finish();
	}
}
