/*
 * Robolectric tests of the Paidclient screen, which sign-up step three opens when the user presses
 * its "No trainer" button. paidClient builds that screen for a user name. lookUp types an address
 * and moves focus to the current weight field, which starts the gym lookup. save types both
 * weights and presses next. The lookup and registration finish asynchronously, so the tests poll
 * with waitUntil before they check toasts, alerts and what StandInState reads back from the
 * service held by the StandIn rule.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.activities.SignUpTest.text;
import static com.fenrazo.buddy.activities.SignUpTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Spinner;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

@RunWith(RobolectricTestRunner.class)
public class PaidclientTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own rule and its
	 * own service for StandInState to query.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** Step 3's "No trainer" button for a new user. */
	static Paidclient paidClient(String userName) throws Exception {
		Signup_Step3 three = SignUpTest.stepThree(userName);
		// next() is passed Paidclient.class, so it expects this click to have started that screen.
		three.findViewById(R.id.notrainer).performClick();
		return SignUpTest.next(three, Paidclient.class);
	}

	/** Types an address and moves on to the current weight, which asks for the gyms there. */
	static void lookUp(Paidclient paid, String address) {
		type(paid, R.id.afterpayEditText, address);
		// Focus is placed on the address field first, so that the next request is a real focus
		// loss on that field rather than a no-op.
		paid.findViewById(R.id.afterpayEditText).requestFocus();
		paid.findViewById(R.id.current_paidweight_edit_text).requestFocus();
	}

	static void save(Paidclient paid, String current, String goal) {
		// Both fields are always typed, even with an empty string, so a test can clear one of them
		// on purpose.
		type(paid, R.id.current_paidweight_edit_text, current);
		type(paid, R.id.goal_paidweight_edit_text, goal);
		paid.findViewById(R.id.next_paidclient_button).performClick();
	}

	@Test
	public void noTrainerFindsTheGymRegistersAnUnpaidClientWhoThenLogsIn() throws Exception {
		Paidclient paid = paidClient("annlee");
		lookUp(paid, "orchard");
		// "orchard" matches a single gym, so the field is rewritten in place to the full address
		// and no spinner is needed.
		waitUntil(() -> text(paid, R.id.afterpayEditText).equals("7 Orchard Way, Westbury"));

		save(paid, "190", "170");
		// okOnAlert returns the alert's message and confirms the alert, and this test depends on
		// that confirmation.
		assertEquals("Registration completed successfuly.", SignUpTest.okOnAlert());
		// The typed weights 190 and 170 are stored as 190.0 and 170.0, between the looked-up
		// address and the other pipe-separated fields.
		assertEquals("Client||7 Orchard Way, Westbury|190.0|170.0|1|0|", StandInState.signUp(standIn.service, "annlee"));
		SignUpTest.logsIn(paid, "annlee");
	}

	@Test
	public void nextRefusesAnEmptyAddressAndLooksUpOneStillBeingTyped() throws Exception {
		Paidclient paid = paidClient("annlee");
		// The address is still empty, and the screen refuses the save with the weight-empty toast
		// even though both weights are filled.
		save(paid, "190", "170");
		assertEquals("Current Weight/Goal weight cannot be empty", ShadowToast.getTextOfLatestToast());

		type(paid, R.id.afterpayEditText, "orchard");
		paid.findViewById(R.id.afterpayEditText).requestFocus();
		// Focus is never moved to a weight field here, so the click on next is what starts the
		// lookup of the partly typed address; registration does not happen until the second click.
		paid.findViewById(R.id.next_paidclient_button).performClick();
		waitUntil(() -> text(paid, R.id.afterpayEditText).equals("7 Orchard Way, Westbury"));
		paid.findViewById(R.id.next_paidclient_button).performClick();
		assertEquals("Registration completed successfuly.", SignUpTest.okOnAlert());
		// The stored coordinates belong to the gym found for "orchard", so a different match would
		// change them.
		assertArrayEquals(new String[] { "52.4862", "-1.8904" }, StandInState.coordinates(standIn.service, "annlee"));
	}

	@Test
	public void addressLookupOffersTheMatchesWeightsAreCheckedAndATakenNameIsRefused() throws Exception {
		Paidclient paid = paidClient("annlee");
		lookUp(paid, "Nowhere");
		waitUntil(() -> "Sorry, no gym location found as per your address. Please try again".equals(ShadowToast.getTextOfLatestToast()));
		// When nothing matches, the address field is cleared as well as the toast being shown.
		assertEquals("", text(paid, R.id.afterpayEditText));

		lookUp(paid, "ar");
		Spinner gyms = (Spinner) paid.findViewById(R.id.gym_addresspaid_edit_text);
		// "ar" matches three gyms, so the field gives way to a spinner of choices; its count and
		// visibility change asynchronously, so both are polled.
		waitUntil(() -> gyms.getCount() == 3 && gyms.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, paid.findViewById(R.id.afterpayEditText).getVisibility());
		// Choosing index 1 copies that gym's address into the field and shows the field again.
		gyms.setSelection(1);
		waitUntil(() -> text(paid, R.id.afterpayEditText).equals("4 Station Square, Northgate"));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.afterpayEditText).getVisibility());

		// A zero current weight clears only that field and keeps the goal; the save with "150" and
		// "00" mirrors this and clears only the goal.
		save(paid, "0", "150");
		assertEquals("Current weight/Goal weight can not be 0.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(paid, R.id.current_paidweight_edit_text));
		assertEquals("150", text(paid, R.id.goal_paidweight_edit_text));
		save(paid, "150", "00");
		assertEquals("Current weight/Goal weight can not be 0.", ShadowToast.getTextOfLatestToast());
		assertEquals("150", text(paid, R.id.current_paidweight_edit_text));
		assertEquals("", text(paid, R.id.goal_paidweight_edit_text));
		// "000" is also read as zero.
		save(paid, "000", "0");
		assertEquals("", text(paid, R.id.current_paidweight_edit_text));
		// 501 is over the limit of 500, and only the goal field's state is checked afterwards.
		save(paid, "501", "150");
		assertEquals("Current weight/Goal weight can not be 0 or greater than 500.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(paid, R.id.goal_paidweight_edit_text));
		save(paid, "", "150");
		assertEquals("Current Weight/Goal weight cannot be empty", ShadowToast.getTextOfLatestToast());

		save(paid, "190", "170");
		assertEquals("Registration completed successfuly.", SignUpTest.okOnAlert());
		// These coordinates differ from the "orchard" ones because the gym at spinner index 1 was
		// chosen.
		assertArrayEquals(new String[] { "53.4808", "-2.2426" }, StandInState.coordinates(standIn.service, "annlee"));
		assertEquals(Login.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

		Paidclient taken = paidClient("annlee");
		lookUp(taken, "orchard");
		waitUntil(() -> text(taken, R.id.afterpayEditText).equals("7 Orchard Way, Westbury"));
		save(taken, "190", "170");
		// Registering the same name a second time ends in this toast, the progress dialog stays
		// the latest dialog, and no Login screen is started.
		waitUntil(() -> "Server not Responding.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(null, shadowOf(taken).getNextStartedActivity());
	}
}
