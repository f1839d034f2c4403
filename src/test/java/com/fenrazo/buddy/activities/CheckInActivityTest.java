/*
 * Drives CheckInActivity for a newly registered, logged-in client against the StandIn service. It
 * covers the first load, checking in by button and through the Facebook share flow, the once-a-day
 * and offline refusals, and the day count shown from a details reply. Each test starts with
 * openForNewClient, which also stores the controller that the later pause and resume calls use.
 * StandInState reads back how many check-ins the service recorded, to confirm what the screen
 * sent.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	ActivityController<CheckInActivity> controller;

	/** Opens the check-in tab for a new client of coachmia and waits for the first load. */
	CheckInActivity openForNewClient() throws Exception {
		StandIn.loggedInClient("clientann");
		controller = Robolectric.buildActivity(CheckInActivity.class).setup();
		CheckInActivity activity = controller.get();
		// A new client has no check-in, so the first reply sets the date field to "Never". Waiting
		// for that text makes sure the load is done before the test reads toasts or counts.
		waitUntil(() -> "Never".equals(text(activity, R.id.checkdate)));
		return activity;
	}

	static String text(CheckInActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Formats a day the way the screen is expected to show it: day of month, then the full US
	 * English month name, so day 5 of March gives "5 March".
	 */
	static String shown(LocalDate day) {
		return day.getDayOfMonth() + " " + day.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
	}

	@Test
	public void showsNeverThenTheLastCheckInAndPlaysTheWorkout() throws Exception {
		CheckInActivity activity = openForNewClient();
		assertEquals("No Check In till today.", ShadowToast.getTextOfLatestToast());
		// With no check-in yet, the count field holds the letter "O"; after a check-in today it
		// holds the digit "0".
		assertEquals("O", text(activity, R.id.daysnumber));

		// Checks in directly through the app's SOAP call. The test then relies on the pause and
		// resume to make the screen load again and show today's date.
		new SoapCallClass(activity.userId, null, "UserCheckIn").run();
		controller.pause().resume();
		waitUntil(() -> shown(LocalDate.now()).equals(text(activity, R.id.checkdate)));
		assertEquals("0", text(activity, R.id.daysnumber));
		View workout = activity.findViewById(R.id.rv_workout);
		assertEquals(View.VISIBLE, workout.getVisibility());
		workout.performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://www.youtube.com/watch?v=mia-core-20", play.getDataString());
	}

	@Test
	public void checksInOnceADayAndNotOffline() throws Exception {
		CheckInActivity activity = openForNewClient();
		activity.findViewById(R.id.checkin_button).performClick();
		waitUntil(() -> shown(LocalDate.now()).equals(text(activity, R.id.checkdate)));
		assertEquals("You have successfuly checked In.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StandInState.checkIns(standIn.service, "clientann"));

		activity.findViewById(R.id.checkin_button).performClick();
		waitUntil(() -> "You have already checked In for today.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StandInState.checkIns(standIn.service, "clientann"));

		StandIn.offline();
		activity.findViewById(R.id.checkin_button).performClick();
		// There is no wait here, so the offline toast must already be showing when the click
		// returns.
		assertEquals("You appear to be offline. Please check your connection and retry.", ShadowToast.getTextOfLatestToast());

		// A new screen built with no active network still shows today's date and 0 days, so these
		// values are shown without a service reply.
		CheckInActivity offline = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		assertEquals(shown(LocalDate.now()), text(offline, R.id.checkdate));
		assertEquals("0", text(offline, R.id.daysnumber));
	}

	@Test
	public void sharesOnFacebookThenChecksIn() throws Exception {
		CheckInActivity activity = openForNewClient();
		activity.findViewById(R.id.checkin_to_facebook).performClick();
		// The peek leaves the intent in the queue, so the get on the next line can still take it.
		// The wait ends once an activity has been started with request code 64207.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult().requestCode == 64207);
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), share.intent.getComponent().getClassName());

		// The Facebook activity is run on the share intent, and its result is passed back to the
		// check-in screen between pause and resume, the way the platform delivers an activity
		// result.
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, share.intent).setup().get();
		controller.pause();
		shadowOf(activity).receiveResult(share.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		controller.resume();
		waitUntil(() -> "You have successfuly checked In.".equals(ShadowToast.getTextOfLatestToast())
				&& shown(LocalDate.now()).equals(text(activity, R.id.checkdate)));
		assertEquals(1, StandInState.checkIns(standIn.service, "clientann"));

		activity.findViewById(R.id.checkin_to_facebook).performClick();
		waitUntil(() -> "You have already checked In for today.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StandInState.checkIns(standIn.service, "clientann"));
	}

	@Test
	public void countsWholeDaysSinceTheLastCheckInAcrossAMonthEnd() throws Exception {
		CheckInActivity activity = openForNewClient();
		LocalDate today = LocalDate.now();
		// The end of the previous month, or of the one before when both months are equally long.
		LocalDate monthEnd = today.withDayOfMonth(1).minusDays(1);
		// When both months have the same length, the end of the month before is used instead. For
		// example, in August the previous month, July, also has 31 days, so the end of June (30
		// days) is taken. This keeps the span across a month end where the month lengths differ.
		if (monthEnd.lengthOfMonth() == today.lengthOfMonth()) {
			monthEnd = monthEnd.withDayOfMonth(1).minusDays(1);
		}
		// The screen must show the last entry in the list; the earlier one, 40 days before it,
		// checks that only the final entry counts.
		showDetails(activity, monthEnd.minusDays(40), monthEnd);

		assertEquals(shown(monthEnd), text(activity, R.id.checkdate));
		assertEquals(String.valueOf(ChronoUnit.DAYS.between(monthEnd, today)), text(activity, R.id.daysnumber));
		assertEquals(View.GONE, activity.findViewById(R.id.rv_workout).getVisibility());

		// From the day before summer time last began (in New York or Sydney) the count is whole days too.
		TimeZone zone = TimeZone.getDefault();
		try {
			for (String id : new String[] { "America/New_York", "Australia/Sydney" }) {
				// previousTransition gives the latest offset change before now. Only a zone whose
				// latest change was a gap, when the clocks jumped forward, is tested.
				ZoneOffsetTransition change = ZoneId.of(id).getRules().previousTransition(Instant.now());
				if (change.isGap()) {
					// The default zone is switched so that any default-zone time arithmetic in the
					// screen runs in that zone. The finally block puts the old zone back for the
					// other tests.
					TimeZone.setDefault(TimeZone.getTimeZone(id));
					// Starting the day before the jump puts a 23-hour day inside the span. A count
					// made by dividing elapsed time by 24 hours would then come out one short of
					// the calendar-day count the test expects.
					LocalDate before = change.getDateTimeBefore().toLocalDate().minusDays(1);
					showDetails(activity, before);
					assertEquals(String.valueOf(ChronoUnit.DAYS.between(before, today)), text(activity, R.id.daysnumber));
				}
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Hands the screen a details reply listing check-ins on the given days, the last one last. */
	static void showDetails(CheckInActivity activity, LocalDate... days) {
		// Builds the nested reply: a UserLastCheckInDetailsResult holding Details, which holds one
		// CheckIn per day. Each CheckIn has LastCheckIn as MM/dd/yyyy plus a fixed 07:30 PM, and
		// Days as the number of calendar days to today. soapCallResponse is called directly,
		// without going through the service.
		SoapObject details = new SoapObject("http://tempuri.org/", "Details");
		for (LocalDate day : days) {
			details.addProperty("CheckIn", new SoapObject("http://tempuri.org/", "CheckIn")
					.addProperty("LastCheckIn", day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " 07:30 PM")
					.addProperty("Days", String.valueOf(ChronoUnit.DAYS.between(day, LocalDate.now()))));
		}
		activity.soapCallResponse(new SoapObject("http://tempuri.org/", "UserLastCheckInDetailsResult").addProperty("Details", details));
		// Idling runs any work the response posted to the main thread before the caller reads the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
