/*
 * Drives the sign-up screens end to end under Robolectric. Login's sign-up button opens step 1,
 * and valid input there goes straight to step 3. A trainer or friend choice in step 3 opens step
 * 4, and a finished registration returns to Login. The static helpers move from screen to screen
 * by taking the intent the current activity started and building the target activity from it, so
 * the extras reach the next step as the app sends them. Each test reads the stored sign-up record
 * back through StandInState to check what registration sent.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.model.TrainerModel;
import com.fenrazo.buddy.payment.BillingService;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	/**
	 * Its service field is the object the StandInState lookups in these tests read registrations
	 * and user ids from.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Replaces the field's whole text, so each call to fillStepOne overwrites the values of the
	 * attempt before.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The screen the activity opened, started with the intent it sent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken only once and a second call sees the next start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the activity opened some screen other than the one expected, instead of
		// building the wrong class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the sent intent passes on its extras, so the new screen sees the values
		// the previous step put there; setup runs create through resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The first step, opened from Login's sign-up button. */
	static Signup_Step1 stepOne() {
		// setup carries Login through create, start and resume so its buttons are wired before the
		// click.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.signup_button).performClick();
		return next(login, Signup_Step1.class);
	}

	/**
	 * Presses next after typing, so every call is one attempt; on bad input the step shows a
	 * message and stays open, which lets a test call this again on the same screen.
	 */
	static void fillStepOne(Signup_Step1 one, String name, String email, String userName, String password) {
		type(one, R.id.full_name_edit_text, name);
		type(one, R.id.email_edit_text, email);
		type(one, R.id.username_edit_text, userName);
		type(one, R.id.password_edit_text, password);
		one.findViewById(R.id.next_button_step1).performClick();
	}

	/** Step 3 of a new user, once its trainer list has come in. */
	static Signup_Step3 stepThree(String userName) throws Exception {
		Signup_Step1 one = stepOne();
		fillStepOne(one, "Ann Lee", userName + "@mail.example", userName, "secret");
		// Step 1 opens step 3 directly; next fails if any other screen was started.
		Signup_Step3 three = next(one, Signup_Step3.class);
		Spinner trainers = (Spinner) three.findViewById(R.id.find_your_trainer_spinner);
		// The trainer list arrives asynchronously; waiting for three entries and a result line
		// beginning with Found ensures both the spinner and its label are filled before a test
		// touches them.
		waitUntil(() -> trainers.getCount() == 3 && text(three, R.id.results_will_show_here).startsWith("Found"));
		return three;
	}

	/** Chooses the second trainer, Leo Brandt, in step 3's list. */
	static void chooseLeo(Signup_Step3 three) throws Exception {
		((Spinner) three.findViewById(R.id.find_your_trainer_spinner)).setSelection(1);
		// Selecting index 1 updates the result label asynchronously, so the wait ends only once
		// the label names that trainer.
		waitUntil(() -> text(three, R.id.results_will_show_here).equals("Found: Leo Brandt"));
	}

	/** Waits for an alert other than a progress dialog, answers it with OK and returns its message. */
	static String okOnAlert() throws Exception {
		AlertDialog alert = StandIn.alert();
		// The message is read before the click, since pressing OK dismisses the dialog.
		String message = shadowOf(alert).getMessage().toString();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the OK button posted, such as the screen change after a
		// registration, before the caller checks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** Logs the user in on the Login screen the registration opened. */
	static void logsIn(Activity registered, String userName) throws Exception {
		// Registration ends by starting Login; taking that intent here also checks that Login is
		// what was started.
		Login login = next(registered, Login.class);
		// The password is the one stepThree typed in step 1.
		StandIn.logIn(login, userName, "secret");
		// Login finishes itself once the sign-in succeeds, which marks when the checks below can
		// run.
		waitUntil(() -> login.isFinishing());
		assertEquals(TabGroupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(userName, app().getSharedPreferences("lean_buddy_prefrences", 0).getString("current_user_name", null));
	}

	@Test
	public void firstStepRefusesBadInputAndHandsOnTheFourValues() {
		Signup_Step1 one = stepOne();
		// Each bad attempt breaks one rule and keeps the rest valid, so each toast names one
		// check: an empty name, an address without an at sign, a three-letter user name, a slash
		// in the user name and an empty password.
		fillStepOne(one, "", "ann@mail.example", "annlee", "secret");
		assertEquals("Full name can not be empty.", ShadowToast.getTextOfLatestToast());
		fillStepOne(one, "Ann Lee", "ann.mail.example", "annlee", "secret");
		assertEquals("E-mail address is not valid.", ShadowToast.getTextOfLatestToast());
		fillStepOne(one, "Ann Lee", "ann@mail.example", "ann", "secret");
		assertEquals("At least 5 characters please.", ShadowToast.getTextOfLatestToast());
		fillStepOne(one, "Ann Lee", "ann@mail.example", "ann/lee", "secret");
		assertEquals("Username supports only alphanumeric, -, _ and .", ShadowToast.getTextOfLatestToast());
		fillStepOne(one, "Ann Lee", "ann@mail.example", "annlee", "");
		assertEquals("Password can not be empty.", ShadowToast.getTextOfLatestToast());
		// None of the five refused attempts started a screen.
		assertNull(shadowOf(one).getNextStartedActivity());

		// Spaces around the name are accepted and trimmed, as the extra's value without them
		// shows.
		fillStepOne(one, " Ann Lee ", "ann@mail.example", "annlee", "secret");
		Intent intent = shadowOf(one).getNextStartedActivity();
		assertEquals(Signup_Step3.class.getName(), intent.getComponent().getClassName());
		assertEquals("Ann Lee", intent.getStringExtra(Signup_Step3.FIRST_LAST_NAME));
		assertEquals("ann@mail.example", intent.getStringExtra(Signup_Step3.EMAIL));
		assertEquals("annlee", intent.getStringExtra(Signup_Step3.USERNAME));
		assertEquals("secret", intent.getStringExtra(Signup_Step3.PASSWORD));
	}

	@Test
	public void stepThreeWithATrainerOpensStepFour() throws Exception {
		Signup_Step3 three = stepThree("annlee");
		// Reaching step 3 also started the billing service.
		assertEquals(BillingService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		Spinner trainers = (Spinner) three.findViewById(R.id.find_your_trainer_spinner);
		// The spinner keeps the list's order, with Mia Torres at index 0 and Leo Brandt at index
		// 1.
		assertEquals("Mia Torres", trainers.getItemAtPosition(0));
		chooseLeo(three);

		three.findViewById(R.id.next_button_step3).performClick();
		Intent intent = shadowOf(three).getNextStartedActivity();
		assertEquals(Signup_Step4.class.getName(), intent.getComponent().getClassName());
		// FROMWHERE is 1 on the trainer path and 2 on the friend path, and step 4 receives the
		// trainer's user name rather than the display name.
		assertEquals("1", intent.getStringExtra(Signup_Step4.FROMWHERE));
		assertEquals("coachleo", intent.getStringExtra(Signup_Step4.TRAINER_NAME));
		assertEquals("Ann Lee", intent.getStringExtra(Signup_Step4.FIRST_LAST_NAME));
		// Step 4 receives the whole list step 3 loaded, not only the chosen trainer.
		@SuppressWarnings("unchecked")
		ArrayList<TrainerModel> list = (ArrayList<TrainerModel>) intent.getSerializableExtra(Signup_Step4.ARRAY_LIST_OF_TRAINERS);
		assertEquals("3", list.get(2).getTrainerId());
	}

	/** Types the name into step 3's friend field and presses Enter. */
	static void follow(Signup_Step3 three, String name) {
		type(three, R.id.followfriendEdidtext, name);
		// The lookup is started by this Enter key-down event, not by the typed text.
		three.findViewById(R.id.followfriendEdidtext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void stepThreeFollowsAClientFriendOnly() throws Exception {
		// friendbo must exist as a client before step 3 opens so the lookup further on can find
		// it.
		StandIn.registerClient("friendbo", "secret");
		Signup_Step3 three = stepThree("annlee");
		// Opens the friend path; the tick and cross views mark a found or an unknown friend.
		three.findViewById(R.id.followfriend).performClick();
		View tick = three.findViewById(R.id.rightFollow), cross = three.findViewById(R.id.wrongFollow);

		// A space breaks the character rule, which on this step is reported in an alert rather
		// than a toast.
		follow(three, "ann lee");
		assertEquals("Username supports only alphanumeric, -, _ and .", okOnAlert());
		follow(three, "bo");
		assertEquals("At least 5 characters please.", ShadowToast.getTextOfLatestToast());
		// An unknown name shows the cross and empties the field for another try.
		follow(three, "nobody1");
		waitUntil(() -> cross.getVisibility() == View.VISIBLE);
		assertEquals("", text(three, R.id.followfriendEdidtext));
		// Trainer accounts are refused with a toast asking for another user id.
		follow(three, "coachmia");
		waitUntil(() -> "To follow another trainer please ask for their alternative userid.".equals(ShadowToast.getTextOfLatestToast()));
		// Reset so the next wait cannot pass on the toast left by the previous lookup.
		ShadowToast.reset();
		follow(three, "adminkim");
		waitUntil(() -> "To follow another trainer please ask for their alternative userid.".equals(ShadowToast.getTextOfLatestToast()));
		// None of the refused names showed the tick or opened a screen.
		assertFalse(tick.isShown());
		assertNull(shadowOf(three).getNextStartedActivity());

		// A registered client is accepted: the tick shows, next is enabled and step 4 opens on the
		// friend path.
		follow(three, "friendbo");
		waitUntil(() -> tick.isShown());
		assertTrue(three.findViewById(R.id.next_button_step3).isEnabled());
		three.findViewById(R.id.next_button_step3).performClick();
		Intent intent = shadowOf(three).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra(Signup_Step4.FROMWHERE));
		assertEquals("friendbo", intent.getStringExtra(Signup_Step4.followFriend));
	}

	@Test
	public void stepFourRegistersAClientInKilogramsWhoThenLogsIn() throws Exception {
		Signup_Step3 three = stepThree("annlee");
		chooseLeo(three);
		three.findViewById(R.id.next_button_step3).performClick();
		Signup_Step4 four = next(three, Signup_Step4.class);
		// The gym choice is a Spinner despite its id, and its two entries arrive asynchronously.
		Spinner gyms = (Spinner) four.findViewById(R.id.gym_address_edit_text);
		waitUntil(() -> gyms.getCount() == 2);
		assertEquals("4 Station Square, Northgate", gyms.getItemAtPosition(0));
		// Index 1 picks the second gym, whose address appears in the stored record below.
		gyms.setSelection(1);

		// Checking this box makes the typed weights count as kilograms.
		four.findViewById(R.id.checkKgsSignup).performClick();
		// Weights are checked together when next is pressed: a zero current weight and then a goal
		// weight of 501 each bring the same alert.
		type(four, R.id.current_weight_edit_text, "0");
		type(four, R.id.goal_weight_edit_text, "70");
		four.findViewById(R.id.next_button_checkin_location).performClick();
		assertEquals("Current Weight or Goal Weight cannot be 0 or greater than 500", okOnAlert());
		type(four, R.id.current_weight_edit_text, "80");
		type(four, R.id.goal_weight_edit_text, "501");
		four.findViewById(R.id.next_button_checkin_location).performClick();
		assertEquals("Current Weight or Goal Weight cannot be 0 or greater than 500", okOnAlert());

		type(four, R.id.current_weight_edit_text, "80");
		type(four, R.id.goal_weight_edit_text, "70");
		four.findViewById(R.id.next_button_checkin_location).performClick();
		// Only with both weights in range does registration complete.
		assertEquals("Registration completed successfully.", okOnAlert());
		// The record holds the trainer, the chosen gym and the weights in pounds: 80 and 70 kg
		// become 176.4 and 154.3, which is about 2.2046 times each, rounded to one decimal.
		assertEquals("Client|coachleo|230 River Street, Portside|176.4|154.3|2|0|coachleo",
				StandInState.signUp(standIn.service, "annlee"));
		// The server's id for the new user keys the row the app also saved in its local database.
		String id = String.valueOf(StandInState.userId(standIn.service, "annlee"));
		assertEquals("annlee", DatabaseutilityMethods.getAllrows(app(), id).get(0).getUsername());
		logsIn(four, "annlee");
	}

	@Test
	public void stepFourRegistersAGuestInKilogramsWhoFollowsTheFriend() throws Exception {
		StandIn.registerClient("friendbo", "secret");
		Signup_Step3 three = stepThree("annlee");
		three.findViewById(R.id.followfriend).performClick();
		follow(three, "friendbo");
		waitUntil(() -> three.findViewById(R.id.rightFollow).isShown());
		three.findViewById(R.id.next_button_step3).performClick();
		Signup_Step4 four = next(three, Signup_Step4.class);
		// On the friend path step 4 hides the gym choice.
		assertEquals(View.GONE, four.findViewById(R.id.gym_address_edit_text).getVisibility());

		four.findViewById(R.id.checkKgsSignup).performClick();
		type(four, R.id.current_weight_edit_text, "80");
		type(four, R.id.goal_weight_edit_text, "70");
		four.findViewById(R.id.next_button_checkin_location).performClick();
		assertEquals("Registration completed successfully.", okOnAlert());
		// A guest record has empty trainer and gym fields and ends with the followed friend's user
		// name, with the weights converted as in the client test.
		assertEquals("Guest|||176.4|154.3|1|0|friendbo", StandInState.signUp(standIn.service, "annlee"));
		logsIn(four, "annlee");
	}
}
