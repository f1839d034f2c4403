/*
 * Robolectric tests for the followers screen reached from the settings tab. They cover listing the
 * followed users, searching by name, unfollowing, opening the feed with a mention, and inviting by
 * mail or text message. Each test builds its state through settingsTab, which logs zoe in, follows
 * two registered clients with direct FollowAFriend calls, then builds SettingsActivity and waits
 * for its static following list to fill. followersScreen follows the intent the settings screen
 * starts, and the row and text helpers render adapter rows to read them. Static fields on both
 * activities outlive a test, so resetScreens clears them before each one.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FollowersTest {
	/**
	 * Tests read the rule's service field to check what the remote side holds after an action.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void resetScreens() {
		// The following list is static and survives between tests in the same run. Without a fresh
		// list, settingsTab's wait for three entries could be met by rows left from the previous
		// test.
		SettingsActivity.arraylistoffollowing = new ArrayList<FollowingModel>();
		// Resets the static cases field of the followers screen too, so one test's value does not
		// carry into the next.
		FollowersSettingActivity.cases = 0;
	}

	/** Logs zoe in (a client of coachmia), has her follow annfit and bobrun, opens the settings tab. */
	static SettingsActivity settingsTab() throws Exception {
		// The returned id is a string, so it is parsed before going into FollowAFriend.
		String id = StandIn.loggedInClient("zoe");
		for (String friend : new String[] { "annfit", "bobrun" }) {
			StandIn.registerClient(friend, "secret");
			SoapCallClass follow = new SoapCallClass();
			follow.setFollowAFriendParams("FollowAFriend", Integer.parseInt(id), friend, null);
			// run() is called directly rather than start(), so each follow finishes on the test
			// thread before the next one and before the settings screen loads.
			follow.run();
		}
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Three entries means the trainer row plus both followed users. The list fills after setup
		// returns, so the test polls for it.
		waitUntil(() -> SettingsActivity.arraylistoffollowing.size() == 3);
		return settings;
	}

	static FollowersSettingActivity followersScreen(SettingsActivity settings) {
		settings.findViewById(R.id.followers_button).performClick();
		// getNextStartedActivity consumes the intent. The same intent is then used to build the
		// screen, so whatever it carries reaches the activity.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(FollowersSettingActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(FollowersSettingActivity.class, opened).setup().get();
	}

	static ListView list(FollowersSettingActivity followers) {
		return (ListView) followers.findViewById(R.id.list_view_following);
	}

	static View row(FollowersSettingActivity followers, int position) {
		ListView list = list(followers);
		// Passing a null convertView makes the adapter inflate a fresh row on every call, so no
		// layout pass of the list is needed.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheTrainerWithTheGymThenTheFollowedUsersAndOfflineTheCachedList() throws Exception {
		SettingsActivity settings = settingsTab();
		FollowersSettingActivity followers = followersScreen(settings);
		assertEquals(3, list(followers).getAdapter().getCount());
		View trainer = row(followers, 0);
		assertEquals("Mia Torres", text(trainer, R.id.following_name));
		assertEquals("12 Harbour Road, Portside", text(trainer, R.id.following_address));
		// Row 0 is the trainer, with the gym address and no unfollow check box. The followed users
		// show the box and an empty address.
		assertEquals(View.GONE, trainer.findViewById(R.id.check_box_following).getVisibility());
		assertEquals("Full annfit", text(row(followers, 1), R.id.following_name));
		assertEquals("", text(row(followers, 1), R.id.following_address));
		assertEquals(View.VISIBLE, row(followers, 1).findViewById(R.id.check_box_following).getVisibility());
		// The same three entries are also written to the local database.
		assertEquals(3, DatabaseutilityMethods.getAllFollowing(app()).size());

		// Offline, the cleared static list is refilled right after setup without any wait, so the
		// rows come from the database copy checked above.
		StandIn.offline();
		SettingsActivity.arraylistoffollowing = new ArrayList<FollowingModel>();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals(3, SettingsActivity.arraylistoffollowing.size());
		// Reopening from the first settings activity still lists the trainer, annfit and bobrun in
		// that order, so bobrun is at position 2.
		assertEquals("Full bobrun", text(row(followersScreen(settings), 2), R.id.following_name));
	}

	@Test
	public void searchFiltersByNameAndTheFirstMatchKeepsNoCheckbox() throws Exception {
		FollowersSettingActivity followers = followersScreen(settingsTab());
		EditText search = (EditText) followers.findViewById(R.id.search_edit_text);
		search.setText("bob");
		assertEquals(1, list(followers).getAdapter().getCount());
		assertEquals("Full bobrun", text(row(followers, 0), R.id.following_name));
		// The check box is hidden by position rather than by person: bobrun alone in the filtered
		// list sits at position 0 and loses it, like the trainer.
		assertEquals(View.GONE, row(followers, 0).findViewById(R.id.check_box_following).getVisibility());
		// The match ignores case: "FULL" finds both "Full ..." names but not "Mia Torres", so 2
		// rows remain.
		search.setText("FULL");
		assertEquals(2, list(followers).getAdapter().getCount());
		assertEquals(View.VISIBLE, row(followers, 1).findViewById(R.id.check_box_following).getVisibility());
		search.setText("Mia");
		assertEquals(1, list(followers).getAdapter().getCount());
		assertEquals("Mia Torres", text(row(followers, 0), R.id.following_name));
		search.setText("xyz");
		assertEquals(0, list(followers).getAdapter().getCount());
		// Clearing the text restores all three rows with the trainer first again.
		search.setText("");
		assertEquals(3, list(followers).getAdapter().getCount());
		assertEquals("Mia Torres", text(row(followers, 0), R.id.following_name));
	}

	@Test
	public void removingAsksThenUnfollowsOnTheServiceAndLocallyButNotOffline() throws Exception {
		FollowersSettingActivity followers = followersScreen(settingsTab());
		row(followers, 1).findViewById(R.id.check_box_following).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this contact?", shadowOf(ask).getMessage().toString());
		// In this dialog the negative button carries out the removal.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The unfollow reply arrives off the test thread. A dialog other than the question marks
		// its end.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		assertEquals("'annfit' removed successfully.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(2, list(followers).getAdapter().getCount());
		assertEquals("Full bobrun", text(row(followers, 1), R.id.following_name));
		// The removal reaches both the local table and the service's follow list, and only annfit
		// is gone from either.
		assertEquals(2, DatabaseutilityMethods.getAllFollowing(app()).size());
		assertFalse(StandInState.follows(standIn.service, "zoe").contains("annfit"));
		assertTrue(StandInState.follows(standIn.service, "zoe").contains("bobrun"));

		StandIn.offline();
		// Offline, the click shows a toast and no question, and both rows stay.
		row(followers, 1).findViewById(R.id.check_box_following).performClick();
		assertEquals("You can not delete while offline.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list(followers).getAdapter().getCount());
	}

	@Test
	public void tappingANameOpensTheFeedWithAMention() throws Exception {
		FollowersSettingActivity followers = followersScreen(settingsTab());
		// Building TabGroupActivity on tab index 4 creates the static tabHost on another tab, so
		// switching to tab 0 is observable.
		Robolectric.buildActivity(TabGroupActivity.class, new Intent().putExtra("TAB_INDEX", 4)).setup();
		row(followers, 2).findViewById(R.id.following_name).performClick();
		assertEquals(0, TabGroupActivity.tabHost.getCurrentTab());

		// The feed is built without an intent, yet its entry box holds "@bobrun " with a trailing
		// space, so the tap leaves the mention somewhere the feed reads on creation.
		FeedsActivity feed = Robolectric.buildActivity(FeedsActivity.class).setup().get();
		assertEquals("@bobrun ", ((EditText) feed.findViewById(R.id.edit_text_feed_activity)).getText().toString());
	}

	@Test
	public void invitesByMailOrTextMessageWithTheUsersName() throws Exception {
		FollowersSettingActivity followers = followersScreen(settingsTab());
		followers.findViewById(R.id.invite_more_followers).performClick();
		Intent opened = shadowOf(followers).getNextStartedActivity();
		assertEquals(SendActivity.class.getName(), opened.getComponent().getClassName());
		SendActivity send = Robolectric.buildActivity(SendActivity.class, opened).setup().get();

		send.findViewById(R.id.emailbutton).performClick();
		// The mail button starts a chooser, and the actual mail intent is wrapped inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Leanbuddy register Invitation", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("add my username zoe to the followers tab"));

		send.findViewById(R.id.messagebutton).performClick();
		opened = shadowOf(send).getNextStartedActivity();
		assertEquals(Sendmessage.class.getName(), opened.getComponent().getClassName());
		Sendmessage message = Robolectric.buildActivity(Sendmessage.class, opened).setup().get();
		// Sendmessage starts the SMS intent during setup and finishes itself right away. The
		// "smsto:" URI carries no number.
		Intent sms = shadowOf(message).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("add my username zoe"));
		assertTrue(message.isFinishing());

		// Cancel only finishes SendActivity.
		send.findViewById(R.id.cancelbutton).performClick();
		assertTrue(send.isFinishing());
	}
}
