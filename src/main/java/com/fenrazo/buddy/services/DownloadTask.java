/*
 * An AsyncTask that copies the body of one HTTP(S) URL into
 * Utilities.getDownloadFilePath(remoteURL) on a background thread. It reports true or false to the
 * listener's onComplete, or calls onCancel when cancelled; both run on the main thread and receive
 * the URL so one listener can tell several downloads apart.
 */
package com.fenrazo.buddy.services;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrazo.buddy.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL in the background to Utilities.getDownloadFilePath(remoteURL) and tells the
 * listener when it is done.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
	Context context;
	String remoteURL;
	onDownloadListener listener;

	public DownloadTask(Context context, String remoteURL, onDownloadListener listener) {
		this.context = context;
		this.remoteURL = remoteURL;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(remoteURL).openConnection();
			File file = new File(Utilities.getDownloadFilePath(remoteURL));
			// Creates the Downloads folder when it is missing; the result is ignored, and
			// FileOutputStream fails if the folder still does not exist.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop; each pass writes only
			// the count bytes actually read.
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// Runs on the main thread, so the listener may update views directly.
		listener.onComplete(remoteURL, success);
	}

	@Override
	protected void onCancelled() {
		listener.onCancel(remoteURL);
	}

	public interface onDownloadListener {
		void onComplete(String remoteURL, boolean success);

		void onCancel(String remoteURL);
	}
}
