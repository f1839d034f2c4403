package com.fenrazo.buddy.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Uploads a video to YouTube.
 */
public class UploadService extends IntentService {
	public UploadService() {
		super("UploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
