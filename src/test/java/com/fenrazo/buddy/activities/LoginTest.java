/*
 * Robolectric tests for Login. A successful login stores the user across three preference files
 * and the local database, starts the tabs and the GCM registration service, and finishes itself.
 * Empty fields, a wrong password and being offline are each refused with their own message, and
 * two buttons lead to sign-up and password recovery. typeAndLogin builds a new Login for every
 * attempt and leaves typing and submitting to StandIn.logIn.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.services.GcmRegisterIntentService;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public StandIn standIn = new StandIn();

	static Login typeAndLogin(String userName, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		StandIn.logIn(login, userName, password);
		return login;
	}

	@Test
	public void loginStoresTheUserAndOpensTheTabs() throws Exception {
		StandIn.registerClient("clientann", "secret");
		Login login = typeAndLogin("clientann", "secret");
		// The login reply is asynchronous. Peeking does not consume the started intent, so the
		// next line can still read it.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

		assertEquals(TabGroupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The registration service is started on the application context, so it is looked up on
		// app() rather than on the activity.
		assertEquals(GcmRegisterIntentService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		SharedPreferences pref = app().getSharedPreferences("lean_buddy_prefrences", 0);
		String userId = pref.getString("current_user_id", null);
		assertEquals("clientann", pref.getString("current_user_name", null));
		// The stored trainer id equals coachmia's id on the service, the trainer that registered
		// clients are given.
		assertEquals(String.valueOf(StandInState.userId(standIn.service, "coachmia")), pref.getString("current_trainer_id", null));
		// The date is stored as number/number/four-digit year, a space, then a time part of any
		// form.
		assertTrue(pref.getString("REGISTRATION_DATE", "").matches("\\d+/\\d+/\\d{4} .*"));
		// Weights are stored as floats and compared within 0.01.
		assertEquals(180f, pref.getFloat("current_weight_new", 0), 0.01);
		assertEquals(150f, pref.getFloat("goal_weight_new", 0), 0.01);
		SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app());
		assertEquals("coachmia", defaults.getString("TrainerNAme", null));
		assertEquals("clientann", defaults.getString("UserNAme", null));
		assertEquals("Full clientann", defaults.getString("FullNAme", null));
		assertTrue(app().getSharedPreferences("login_status", 0).getBoolean("firstrun", false));
		// The stored row is looked up by the user id saved in preferences, so the two stores must
		// agree.
		UserLeanBuddyModel stored = DatabaseutilityMethods.getAllrows(app(), userId).get(0);
		assertEquals("clientann", stored.getUsername());
		assertEquals("Client", stored.getUserType());
		// No log message may contain the password.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret")));
	}

	@Test
	public void refusesEmptyFieldsAWrongPasswordAndOffline() throws Exception {
		StandIn.registerClient("clientann", "secret");
		// Both empty fields are refused with a toast before any request.
		typeAndLogin("", "secret");
		assertEquals("Username can not be empty.", ShadowToast.getTextOfLatestToast());
		typeAndLogin("clientann", "");
		assertEquals("Password can not be empty.", ShadowToast.getTextOfLatestToast());

		Login login = typeAndLogin("clientann", "wrong");
		assertEquals("Username or password is not correct.", shadowOf(StandIn.alert()).getMessage().toString());
		// A wrong password shows an alert and starts no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		StandIn.offline();
		typeAndLogin("clientann", "secret");
		// Offline, the correct password gets a toast instead.
		assertEquals("You appear to be offline. Please check your connection and retry.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leadsToSignUpAndForgottenPassword() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.signup_button).performClick();
		assertEquals(Signup_Step1.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.forgot_password_button).performClick();
		assertEquals(ForgotPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
