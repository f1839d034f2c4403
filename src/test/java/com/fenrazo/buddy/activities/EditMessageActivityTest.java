/*
 * Exercises EditMessageActivity on the client's first post. It replaces the post's picture with a
 * camera photo, replaces it with a camera video uploaded through the Posting.YouTube rule, and
 * keeps a gallery photo across a recreation. A fourth test checks that a destroyed editor ignores
 * upload broadcasts. editFirstPost posts "Leg day", opens the editor on the feed's first
 * FeedModel, changes the text and taps the media container, so that each test only has to pick a
 * source with pick. submit and updated then finish the edit and check that it succeeded.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.activities.Posting.feed;
import static com.fenrazo.buddy.activities.Posting.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.model.FeedModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMessageActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public Posting.YouTube youtube = new Posting.YouTube();
	/**
	 * Kept so that a test can recreate or destroy the same editor it opened.
	 */
	ActivityController<EditMessageActivity> screen;

	/** Posts a text to the trainer and opens the editor on it, as the message details screen does. */
	EditMessageActivity editFirstPost() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feed = feed();
		feed.onChat(null);
		SendUploadActivityTest.send(Posting.uploadScreen(feed), "Leg day");
		FeedModel model = (FeedModel) feed().adapter.getItem(0);
		Intent intent = new Intent().putExtra(EditMessageActivity.FEED_MODEL_OBJECT, model);
		screen = Robolectric.buildActivity(EditMessageActivity.class, intent).setup();
		EditMessageActivity edit = screen.get();
		((EditText) edit.findViewById(R.id.edt_message)).setText("Leg day, edited");
		// This tap comes before each test's pick call, which chooses the media source by its
		// index.
		edit.findViewById(R.id.rv_container).performClick();
		return edit;
	}

	static void submit(EditMessageActivity edit) {
		edit.findViewById(R.id.btn_submit).performClick();
	}

	static void updated(EditMessageActivity edit) throws Exception {
		waitUntil(edit::isFinishing);
		assertEquals("Message is updated!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	@Test
	public void newPhotoIsUploadedAndReplacesTheMessagesPicture() throws Exception {
		EditMessageActivity edit = editFirstPost();
		pick(0);
		Posting.takePhoto(edit, 800, 1000);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_photo).getVisibility());
		submit(edit);
		updated(edit);

		String[] message = StandInState.messages(standIn.service).get(0);
		// In a stored message, index 3 holds the text, index 4 the name of the stored image, and
		// index 5 the YouTube video id.
		assertEquals("Leg day, edited", message[3]);
		assertArrayEquals(new int[] { 800, 1000 }, Posting.size(StandInState.image(standIn.service, message[4])));
		// The feed keeps height over width as the ratio: 1000 / 800 = 1.25.
		assertEquals(1.25, ((FeedModel) feed().adapter.getItem(0)).getImageRatio(), 0.001);
	}

	@Test
	public void newVideoIsUploadedToYouTubeAndItsIdSaved() throws Exception {
		Posting.videoCamera();
		EditMessageActivity edit = editFirstPost();
		pick(2);
		byte[] clip = Posting.takeVideo(edit);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.videoView).getVisibility());
		submit(edit);
		// A video submit first asks for an account. The upload then runs only when runUpload is
		// called, so chooseAccount, runUpload and updated must come in this order.
		Posting.chooseAccount(edit, Posting.YouTube.ACCOUNT);
		Posting.runUpload();
		updated(edit);

		String[] message = StandInState.messages(standIn.service).get(0);
		assertEquals("Leg day, edited", message[3]);
		// A video message stores no image name.
		assertEquals("", message[4]);
		assertArrayEquals(clip, youtube.service.video(message[5]));
	}

	@Test
	public void galleryPhotoPickedBeforeARecreationIsUploaded() throws Exception {
		EditMessageActivity edit = editFirstPost();
		pick(1);
		Posting.pickFromGallery(edit, 400, 300);
		edit = screen.recreate().get();
		submit(edit);
		updated(edit);
		String[] message = StandInState.messages(standIn.service).get(0);
		// The photo was picked at 400 x 300 but is stored at 800 x 600. The pick must also survive
		// the recreate made between picking and submitting.
		assertArrayEquals(new int[] { 800, 600 }, Posting.size(StandInState.image(standIn.service, message[4])));
	}

	@Test
	public void aClosedEditorNoLongerHearsUploads() throws Exception {
		EditMessageActivity edit = editFirstPost();
		// After destroy, a broadcast carrying a code this editor never issued must leave the play
		// icon GONE, showing that the editor did not react to it.
		screen.pause().stop().destroy();
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("video is uploaded").putExtra("youtubeId", "vid9").putExtra("randomCode", "another upload"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, edit.findViewById(R.id.iv_play).getVisibility());
	}
}
