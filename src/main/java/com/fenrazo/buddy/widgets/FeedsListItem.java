/*
 * Builds one feed row by inflating the feed_list_item layout into this RelativeLayout and caching
 * references to its child views. The constructor does all lookups once. The getters then hand
 * those same view objects to the caller, which fills in the sender, message, time, media
 * thumbnails, counts and buttons. Nothing is populated or bound to data here, so the row shows
 * only what the layout defines until a caller sets its views.
 */
package com.fenrazo.buddy.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;

/**
 * Custom List View Item for Feeds.
 * 
 */
public class FeedsListItem extends RelativeLayout {

	Context context;
	private LinearLayout lvBottomPanel;
	private RelativeLayout mainLayout;
	private TextView messageText, messageSenderName, messageSentTime,
			tvLikeCount, tvCommentCount;
	private ImageView ytThumb, ivPhoto, ivPlay, ivBackground, ivAvator;
	private RelativeLayout rvContainer;
	private Button btnLike, btnComment, btnShare;

	public FeedsListItem(Context context) {
		super(context);

		// Passing this as root with attachToRoot true adds the inflated views as children of this
		// row, so the findViewById calls below search inside it; they only find anything when run
		// after this inflate.
		LayoutInflater
				.from(context).inflate(R.layout.feed_list_item, this, true);
		
		// Each cast must match the view type declared for that id in feed_list_item, or
		// construction fails with a ClassCastException.
		mainLayout = (RelativeLayout) findViewById(R.id.main_linear_layout_feed_list_item);
		messageText = (TextView) findViewById(R.id.message_text);
		messageSenderName = (TextView) findViewById(R.id.message_sender_name);
		messageSentTime = (TextView) findViewById(R.id.message_sent_time);
		// The yt_player id is read as an ImageView here, so that element must be an ImageView in
		// the layout.
		ytThumb = (ImageView) findViewById(R.id.yt_player);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		rvContainer = (RelativeLayout) findViewById(R.id.rv_container);
		tvLikeCount = (TextView) findViewById(R.id.tv_likes);
		tvCommentCount = (TextView) findViewById(R.id.tv_comments);
		btnLike = (Button) findViewById(R.id.btn_like);
		btnComment = (Button) findViewById(R.id.btn_comment);
		btnShare = (Button) findViewById(R.id.btn_share);
		ivBackground = (ImageView) findViewById(R.id.iv_background);
		ivAvator = (ImageView) findViewById(R.id.iv_avator);
	}

	/**
	 * The getters return the stored instances rather than copies, so text, images or listeners set
	 * through them change this row directly.
	 */
	public RelativeLayout getMainLayout() {
		return mainLayout;
	}
	
	public TextView getMessageTextView() {
		return messageText;
	}

	public TextView getMessageSenderNameView() {
		return messageSenderName;
	}

	public TextView getMessageSentTimeView() {
		return messageSentTime;
	}

	public ImageView getYtThumb() {
		return ytThumb;
	}

	public ImageView getIvPhoto() {
		return ivPhoto;
	}

	public ImageView getIvPlay() {
		return ivPlay;
	}

	public RelativeLayout getRvContainer() {
		return rvContainer;
	}

	public TextView getTvLikeCount() {
		return tvLikeCount;
	}

	public TextView getTvCommentCount() {
		return tvCommentCount;
	}

	public Button getBtnLike() {
		return btnLike;
	}

	public Button getBtnComment() {
		return btnComment;
	}

	public Button getBtnShare() {
		return btnShare;
	}

	public ImageView getIvBackground() {
		return ivBackground;
	}

	public LinearLayout getLvBottomPanel() {
		return lvBottomPanel;
	}

	public ImageView getIvAvator() {
		return ivAvator;
	}

}
