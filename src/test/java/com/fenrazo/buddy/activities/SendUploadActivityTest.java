/*
 * Robolectric tests of SendUploadActivity, reached from the feed's chat, measurement and picture
 * actions. Posting supplies the feed, the option-dialog picks, and the camera and gallery results.
 * send fills the description, calls onSend and waits for the screen to finish. messages reads back
 * what the service recorded, one string array per recipient. Meal posts add calories and moods,
 * which are validated. The friend picker decides who receives a message.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.activities.Posting.feed;
import static com.fenrazo.buddy.activities.Posting.pick;
import static com.fenrazo.buddy.activities.Posting.uploadScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.dialog.SelectFriendsDlg;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendUploadActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * onSend is called directly with a null view. The screen is treated as done once it is
	 * finishing, and the toast confirms the save.
	 */
	static void send(SendUploadActivity post, String text) throws Exception {
		((EditText) post.findViewById(R.id.tv_description)).setText(text);
		post.onSend(null);
		waitUntil(post::isFinishing);
		assertEquals("Message is just saved!", ShadowToast.getTextOfLatestToast());
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * Field 0 is the sender, field 1 the recipient, field 3 the text and field 4 the image key
	 * passed to StandInState.image. Field 6 is the picture's height over width.
	 */
	List<String[]> messages() {
		return StandInState.messages(standIn.service);
	}

	@Test
	public void textPostGoesToTheTrainerAndShowsInTheFeed() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feed = feed();
		feed.onChat(null);
		SendUploadActivity post = uploadScreen(feed);
		assertEquals("Post Message", title(post));
		send(post, "Leg day done");

		// A plain text post with no friends chosen goes to the trainer coachmia, with no image and
		// a ratio of 0.000000.
		assertArrayEquals(new String[] { "clientann", "coachmia", "4", "Leg day done", "", "", "0.000000", "false" }, messages().get(0));
		FeedsActivity again = feed();
		// A freshly opened feed is used so that the list reflects what the service now returns.
		View row = again.adapter.getView(0, null, null);
		assertEquals("Leg day done", ((TextView) row.findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void measurementIsPrivateToTheTrainer() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feed = feed();
		feed.onMeasurements(null);
		// Item 0 of the measurements dialog opens the measurement post.
		pick(0);
		SendUploadActivity post = uploadScreen(feed);
		assertEquals("Post Measurement", title(post));
		// Measurements cannot be shared, so both add-people controls are hidden.
		assertEquals(View.GONE, post.findViewById(R.id.tvAddPeople).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.btnAddPeople).getVisibility());
		send(post, "Waist 32 in");

		// This row differs from the text post in field 2 and in its last field, which is "true".
		assertArrayEquals(new String[] { "clientann", "coachmia", "5", "Waist 32 in", "", "", "0.000000", "true" }, messages().get(0));
	}

	@Test
	public void galleryPhotoIsScaledUploadedAndShownInTheFeed() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feed = feed();
		feed.onPicture(null);
		// Item 2 of the picture dialog opens the gallery.
		pick(2);
		Posting.pickFromGallery(feed, 400, 300);
		SendUploadActivity post = uploadScreen(feed);
		assertEquals("Post Image", title(post));
		send(post, "New shoes");

		String[] sent = messages().get(0);
		assertEquals("New shoes", sent[3]);
		// The ratio is height over width: 300 / 400 = 0.75.
		assertEquals("0.750000", sent[6]);
		// The stored picture is 800 by 600, twice the 400 by 300 gallery photo, with the same
		// proportions.
		assertArrayEquals(new int[] { 800, 600 }, Posting.size(StandInState.image(standIn.service, sent[4])));
		View row = feed().adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_photo).getVisibility());
	}

	@Test
	public void mealPhotoSendsCaloriesAndMoodsOnceADay() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feed = feed();
		feed.onPicture(null);
		// Item 0 of the picture dialog opens the camera.
		pick(0);
		Posting.takePhoto(feed, 600, 450);
		SendUploadActivity meal = uploadScreen(feed);
		assertEquals("Post Meal", title(meal));
		((EditText) meal.findViewById(R.id.edt_calories)).setText("540");
		((EditText) meal.findViewById(R.id.edt_today_mood)).setText("7");
		((EditText) meal.findViewById(R.id.edt_tommorrow_mood)).setText("9");
		send(meal, "Salmon and rice");
		assertEquals("Salmon and rice", messages().get(0)[3]);
		// The photo is 600 by 450, so the ratio is 450 / 600 = 0.75.
		assertEquals("0.750000", messages().get(0)[6]);

		feed.onPicture(null);
		pick(0);
		Posting.takePhoto(feed, 600, 450);
		SendUploadActivity second = uploadScreen(feed);
		// After calories are saved once on the same day, a second meal hides both mood rows and
		// asks for calories only.
		assertEquals(View.GONE, second.findViewById(R.id.lvTodayMood).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.lvTommorrowMood).getVisibility());
		((EditText) second.findViewById(R.id.edt_calories)).setText("300");
		send(second, "Apple");
		assertEquals(2, messages().size());
	}

	@Test
	public void mealPanelRefusesMissingOrOutOfRangeValues() {
		// The meal screen is built directly from an intent carrying isMealScreen. No feed is
		// needed to test validation.
		Intent intent = new Intent(app(), SendUploadActivity.class).putExtra("isMealScreen", true);
		SendUploadActivity meal = Robolectric.buildActivity(SendUploadActivity.class, intent).setup().get();
		// Each case gives calories, today's mood, tomorrow's mood and the toast expected. Calories
		// are checked first, then today's mood, then tomorrow's. Moods must be from 1 to 10, and a
		// zero calorie count is refused.
		String[][] cases = { { "", "5", "5", "Calories should not be empty!" }, { "0", "5", "5", "Calories should not be 0!" },
				{ "400", "", "5", "Today Mood should not be empty!" }, { "400", "0", "5", "Today Mood should be the value of 1~10!" },
				{ "400", "11", "5", "Today Mood should be the value of 1~10!" },
				{ "400", "10", "", "Tommorrow Mood should not be empty!" },
				{ "400", "1", "0", "Tommorrow Mood should be the value of 1~10!" },
				{ "400", "1", "11", "Tommorrow Mood should be the value of 1~10!" } };
		for (String[] c : cases) {
			((EditText) meal.findViewById(R.id.edt_calories)).setText(c[0]);
			((EditText) meal.findViewById(R.id.edt_today_mood)).setText(c[1]);
			((EditText) meal.findViewById(R.id.edt_tommorrow_mood)).setText(c[2]);
			// The toast text doubles as the assertion message, so a failing case names itself.
			assertFalse(c[3], meal.validateMealPanelValues());
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) meal.findViewById(R.id.edt_tommorrow_mood)).setText("10");
		// Calories 400, today 1 and tomorrow 10 pass, since both ends of the 1 to 10 range are
		// allowed.
		assertTrue(meal.validateMealPanelValues());

		// Once calories were saved today the moods are hidden and not checked.
		PrefManager.savePrefString(app(), "SavedCaloriesDate", Utilities.getCurrentDate());
		// The stored date is read when the screen is set up, so a new activity is needed. Its mood
		// fields are left empty and it still passes.
		SendUploadActivity later = Robolectric.buildActivity(SendUploadActivity.class, intent).setup().get();
		((EditText) later.findViewById(R.id.edt_calories)).setText("250");
		assertTrue(later.validateMealPanelValues());
	}

	/** Opens the friend picker of the post and waits for the followed users. */
	static SelectFriendsDlg friendPicker(SendUploadActivity post) throws Exception {
		post.findViewById(R.id.btnAddPeople).performClick();
		// The dialog opens only after the followed users load, so the test polls for the latest
		// dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectFriendsDlg);
		return (SelectFriendsDlg) ShadowDialog.getLatestDialog();
	}

	static ListAdapter rows(SelectFriendsDlg picker) {
		return ((ListView) picker.findViewById(R.id.friends_list)).getAdapter();
	}

	static void tick(SelectFriendsDlg picker, int row) {
		// Each call builds a new row view through the adapter and clicks its checkbox there.
		rows(picker).getView(row, null, null).findViewById(R.id.chk_select_friend).performClick();
	}

	@Test
	public void postToChosenFriendsGoesToThoseNamesAndToAllOrNoneToTheTrainer() throws Exception {
		StandIn.loggedInClient("clientann");
		int me = StandInState.userId(standIn.service, "clientann");
		for (String friend : new String[] { "clientbob", "clientcat" }) {
			StandIn.registerClient(friend, "secret");
			// run() is called directly, so each follow completes on the test thread before the
			// feed opens.
			new SoapCallClass((long) me, null, "FollowAFriend", friend).run();
		}
		FeedsActivity feed = feed();
		feed.onChat(null);
		SendUploadActivity post = uploadScreen(feed);
		SelectFriendsDlg picker = friendPicker(post);
		// With two followed friends, the picker lists three rows.
		assertEquals(3, rows(picker).getCount());
		((EditText) picker.findViewById(R.id.edt_search)).setText("CAT");
		// The search is case-insensitive: "CAT" leaves only clientcat.
		assertEquals(1, rows(picker).getCount());
		picker.findViewById(R.id.chk_select_all).performClick();
		((EditText) picker.findViewById(R.id.edt_search)).setText("");
		// The search is cleared before the tick, so row 1 is counted in the full list.
		tick(picker, 1);
		picker.findViewById(R.id.btn_ok).performClick();
		send(post, "Run at six?");
		// One message is stored per chosen recipient, so this single post makes two rows, one for
		// clientbob and one for clientcat.
		assertEquals("clientbob clientcat", messages().get(0)[1] + " " + messages().get(1)[1]);
		assertEquals(2, messages().size());

		// All friends, or none, means the trainer alone.
		for (boolean all : new boolean[] { true, false }) {
			feed.onChat(null);
			SendUploadActivity next = uploadScreen(feed);
			picker = friendPicker(next);
			// Selecting every friend, or none, sends one message to the trainer alone.
			if (all) {
				picker.findViewById(R.id.chk_select_all).performClick();
			}
			picker.findViewById(R.id.btn_ok).performClick();
			send(next, "all " + all);
			assertArrayEquals(new String[] { "clientann", "coachmia", "4", "all " + all },
					Arrays.copyOf(messages().get(messages().size() - 1), 4));
		}
		// Two friend messages plus the two trainer messages from the loop make four.
		assertEquals(4, messages().size());
	}
}
