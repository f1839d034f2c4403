package com.fenrazo.buddy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.activities.Login;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.dao.LeanBuddyUserPreferences;
import com.fenrazo.buddy.utils.Constants;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.tempuri.BuddyService;

import java.util.concurrent.Callable;

/**
 * Starts the web service stand-in for one test and points the app at it; helpers to wait for
 * replies and to go offline.
 */
public class StandIn extends ExternalResource {
	public BuddyService service;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system choose a free port, so the app is pointed at whatever URL the
		// service reports.
		service = BuddyService.start(0);
		Constants.SERVICE_URL = service.url();
		// Clear the static instances kept by an earlier test so no state carries over into this
		// one.
		DataAccessFactory.dataAccessFactory = null;
		LeanBuddyUserPreferences.leanBuddyUserPreferences = null;
	}

	@Override
	protected void after() {
		service.stop();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; SOAP replies arrive on other threads. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Fails after 10 s rather than letting the run hang.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Work posted to the paused main looper, including replies from other threads, runs
			// only when it is idled.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// A short sleep gives the worker threads time to finish.
			Thread.sleep(10);
		}
		fail("Timed out waiting");
	}

	/** Waits for an alert that is not a progress dialog; later waits see only newer alerts. */
	public static AlertDialog alert() throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Forgetting this dialog means the next call waits for a newer one.
		ShadowAlertDialog.reset();
		return dialog;
	}

	public static void offline() {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees itself as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Types the user name and password on the Login screen and presses its login button. */
	public static void logIn(Login login, String userName, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/**
	 * Registers a client of coachmia and logs them in through the Login screen; the feed tab,
	 * which the tabs create first, then holds their id for the other tabs. Returns the id.
	 */
	public static String loggedInClient(String userName) throws Exception {
		registerClient(userName, "secret");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		logIn(login, userName, "secret");
		// Login finishes only after the login reply has been handled.
		waitUntil(() -> login.isFinishing());
		// Read from the preferences the app stored it in, because no tab screen is built here to
		// set it.
		FeedsActivity.current_user_id = app().getSharedPreferences("lean_buddy_prefrences", 0).getString("current_user_id", null);
		return FeedsActivity.current_user_id;
	}

	/** Registers a client of coachmia through the app's own registration call. */
	public static void registerClient(String userName, String password) {
		// The password must match the one loggedInClient then types.
		new SoapCallClass("SaveClient2", null, "Full " + userName, userName, password, userName + "@mail.example", "180.0",
				"150.0", 0, "coachmia", "12 Harbour Road, Portside", 1).run();
	}
}
