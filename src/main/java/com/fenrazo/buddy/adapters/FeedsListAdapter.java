/*
 * Turns a list of FeedModel posts into feed rows. Each row shows the sender, HTML message text,
 * time, avatar, like and comment counts, and at most one media view: a photo sized to the screen,
 * a video thumbnail with a play button, or no media. Every clickable view is tagged with its model
 * (or, for play, the video id) and shares one click listener. That listener checks the view id and
 * forwards to the matching FeedsActivity method or, for sender name taps, to the
 * SenderNameClickDetectionListener. The context passed in must therefore be a FeedsActivity for
 * play, like, comment and share to work.
 */
package com.fenrazo.buddy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.utils.Utilities;
import com.fenrazo.buddy.widgets.FeedsListItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedsListAdapter extends BaseAdapter {
	ArrayList<FeedModel> arrayListOfMessages = null;
	Context context = null;

	SenderNameClickDetectionListener senderNameClickDetectionListener = null;

	public FeedsListAdapter(Context context,
                            ArrayList<FeedModel> arrayListOfMessages,
                            SenderNameClickDetectionListener senderNameClickDetectionListener) {
		this.context = context;
		this.arrayListOfMessages = arrayListOfMessages;
		this.senderNameClickDetectionListener = senderNameClickDetectionListener;
	}

	@Override
	public int getCount() {
		return arrayListOfMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListOfMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows have no stable ids.
		return 0;
	}

	/**
	 * Replaces the list reference instead of copying it, then redraws.
	 */
	public void setArrayList(ArrayList<FeedModel> arrayListOfMessages) {
		this.arrayListOfMessages = arrayListOfMessages;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FeedModel model = arrayListOfMessages.get(position);
		// A fresh row is built on every call and convertView is never reused. Each row's
		// visibility and background therefore start from the layout default, with no state left
		// over from another position.
		final FeedsListItem item = new FeedsListItem(context);

		// Adding Layout Params
		item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// Odd positions get the grey shading; even rows keep the layout's own background.
		if (position % 2 != 0) {
			item.getMainLayout().setBackgroundResource(R.drawable.middle_grey);
		}

		item.getMessageSenderNameView().setText(model.getMessageSenderName());
		item.getMessageSenderNameView().setTag(model);
		item.getMessageSenderNameView().setOnClickListener(onClickListener);

		item.getMessageTextView().setText(
				Html.fromHtml(model.getMessageText()));

		item.getMessageSentTimeView().setText(model.getMessageSentTime());
		item.setTag(model);

		ImageView ytThumb = item.getYtThumb();
		ImageView ivPhoto = item.getIvPhoto();
		ImageView ivPlay = item.getIvPlay();

		TextView tvLikes = item.getTvLikeCount();
		TextView tvComents = item.getTvCommentCount();

		String imagePath = model.getImagePath();
		String videoId = model.getVideoId();

		Button btnLike = item.getBtnLike();
		Button btnComment = item.getBtnComment();
		Button btnShare = item.getBtnShare();

		ImageView ivAvator = item.getIvAvator();
		// getFromUserImage must not be null here. An empty string skips loading and leaves the
		// avatar view as laid out.
		if(!model.getFromUserImage().equals(""))
			Picasso.with(context).load(model.getFromUserImage()).placeholder(R.drawable.lean_logo).into(ivAvator);

		// A photo wins over a video when the model has both.
		if (imagePath != null && !imagePath.equals("")) {
					ivPhoto.setVisibility(View.VISIBLE);
					ytThumb.setVisibility(View.GONE);
					ivPlay.setVisibility(View.GONE);

					ViewGroup.LayoutParams lParams = ivPhoto.getLayoutParams();
			// The photo spans the display width minus 40 and keeps the model's ratio: a width of
			// 1080 with ratio 0.75 gives 1040 by 780.
			int width =  Utilities.getDeviceDisplayWidth(context) - 40;
					lParams.width = width;
			lParams.height = (int)(width * model.getImageRatio());
			ivPhoto.setLayoutParams(lParams);
					Picasso.with(context).load(imagePath).placeholder(R.drawable.lean_logo).into(ivPhoto);
		} else if (videoId != null && !videoId.equals("")) {
					ivPhoto.setVisibility(View.GONE);
					ivPlay.setVisibility(View.VISIBLE);
					ytThumb.setVisibility(View.VISIBLE);

			Log.d("Youtube Thumbnail", "https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
					Picasso.with(context).load("https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg")
							.placeholder(R.drawable.lean_logo).into(ytThumb);
					// The play button carries the video id as its tag, which the click handler
					// passes on.
					ivPlay.setTag(videoId);
					ivPlay.setOnClickListener(onClickListener);
		} else {
			ivPhoto.setVisibility(View.GONE);
			ytThumb.setVisibility(View.GONE);
			ivPlay.setVisibility(View.GONE);
			if(model.getIsMeasured()) {
				// A white background here overrides the grey set earlier for odd rows.
				item.getMainLayout().setBackgroundColor(Color.WHITE);
				item.getIvBackground().setVisibility(View.VISIBLE);
			}
			else {
				item.getIvBackground().setVisibility(View.GONE);
			}
			item.getRvContainer().setVisibility(View.GONE);
		}

		// Zero or negative counts show blank instead of 0.
		if(model.getLikeCnt() > 0)
			tvLikes.setText(String.format("%d", model.getLikeCnt()));
		else
			tvLikes.setText("");
		if(model.getCommentCnt() > 0)
			tvComents.setText(String.format("%d", model.getCommentCnt()));
		else
			tvComents.setText("");

		btnLike.setOnClickListener(onClickListener);
		btnLike.setTag(model);

		btnComment.setOnClickListener(onClickListener);
		btnComment.setTag(model);

		btnShare.setOnClickListener(onClickListener);
		btnShare.setTag(model);

		// Tapping anywhere on the row body opens comments, the same as the comment button.
		item.getMainLayout().setTag(model);
		item.getMainLayout().setOnClickListener(onClickListener);

		return item;
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches on the id of the clicked view. Each branch casts the tag set in getView,
			// so the tag type must match: a String for play and a FeedModel otherwise. Every
			// branch except the sender one casts context to FeedsActivity.
			if (v.getId() == R.id.iv_play) {
				String videoId = (String) v.getTag();
				((FeedsActivity) context).onYoutubePlay(videoId);
			} else if (v.getId() == R.id.message_sender_name) {
				FeedModel feedModel = (FeedModel) v.getTag();
				// With no listener, taps on the sender name do nothing.
				if (senderNameClickDetectionListener != null) {
					senderNameClickDetectionListener
							.senderNameClickDetected( feedModel );
				}
			} else if (v.getId() == R.id.btn_like) {
				FeedModel feedModel = (FeedModel) v.getTag();
				((FeedsActivity) context).onLike(feedModel);
			} else if(v.getId() == R.id.btn_comment || v.getId() == R.id.main_linear_layout_feed_list_item) {
				FeedModel feedModel = (FeedModel) v.getTag();
				((FeedsActivity) context).onComment(feedModel);
			} else if (v.getId() == R.id.btn_share) {
				FeedModel feedModel = (FeedModel) v.getTag();
				((FeedsActivity) context).onShare(feedModel);
			}
		}

	};


	/**
	 * Interface that would communicate the event of user click on the message
	 * sender name of a list item
	 *
	 */
	public interface SenderNameClickDetectionListener {
		public void senderNameClickDetected(FeedModel feedModel);
	}

}
