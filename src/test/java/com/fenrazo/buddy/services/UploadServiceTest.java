/*
 * Checks posting a video from the feed. The Posting helpers and the YouTube rule supply the
 * camera, the taken video and the YouTube side. SendUploadActivity asks for a Google account, the
 * upload runs, and the screen finishes once the message carrying the returned video id is saved.
 * Further tests send an upload result for another post and recreate the screen during the upload
 * and during authorization, checking that the message is still saved once.
 */
package com.fenrazo.buddy.services;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.activities.Posting.feed;
import static com.fenrazo.buddy.activities.Posting.pick;
import static com.fenrazo.buddy.activities.Posting.uploadScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.activities.Posting;
import com.fenrazo.buddy.activities.SendUploadActivity;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public Posting.YouTube youtube = new Posting.YouTube();

	@Test
	public void videoPostIsUploadedToYouTubeAndSentWithItsId() throws Exception {
		StandIn.loggedInClient("clientann");
		Posting.videoCamera();
		FeedsActivity feed = feed();
		feed.onPicture(null);
		pick(3);
		// takeVideo returns the recorded clip's bytes, compared at the end with what YouTube
		// received.
		byte[] clip = Posting.takeVideo(feed);
		SendUploadActivity post = uploadScreen(feed);
		assertEquals("Post Video", ((TextView) post.findViewById(R.id.tv_title)).getText().toString());
		((EditText) post.findViewById(R.id.tv_description)).setText("Box jumps");
		post.onSend(null);
		Posting.chooseAccount(post, Posting.YouTube.ACCOUNT);
		assertEquals(Posting.YouTube.ACCOUNT, PrefManager.readPrefString(app(), "google_account"));

		// The result of another upload is not this post's.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(
				new Intent("video is uploaded").putExtra("youtubeId", "otherVideo1").putExtra("randomCode", "Box jumps earlier"));
		// Idling delivers the broadcast; its randomCode belongs to a different post, so this
		// screen stays open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(post.isFinishing());

		// The post finishes only once the upload has run and its message is saved.
		Posting.runUpload();
		waitUntil(post::isFinishing);
		assertEquals("Message is just saved!", ShadowToast.getTextOfLatestToast());
		// Exactly one message: field 3 holds the description and field 5 the YouTube id, whose
		// stored video is the recorded clip.
		List<String[]> messages = StandInState.messages(standIn.service);
		assertEquals(1, messages.size());
		assertEquals("Box jumps", messages.get(0)[3]);
		assertArrayEquals(clip, youtube.service.video(messages.get(0)[5]));
	}

	/** A video post of "Box jumps" whose account is chosen, so its first upload has started. */
	static ActivityController<SendUploadActivity> videoPost() throws Exception {
		StandIn.loggedInClient("clientann");
		Posting.videoCamera();
		FeedsActivity feed = feed();
		feed.onPicture(null);
		pick(3);
		Posting.takeVideo(feed);
		// Built from the intent the feed started, keeping the controller so the tests can recreate
		// the screen.
		ActivityController<SendUploadActivity> screen = Robolectric.buildActivity(SendUploadActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup();
		((EditText) screen.get().findViewById(R.id.tv_description)).setText("Box jumps");
		screen.get().onSend(null);
		Posting.chooseAccount(screen.get(), Posting.YouTube.ACCOUNT);
		return screen;
	}

	@Test
	public void aScreenRecreatedDuringTheUploadPostsItOnceAndTheOldOneNot() throws Exception {
		ActivityController<SendUploadActivity> screen = videoPost();
		SendUploadActivity old = screen.get();
		// recreate destroys the first instance and builds a new one, which must take over the
		// pending upload.
		SendUploadActivity post = screen.recreate().get();
		Posting.runUpload();
		waitUntil(post::isFinishing);
		// Joins every SoapCallClass request thread still running, so a late send from the old
		// instance would be counted before the checks.
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request instanceof SoapCallClass) {
				request.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(old.isFinishing());
		// Only the new instance posted; the old one neither finished nor added a message.
		assertEquals(1, StandInState.messages(standIn.service).size());
	}

	@Test
	public void aScreenRecreatedWhileAuthorizingUploadsWithTheChosenAccount() throws Exception {
		ActivityController<SendUploadActivity> screen = videoPost();
		// Clearing the started services leaves only those started from here on.
		shadowOf(app()).clearStartedServices();
		Intent consent = new Intent("com.example.CONSENT");
		// The RequestAuth broadcast carries the consent intent the screen then waits on for a
		// result, and the screen is recreated before that result comes.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("com.google.example.yt.RequestAuth")
				.putExtra("com.google.example.yt.RequestAuth.param", consent));
		shadowOf(Looper.getMainLooper()).idle();
		SendUploadActivity post = screen.recreate().get();
		// The OK result for the consent intent reaches the new instance, which must still upload
		// with the account chosen before recreation.
		shadowOf(post).receiveResult(consent, Activity.RESULT_OK, null);
		Posting.runUpload();
		waitUntil(post::isFinishing);
		assertEquals("Box jumps", StandInState.messages(standIn.service).get(0)[3]);
	}
}
