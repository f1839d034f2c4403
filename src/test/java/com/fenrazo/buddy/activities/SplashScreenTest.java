/*
 * Checks where the splash screen sends the user after its delay. With the five permissions
 * granted, a first run starts push registration and opens Login. Otherwise the stored user's
 * account status picks the main tabs or Login, and the screen closes with a toast when offline or
 * when the status check fails. launch idles the main looper for three seconds so the delayed step
 * runs. nextScreen then waits until an activity has been started, since the start can come after
 * those three seconds.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.services.GcmRegisterIntentService;
import com.fenrazo.buddy.utils.Constants;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * With grant false no permission is granted, which the last test uses to see the splash ask
	 * for them.
	 */
	static SplashScreen launch(boolean grant) {
		if (grant) {
			shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.GET_ACCOUNTS);
		}
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Three seconds of main-looper time lets the splash's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	static Class<?> nextScreen(SplashScreen splash) throws Exception {
		// peek leaves the intent queued so the get that follows can take it.
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Setting firstrun and a current user name makes the splash check that user's account instead
	 * of taking the first-run path seen in the first test.
	 */
	static void loggedInAs(String userName) {
		app().getSharedPreferences("login_status", 0).edit().putBoolean("firstrun", true).commit();
		app().getSharedPreferences("lean_buddy_prefrences", 0).edit().putString("current_user_name", userName).commit();
	}

	@Test
	public void firstRunStartsPushRegistrationAndOpensLogin() throws Exception {
		SplashScreen splash = launch(true);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(GcmRegisterIntentService.class.getName(), service.getComponent().getClassName());
		assertEquals(Login.class, nextScreen(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void accountStatusPicksTheScreen() throws Exception {
		StandIn.registerClient("clientann", "secret");
		// Registers a guest linked to clientann through the app's own SOAP call; calling run
		// directly executes it on the current thread.
		new SoapCallClass("SaveGuest", null, "Gus Guest", "guestgus", "secret", "gus@mail.example", "170", "160",
				"clientann", "key").run();

		loggedInAs("clientann");
		// A client and a guest both reach the tab screen, while an unknown user goes back to
		// Login.
		assertEquals(TabGroupActivity.class, nextScreen(launch(true)));
		loggedInAs("guestgus");
		assertEquals(TabGroupActivity.class, nextScreen(launch(true)));
		loggedInAs("nobody");
		assertEquals(Login.class, nextScreen(launch(true)));
		// The static checkstatus is left at 1 after the unknown user's check.
		assertEquals(1, SplashScreen.checkstatus);
	}

	@Test
	public void offlineShowsToastAndCloses() {
		StandIn.offline();
		SplashScreen splash = launch(true);
		assertEquals("You appear to be offline. Please check your connection and retry.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aFailedAccountCheckShowsTheMessageAndCloses() throws Exception {
		loggedInAs("clientann");
		// Pointing the service at port 1 on the loopback address makes the status request fail,
		// and that failure is reported with the offline toast.
		Constants.SERVICE_URL = "http://127.0.0.1:1/app/lbuddy.asmx";
		SplashScreen splash = launch(true);
		waitUntil(() -> splash.isFinishing());
		assertEquals("You appear to be offline. Please check your connection and retry.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWithinTheThreeSecondsOpensNoScreen() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.GET_ACCOUNTS);
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// Back is pressed and the activity destroyed before the three seconds pass, so the delayed
		// step must open nothing.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void waitsForThePermissions() {
		SplashScreen splash = launch(false);
		// Without grants the splash asks for all five permissions in one request and starts no
		// service.
		assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
