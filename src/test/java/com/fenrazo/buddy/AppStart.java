/*
 * Starts the app's launch screen under Robolectric, with the app pointed at the BuddyService from
 * the StandIn rule, and prints which activity the splash hands off to. The permissions are granted
 * before the splash is set up so that it finds them already held. The main looper is then moved
 * three seconds ahead in virtual time and polled until the splash finishes.
 */
package com.fenrazo.buddy;

import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.fenrazo.buddy.activities.SplashScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host: the service stand-in, the permissions the splash asks for, the
 * LAUNCHER screen and its 3 s delay; prints which screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void start() throws Exception {
		System.out.println("Service stand-in at " + standIn.service.url());
		shadowOf(StandIn.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.GET_ACCOUNTS);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// getNextStartedActivity returns null when the splash started nothing, so this prints
		// "nothing" instead of failing.
		System.out.println("Opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}
}
