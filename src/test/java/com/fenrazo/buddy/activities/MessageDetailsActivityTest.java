/*
 * Robolectric tests for the message details screen, opened from the first row of the feed. It
 * shows the message as a header row followed by its comments, and it can send a comment, like,
 * share, and, for the sender, edit or delete the message. The helpers reuse FeedsActivityTest to
 * post and open the feed. open waits until the loading dialog closes, and row lays the list out at
 * a fixed size so its child views exist to be read.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.activities.FeedsActivityTest.post;
import static com.fenrazo.buddy.activities.FeedsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailsActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** Taps that view of the feed's first row and returns the intent it starts. */
	static Intent tapInFeed(int viewId) throws Exception {
		// Both the comment button and the row body lead to MessageDetailsActivity, so either id
		// can be passed.
		FeedsActivity feeds = FeedsActivityTest.openFeed();
		FeedsActivityTest.row(feeds, 0).findViewById(viewId).performClick();
		Intent intent = shadowOf(feeds).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static MessageDetailsActivity open(Intent intent) throws Exception {
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
		// The progress dialog stays up while comments load, so its closing means the list is
		// filled.
		waitUntil(() -> !details.progressDialog.isShowing());
		return details;
	}

	static View row(MessageDetailsActivity details, int position) {
		ListView list = details.findViewById(R.id.comment_list);
		// A 1080 by 4000 pixel layout makes the list create its children. getChildAt counts from
		// the first visible child, which here is the header, so position matches adapter position
		// while all rows fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.getChildAt(position);
	}

	@Test
	public void showsCommentsSendsOneAndLikesAndShares() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		StandIn.registerClient("clientbob", "secret");
		int bob = StandInState.userId(standIn.service, "clientbob");
		post(bob, ann, "Squats today", "", "");
		SoapCallClass comment = new SoapCallClass();
		// Comments on message id 1, the only message posted so far, and runs the call
		// synchronously.
		comment.setSendCommentParams("SendComment", bob, 1, "First!", "01-01-2027", null);
		comment.run();
		MessageDetailsActivity details = open(tapInFeed(R.id.btn_comment));

		View header = row(details, 0);
		assertEquals("clientbob", text(header, R.id.message_sender_name));
		assertEquals("Squats today", text(header, R.id.message_text));
		assertEquals("1", text(header, R.id.tv_comments));
		// Edit is hidden because the viewer, clientann, is not the sender.
		assertEquals(View.GONE, header.findViewById(R.id.btn_edit).getVisibility());
		assertEquals("clientbob", text(row(details, 1), R.id.comment_sendr_name));
		assertEquals("First!", text(row(details, 1), R.id.tv_comment));

		EditText box = details.findViewById(R.id.edit_text_message_details_activity);
		View send = details.findViewById(R.id.msg_btn_message_details_activity);
		// Both empty text and text starting with a space are refused. The toast is reset each time
		// so each pass reads its own toast.
		for (String refused : new String[] { "", " nice" }) {
			ShadowToast.reset();
			box.setText(refused);
			send.performClick();
			assertEquals("Message can not be empty.", ShadowToast.getTextOfLatestToast());
		}
		box.setText("Nice work");
		send.performClick();
		// Three rows are the header plus two comments.
		waitUntil(() -> ((ListView) details.findViewById(R.id.comment_list)).getCount() == 3
				&& !details.progressDialog.isShowing());
		assertEquals("", box.getText().toString());
		assertEquals("Nice work", text(row(details, 2), R.id.tv_comment));
		assertEquals(2, StandInState.comments(standIn.service, 1));

		row(details, 0).findViewById(R.id.btn_like).performClick();
		// The like count updates on screen at once, while the service count changes later.
		assertEquals("1", text(row(details, 0), R.id.tv_likes));
		waitUntil(() -> StandInState.likes(standIn.service, 1) == 1);

		row(details, 0).findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing appends a fixed tag line to the message text after a CRLF.
		assertEquals("Squats today\r\n#Leanbuddy  www.leanbuddy.com via @leanbuddy.com",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// A reload reaches the shown list only on the UI thread.
		comment.run();
		// getComments starts a request thread.
		details.getComments();
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request instanceof SoapCallClass) {
				request.join();
			}
		}
		// After the thread has finished, the shown adapter still has 3 rows until the main thread
		// runs the posted update.
		assertEquals(3, details.adapter.getCount());
		waitUntil(() -> details.adapter.getCount() == 4);
	}

	@Test
	public void theSenderEditsAndDeletesTheMessage() throws Exception {
		int ann = Integer.parseInt(StandIn.loggedInClient("clientann"));
		// clientann posts to coachmia, so she is the sender and gets the edit button.
		post(ann, StandInState.userId(standIn.service, "coachmia"), "Old text", "", "");
		Intent opened = tapInFeed(R.id.main_linear_layout_feed_list_item);
		MessageDetailsActivity details = open(opened);

		row(details, 0).findViewById(R.id.btn_edit).performClick();
		// Item 0 of the edit menu edits, and item 1 (used below) deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult editing = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(MessageDetailsActivity.EDIT_MESSAGE_CODE, editing.requestCode);
		EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, editing.intent).setup().get();
		EditText text = edit.findViewById(R.id.edt_message);
		assertEquals("Old text", text.getText().toString());
		text.setText("New text");
		edit.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Sent messages are listed as "sender>recipient:text". The edit leaves exactly one entry,
		// with the new text.
		assertEquals(Arrays.asList("clientann>coachmia:New text"), StandInState.sent(standIn.service));
		shadowOf(details).receiveResult(editing.intent, Activity.RESULT_OK, null);
		// Returning RESULT_OK from the editor closes the details screen.
		assertTrue(details.isFinishing());

		// Reopening with the same intent shows the same message for the delete path.
		MessageDetailsActivity again = open(opened);
		row(again, 0).findViewById(R.id.btn_edit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete this message?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> again.isFinishing());
		// Confirming the delete empties the sent list and closes the screen.
		assertEquals(Collections.emptyList(), StandInState.sent(standIn.service));
	}
}
