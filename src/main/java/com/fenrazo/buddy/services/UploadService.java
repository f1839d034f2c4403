/*
 * An IntentService that uploads one video per intent to YouTube as a public video and reports the
 * result through LocalBroadcastManager, so only receivers in this app hear it. The upload runs on
 * the service's worker thread, so execute may block. The credential comes from the intent's
 * account name with Auth.SCOPES, and the API root comes from Constants.YOUTUBE_ROOT_URL.
 */
package com.fenrazo.buddy.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenrazo.buddy.utils.Auth;
import com.fenrazo.buddy.utils.Constants;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Uploads a video to YouTube.
 */
public class UploadService extends IntentService {
	public UploadService() {
		super("UploadService");
	}

	/**
	 * Uploads the video at the intent's data Uri for the Google account "accountName", then
	 * broadcasts "video is uploaded" with the new youtubeId and the given description and
	 * randomCode. When the account still needs the user's consent, the consent intent is
	 * broadcast under "com.google.example.yt.RequestAuth" instead.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Uri fileUri = intent.getData();
		String description = intent.getStringExtra("description");
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(Auth.SCOPES));
		credential.setSelectedAccountName(intent.getStringExtra("accountName"));
		// Retries of failed token requests wait longer after each failure instead of repeating at
		// once.
		credential.setBackOff(new ExponentialBackOff());
		YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), credential)
				.setRootUrl(Constants.YOUTUBE_ROOT_URL).setApplicationName("Buddy").build();
		try {
			Video video = new Video();
			// The description serves as both the title and the description.
			video.setSnippet(new VideoSnippet().setTitle(description).setDescription(description));
			video.setStatus(new VideoStatus().setPrivacyStatus("public"));
			InputStreamContent content = new InputStreamContent("video/*",
					new BufferedInputStream(getContentResolver().openInputStream(fileUri)));
			// "snippet,status" tells the API which parts of the video object to save, here the
			// title, description and privacy.
			Video uploaded = youtube.videos().insert("snippet,status", video, content).execute();

			Intent done = new Intent("video is uploaded");
			done.putExtra("youtubeId", uploaded.getId());
			done.putExtra("description", description);
			// randomCode is passed through unchanged so the receiver can match this reply to the
			// upload it started.
			done.putExtra("randomCode", intent.getStringExtra("randomCode"));
			LocalBroadcastManager.getInstance(this).sendBroadcast(done);
		} catch (UserRecoverableAuthIOException e) {
			Intent auth = new Intent("com.google.example.yt.RequestAuth");
			auth.putExtra("com.google.example.yt.RequestAuth.param", e.getIntent());
			LocalBroadcastManager.getInstance(this).sendBroadcast(auth);
		} catch (IOException e) {
			// Other failures are only logged, and no broadcast is sent, so listeners are not told
			// of them.
			Log.e("UploadService", "Upload failed", e);
		}
	}
}
