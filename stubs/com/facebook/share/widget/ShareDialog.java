package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Plain stand-in for the Facebook SDK's ShareDialog: show() starts the stand-in share screen for
 * result with the SDK's share request code 64207, which the calling activity receives.
 */
public class ShareDialog {
	public static final int REQUEST_CODE = 64207;
	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		// Kept but never called here; the SDK calls it with the share outcome.
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("title", content.contentTitle);
		intent.setData(content.contentUrl);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
