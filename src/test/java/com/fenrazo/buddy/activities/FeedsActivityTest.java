/*
 * Tests FeedsActivity against the StandIn service: loading and caching the feed, searching
 * messages and users with follow toggles, liking, sharing, mentions and the send-box rules. Data
 * is seeded through the app's own SoapCallClass calls for posts, likes, comments and follows.
 * openFeed then builds the screen and waits for its progress dialog to close. Rows are read from
 * the ListView only after list() forces a measure and layout, because without that the list has no
 * child views. StandInState reads back what the service recorded.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.adapters.UsersListAdapter;
import com.fenrazo.buddy.model.SearchUserModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The service's numeric id for a registered user name.
	 */
	int id(String userName) {
		return StandInState.userId(standIn.service, userName);
	}

	/** A post made through the app's own send call, as the post screen makes it. */
	static void post(int from, int to, String text, String image, String video) {
		SoapCallClass call = new SoapCallClass();
		// Arguments as the post screen passes them. Empty strings for image and video make a plain
		// text post, and the ratio 0.75 is fixed.
		call.setSendMessageParams("SendMessage", from, to, 4, text, "01-01-2027", image, video, 0.75, false, null);
		call.run();
	}

	static FeedsActivity openFeed() throws Exception {
		FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
		// The progress dialog shows while the load is pending. Clearing the started activities
		// afterwards means later checks see only what the test's own taps start.
		waitUntil(() -> !feeds.progressDialog.isShowing());
		shadowOf(feeds).clearNextStartedActivities();
		return feeds;
	}

	static ListView list(FeedsActivity feeds) {
		ListView list = feeds.findViewById(R.id.list_view_feed_activity);
		// A fixed 1080 x 6000 layout turns the rows into child views. Since the list starts at the
		// top, the child index equals the adapter position used by row().
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 6000);
		return list;
	}

	static View row(FeedsActivity feeds, int position) {
		return list(feeds).getChildAt(position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Intent shared(FeedsActivity feeds) {
		Intent chooser = shadowOf(feeds).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Shares go through a chooser; the actual share intent is carried as its EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void loadsTheFeedAndShowsTheCachedOneOffline() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		StandIn.registerClient("clientbob", "secret");
		post(id("clientbob"), ann, "Leg day done", "", "");
		// Message 2 is the second post, the photo one, so the like and comment below land on it,
		// as the photo row's counts of "1" confirm.
		post(ann, id("coachmia"), "Progress photo", standIn.service.baseUrl() + "/avatars/1.png", "");
		post(ann, id("coachmia"), "Workout video", "", "vid123");
		SoapCallClass like = new SoapCallClass();
		like.setUserLikeParams("SetMessageUserLike", id("clientbob"), 2, null);
		like.run();
		SoapCallClass comment = new SoapCallClass();
		comment.setSendCommentParams("SendComment", id("clientbob"), 2, "Looking strong", "01-01-2027", null);
		comment.run();

		FeedsActivity feeds = openFeed();
		assertEquals(3, list(feeds).getCount());
		// Newest first: the last post made is row 0.
		View video = row(feeds, 0), photo = row(feeds, 1), text = row(feeds, 2);
		assertEquals("Full clientann", text(video, R.id.message_sender_name));
		assertEquals("Workout video", text(video, R.id.message_text));
		assertTrue(text(video, R.id.message_sent_time).matches("\\d\\d/\\d\\d/\\d{4} .*"));
		assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.yt_player).getVisibility());
		assertEquals(View.VISIBLE, photo.findViewById(R.id.iv_photo).getVisibility());
		assertEquals(View.GONE, photo.findViewById(R.id.iv_play).getVisibility());
		assertEquals("1", text(photo, R.id.tv_likes));
		assertEquals("1", text(photo, R.id.tv_comments));
		assertEquals("Full clientbob", text(text, R.id.message_sender_name));
		// A like count of zero shows as an empty string, not "0".
		assertEquals("", text(text, R.id.tv_likes));
		assertEquals(View.GONE, text.findViewById(R.id.rv_container).getVisibility());
		// The three loaded messages are also in the local database, and the offline screen below
		// lists the same three without a service reply.
		assertEquals(3, DatabaseutilityMethods.getAllMessages(app()).size());

		StandIn.offline();
		FeedsActivity offline = Robolectric.buildActivity(FeedsActivity.class).setup().get();
		assertEquals(3, list(offline).getCount());
		assertEquals("Workout video", text(row(offline, 0), R.id.message_text));
		assertEquals("Full clientbob", text(row(offline, 2), R.id.message_sender_name));
	}

	@Test
	public void searchesMessagesThenUsersAndFollowsAndUnfollows() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		StandIn.registerClient("clientbob", "secret");
		StandIn.registerClient("clientcarl", "secret");
		SoapCallClass follow = new SoapCallClass();
		follow.setFollowAFriendParams("FollowAFriend", ann, "clientcarl", null);
		follow.run();
		post(ann, id("coachmia"), "Morning run", "", "");
		post(ann, id("coachmia"), "Evening swim", "", "");
		FeedsActivity feeds = openFeed();
		EditText search = feeds.findViewById(R.id.edt_search);
		// The search button is found by position, as the second child of the search box's parent.
		View searchButton = ((ViewGroup) search.getParent()).getChildAt(1);

		search.setText("run");
		searchButton.performClick();
		waitUntil(() -> !feeds.progressDialog.isShowing());
		assertEquals(1, list(feeds).getCount());
		assertEquals("Morning run", text(row(feeds, 0), R.id.message_text));

		search.setText("client");
		View switchButton = feeds.findViewById(R.id.btn_switch);
		// The switch button toggles between message search and user search, and each switch runs
		// the search with the box's current text. In user mode its background is ic_back; back in
		// message mode it is ic_add_friend.
		switchButton.performClick();
		assertEquals(R.drawable.ic_back, shadowOf(switchButton.getBackground()).getCreatedFromResId());
		waitUntil(() -> !feeds.progressDialog.isShowing());
		assertEquals(2, list(feeds).getCount());
		assertEquals("Full clientbob", text(row(feeds, 0), R.id.tv_user_name));
		CheckBox bob = row(feeds, 0).findViewById(R.id.chk_followed);
		CheckBox carl = row(feeds, 1).findViewById(R.id.chk_followed);
		// Only clientcarl starts out followed, from the follow call above.
		assertEquals(Arrays.asList(false, true), Arrays.asList(bob.isChecked(), carl.isChecked()));
		list(feeds).performItemClick(row(feeds, 0), 0, 0);
		list(feeds).performItemClick(row(feeds, 1), 1, 0);
		// Tapping user rows opens no screen, unlike the message-row tap at the end of the test.
		assertNull(shadowOf(feeds).getNextStartedActivity());

		bob.performClick();
		waitUntil(() -> !feeds.progressDialog.isShowing());
		row(feeds, 1).findViewById(R.id.chk_followed).performClick();
		waitUntil(() -> !feeds.progressDialog.isShowing());
		// After the toggles bob is followed and carl is not. coachmia is in the list without any
		// follow call, from registering as its client.
		assertEquals(Arrays.asList("coachmia", "clientbob"), StandInState.follows(standIn.service, "clientann"));

		search.setText("swim");
		switchButton.performClick();
		assertEquals(R.drawable.ic_add_friend, shadowOf(switchButton.getBackground()).getCreatedFromResId());
		waitUntil(() -> !feeds.progressDialog.isShowing());
		assertEquals(1, list(feeds).getCount());
		assertEquals("Evening swim", text(row(feeds, 0), R.id.message_text));
		list(feeds).performItemClick(row(feeds, 0), 0, 0);
		assertEquals(MessageDetailsActivity.class.getName(), shadowOf(feeds).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFoundUserWithoutPictureShowsTheLogoInARecycledRow() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feeds = openFeed();
		// Two rows go through one recycled view. The pictured row's avatar is given a bitmap by
		// hand, then the plain row reuses that view and must reset the avatar to the logo instead
		// of keeping the old picture.
		SearchUserModel pictured = new SearchUserModel(), plain = new SearchUserModel();
		pictured.userImage = standIn.service.baseUrl() + "/avatars/1.png";
		UsersListAdapter users = new UsersListAdapter(feeds, new ArrayList<>(Arrays.asList(pictured, plain)), feeds);
		View row = users.getView(0, null, list(feeds));
		ImageView avatar = row.findViewById(R.id.iv_avator);
		avatar.setImageBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)); // as if loaded
		users.getView(1, row, list(feeds));
		assertEquals(R.drawable.lean_logo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void likeAndUnlikeChangeTheCountAtOnce() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		post(ann, id("coachmia"), "Deadlift record", "", "");
		FeedsActivity feeds = openFeed();

		// The count is read right after the click, before any reply arrives. The wait then
		// confirms that the service recorded the like on message 1.
		row(feeds, 0).findViewById(R.id.btn_like).performClick();
		assertEquals("1", text(row(feeds, 0), R.id.tv_likes));
		waitUntil(() -> StandInState.likes(standIn.service, 1) == 1);

		row(feeds, 0).findViewById(R.id.btn_like).performClick();
		assertEquals("", text(row(feeds, 0), R.id.tv_likes));
		waitUntil(() -> StandInState.likes(standIn.service, 1) == 0);
	}

	@Test
	public void sharesTextPhotoAndVideoAndPlaysTheVideo() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		String photoUrl = standIn.service.baseUrl() + "/avatars/1.png";
		post(ann, id("coachmia"), "Plain words", "", "");
		post(ann, id("coachmia"), "My plate", photoUrl, "");
		post(ann, id("coachmia"), "My set", "", "vid123");
		FeedsActivity feeds = openFeed();
		// Text shares add this tag line after a CRLF. Photo shares put the message in
		// EXTRA_SUBJECT and the tag line alone in EXTRA_TEXT. Video shares send the watch link
		// after the CRLF in its place.
		String tagLine = "#Leanbuddy  www.fitpal.example via @fitpal.example";

		row(feeds, 2).findViewById(R.id.btn_share).performClick();
		Intent text = shared(feeds);
		assertEquals("text/plain", text.getType());
		assertEquals("Plain words\r\n" + tagLine, text.getStringExtra(Intent.EXTRA_TEXT));

		row(feeds, 1).findViewById(R.id.btn_share).performClick();
		// The photo share first downloads the image, so the chooser appears only after that
		// finishes. The file at getDownloadFilePath must then hold exactly the bytes the service
		// serves.
		waitUntil(() -> shadowOf(feeds).peekNextStartedActivity() != null);
		Intent photo = shared(feeds);
		assertEquals("image/*", photo.getType());
		assertEquals("My plate", photo.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(tagLine, photo.getStringExtra(Intent.EXTRA_TEXT));
		File file = new File(Utilities.getDownloadFilePath(photoUrl));
		assertEquals(Uri.fromFile(file), photo.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] served = new java.net.URL(photoUrl).openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		row(feeds, 0).findViewById(R.id.btn_share).performClick();
		assertEquals("My set\r\nhttp://www.youtube.com/watch?v=vid123", shared(feeds).getStringExtra(Intent.EXTRA_TEXT));

		row(feeds, 0).findViewById(R.id.iv_play).performClick();
		Intent play = shadowOf(feeds).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://www.youtube.com/watch?v=vid123", play.getDataString());
	}

	@Test
	public void tappingASenderMentionsThemAndTheMentionIsSent() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		StandIn.registerClient("clientbob", "secret");
		StandIn.registerClient("clientcarl", "secret");
		post(id("clientbob"), ann, "Hi ann", "", "");
		FeedsActivity feeds = openFeed();
		EditText box = feeds.findViewById(R.id.edit_text_feed_activity);
		box.setText("@nobody hi");
		feeds.findViewById(R.id.msg_btn_feed_activity).performClick();
		// nobody is not a registered user, so this send fails with the toast below.
		waitUntil(() -> "Message not sent successfully.".equals(ShadowToast.getTextOfLatestToast()));

		row(feeds, 0).findViewById(R.id.message_sender_name).performClick();
		// Tapping a sender's name writes an @mention of their user name, followed by a space, into
		// the box.
		assertEquals("@clientbob ", box.getText().toString());

		box.append("@clientcarl hello");
		feeds.findViewById(R.id.msg_btn_feed_activity).performClick();
		assertEquals("", box.getText().toString());
		waitUntil(() -> "Message sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// One message is sent per mention: the body "hello", without the mentions, goes separately
		// to clientbob and to clientcarl.
		assertEquals(Arrays.asList("clientbob>clientann:Hi ann", "clientann>clientbob:hello", "clientann>clientcarl:hello"),
				StandInState.sent(standIn.service));
		waitUntil(() -> list(feeds).getCount() == 3);
		// After the send the feed reloads with the new message on top.
		assertEquals("hello", text(row(feeds, 0), R.id.message_text));
	}

	@Test
	public void mentionRulesRefuseEmptyBlankAndOfflineAndCapTheBody() throws Exception {
		StandIn.loggedInClient("clientann");
		FeedsActivity feeds = openFeed();
		EditText box = feeds.findViewById(R.id.edit_text_feed_activity);
		View send = feeds.findViewById(R.id.msg_btn_feed_activity);
		// Pairs of input and expected toast: an empty box, a mention with no body, and text that
		// starts with a space are each refused. The empty box gets different wording from the
		// other two.
		String[] refused = { "", "Message cannot be empty.", "@clientbob ", "Message can not be empty.", " @clientbob hi",
				"Message can not be empty." };
		for (int i = 0; i < refused.length; i += 2) {
			box.setText(refused[i]);
			send.performClick();
			assertEquals(refused[i], refused[i + 1], ShadowToast.getTextOfLatestToast());
		}

		// A run of 141 'x' characters. The first text keeps 139 of them after two mentions, and
		// the 500 limit stays. One mention followed by all 141 goes over 140 and sets the filter
		// to 140, so the limit applies to the body after the mentions.
		String body = new String(new char[141]).replace('\0', 'x');
		box.setText("@clientbob @clientcarl " + body.substring(2));
		assertEquals(500, ((InputFilter.LengthFilter) box.getFilters()[0]).getMax());
		box.setText("@clientbob " + body);
		assertEquals("You can not write more than 140.", ShadowToast.getTextOfLatestToast());
		assertEquals(140, ((InputFilter.LengthFilter) box.getFilters()[0]).getMax());

		StandIn.offline();
		box.setText("@clientbob hi");
		send.performClick();
		// While offline the box is still cleared, and no message reaches the service.
		assertEquals("You appear to be offline. Please check your connection and retry..", ShadowToast.getTextOfLatestToast());
		assertEquals("", box.getText().toString());
		assertEquals(0, StandInState.messages(standIn.service).size());
	}
}
