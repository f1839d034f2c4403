/*
 * Fetches this device's push token and, when current_user_id is stored, sends it to the web
 * service's "SaveDeviceToken" call for that user. Login starts it only after saveUser, so the id
 * is already present. The reply and any error are only logged.
 */
package com.fenrazo.buddy.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.ksoap2.serialization.SoapObject;

/**
 * Gets this device's push token and, once a user is logged in, hands it to the web service for
 * that user.
 */
public class GcmRegisterIntentService extends IntentService implements SoapCallResponseListener {
	public static final String tag = "GcmRegisterIntentService";
	public static final String SENDER_ID = "fenrazo-buddy";

	public GcmRegisterIntentService() {
		super(tag);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A blocking network call, which is allowed here because onHandleIntent runs on the
		// IntentService's worker thread.
		String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
		String userId = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE).getString("current_user_id", null);
		Log.i(tag, "Device token " + token + " for user " + userId);
		// With nobody logged in the token is only logged, and nothing is sent.
		if (userId != null) {
			SoapCallClass requestThread = new SoapCallClass();
			// The stored id is the decimal string that Login wrote from an int, so it parses back.
			requestThread.setRegisterTokenParams("SaveDeviceToken", Integer.parseInt(userId), token, this);
			requestThread.start();
		}
	}

	@Override
	public void soapCallResponse(SoapObject response) {
		Log.i(tag, "Token saved: " + response);
	}

	@Override
	public void soapCallError(String error) {
		Log.e(tag, "Token not saved: " + error);
	}
}
