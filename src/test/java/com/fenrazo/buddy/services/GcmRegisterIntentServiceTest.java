/*
 * Checks that push registration sends the device's token for the user whose id is stored as
 * current_user_id. The test registers a client and stores its server id. It then runs the
 * registration service's work directly and waits until the server side holds the same token
 * InstanceID returns.
 */
package com.fenrazo.buddy.services;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenrazo.buddy.StandIn;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.tempuri.StandInState;

@RunWith(RobolectricTestRunner.class)
public class GcmRegisterIntentServiceTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void sendsTheTokenOfTheLoggedInUser() throws Exception {
		StandIn.registerClient("clientann", "secret");
		int userId = StandInState.userId(standIn.service, "clientann");
		app().getSharedPreferences("lean_buddy_prefrences", 0).edit().putString("current_user_id", "" + userId).commit();

		// onHandleIntent is called directly on this thread with a null intent, and the token may
		// reach the server later, hence the wait below.
		Robolectric.buildService(GcmRegisterIntentService.class, new Intent()).create().get().onHandleIntent(null);

		// Asking InstanceID with the service's sender id and the GCM scope yields the token to
		// compare against.
		String token = InstanceID.getInstance(app()).getToken(GcmRegisterIntentService.SENDER_ID,
				GoogleCloudMessaging.INSTANCE_ID_SCOPE);
		waitUntil(() -> token.equals(StandInState.deviceToken(standIn.service, "clientann")));
	}
}
