/*
 * Robolectric tests for ForgotPassword. They check the message each kind of entered address
 * produces, and that a reply arriving after the user has left the screen raises no alert. The send
 * helper types an address into the screen held in the shared field and presses send, so each test
 * must build the screen first.
 */
package com.fenrazo.buddy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	@Rule
	public StandIn standIn = new StandIn();

	ForgotPassword screen;

	void send(String email) {
		((EditText) screen.findViewById(R.id.emai_id_forgot_password)).setText(email);
		screen.findViewById(R.id.send_btn_forgot_password).performClick();
	}

	@Test
	public void eachAddressGetsItsMessage() throws Exception {
		StandIn.registerClient("clientann", "secret");
		screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();

		// Empty and malformed addresses are refused with a toast before any request is made.
		send("");
		assertEquals("E-mail address can not be empty.", ShadowToast.getTextOfLatestToast());
		send("clientann.mail.example");
		assertEquals("E-mail address is not valid.", ShadowToast.getTextOfLatestToast());

		send("nobody@mail.example");
		assertEquals("This e-mail address is not registered with us.", shadowOf(StandIn.alert()).getMessage().toString());
		// An unknown address gets an alert but keeps the screen open for another try.
		assertFalse(screen.isFinishing());

		send("clientann@mail.example");
		AlertDialog sent = StandIn.alert();
		assertEquals("E-mail has been sent to your email address registered with us.", shadowOf(sent).getMessage().toString());
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the work queued by the OK button has run before isFinishing is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aReplyAfterTheScreenIsLeftShowsNoAlert() throws Exception {
		StandIn.registerClient("clientann", "secret");
		screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		send("clientann@mail.example");
		// Cancels the progress dialog and leaves through the back button while the request is
		// still in flight.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		screen.findViewById(R.id.back_button_forget_password).performClick();
		// Waits until no SoapCallClass thread is alive, that is, until the late reply has come
		// back.
		StandIn.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SoapCallClass));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The latest dialog is still the progress dialog, so the late reply created no alert.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
