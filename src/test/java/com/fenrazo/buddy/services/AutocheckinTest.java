/*
 * Follows the daily check-in prompt. The Autocheckin service posts notification 1, and tapping it
 * opens DialogActivity. The dialog's Check in or Cancel button stores today's date under
 * checkinstatusdate, stops the service and finishes. Today's date already stored means no new
 * prompt, while an earlier day's date lets the prompt appear.
 */
package com.fenrazo.buddy.services;

import static com.fenrazo.buddy.StandIn.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.activities.CheckInActivity;
import com.fenrazo.buddy.activities.DialogActivity;
import com.fenrazo.buddy.utils.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AutocheckinTest {
	@Rule
	public StandIn standIn = new StandIn();

	NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	SharedPreferences pref = app().getSharedPreferences("lean_buddy_prefrences", 0);

	/** The day as DialogActivity records it: day/zero-based month/year. */
	static String recorded(LocalDate day) {
		return day.getDayOfMonth() + "/" + (day.getMonthValue() - 1) + "/" + day.getYear();
	}

	Notification start(Intent intent) {
		// Creates the service and delivers one start command, then returns what was posted under
		// id 1, or null if nothing was.
		Robolectric.buildService(Autocheckin.class, intent).create().startCommand(0, 1);
		return shadowOf(notifications).getNotification(1);
	}

	/** Opens the screen the notification's tap opens. */
	DialogActivity tap(Notification prompt) {
		// The saved intent inside the notification's pending intent is the one a tap would send.
		Intent opened = shadowOf(prompt.contentIntent).getSavedIntent();
		assertEquals(DialogActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(DialogActivity.class, opened).setup().get();
	}

	@Test
	public void promptsAfterLoginAndCheckInRecordsTodayOnce() throws Exception {
		StandIn.loggedInClient("clientann");
		Intent started = null;
		// Logging in starts Autocheckin among other services; the loop keeps the last matching
		// start intent.
		for (Intent intent : shadowOf(app()).getAllStartedServices()) {
			if (intent.getComponent().getClassName().equals(Autocheckin.class.getName())) {
				started = intent;
			}
		}
		DialogActivity dialog = tap(start(started));
		dialog.findViewById(R.id.Checkin).performClick();

		assertEquals(recorded(LocalDate.now()), pref.getString("checkinstatusdate", null));
		Intent tabs = shadowOf(dialog).getNextStartedActivity();
		assertEquals(TabGroupActivity.class.getName(), tabs.getComponent().getClassName());
		Robolectric.buildActivity(TabGroupActivity.class, tabs).setup();
		// The tab screen opens on tab 1.
		assertEquals(1, TabGroupActivity.tabHost.getCurrentTab());
		// The tab host shadow starts no tab screen; opening the check-in screen clears the flag.
		Robolectric.buildActivity(CheckInActivity.class).create();
		assertFalse(Constants.isNotification);
		// The dialog also stopped the Autocheckin service.
		assertEquals(Autocheckin.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(dialog.isFinishing());

		notifications.cancelAll();
		// With today already stored, a new start posts no prompt.
		assertNull(start(started));
	}

	@Test
	public void cancelOfAnEarlierDaysPromptRecordsTodayAndRemovesIt() {
		// Yesterday's date is stored, so the service still prompts today.
		pref.edit().putString("checkinstatusdate", recorded(LocalDate.now().minusDays(1))).commit();
		DialogActivity dialog = tap(start(new Intent(app(), Autocheckin.class)));
		dialog.findViewById(R.id.Cancel).performClick();

		assertEquals(recorded(LocalDate.now()), pref.getString("checkinstatusdate", null));
		// Cancel removes the notification as well as recording the day.
		assertNull(shadowOf(notifications).getNotification(1));
		assertEquals(Autocheckin.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}
}
