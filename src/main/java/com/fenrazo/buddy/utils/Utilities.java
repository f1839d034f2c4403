package com.fenrazo.buddy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for the network state, dates, the screen, downloaded files and picked images.
 */
public class Utilities {
	private static final int MAX_IMAGE_SIDE = 1024;

	public static boolean isNetWorking(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active.
		return info != null && info.isConnected();
	}

	/** Today as MM/dd/yyyy. */
	public static String getCurrentDate() {
		// A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the default
		// locale and time zone.
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	}

	/** Now as "MM/dd/yyyy HH:mm:ss": the date and the time, separated by one space. */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
	}

	public static int getDeviceDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Where a downloaded file of that URL is kept: the Downloads folder, under the URL's file name. */
	public static String getDownloadFilePath(String remoteURL) {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Only the last path segment is used. ".../a/x.pdf?v=2" becomes Downloads/x.pdf, and URLs
		// ending in the same file name share one file.
		return new File(folder, Uri.parse(remoteURL).getLastPathSegment()).getPath();
	}

	/**
	 * Decodes a picked image, a content: Uri when isContentUri and a file: Uri otherwise, shrunk
	 * by a power of two until its longer side is at most 1024 px. Returns null when it cannot be
	 * read.
	 */
	public static Bitmap getScaledBitmap(Context context, Uri uri, boolean isContentUri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;
			decode(context, uri, isContentUri, options);
			options.inSampleSize = 1;
			// For 4000x3000: 4000 is over 1024, 2000 is over, 1000 is not, so inSampleSize 4 gives
			// about 1000x750. Unreadable bounds come back as -1 and leave it at 1.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(context, uri, isContentUri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, boolean isContentUri, BitmapFactory.Options options)
			throws IOException {
		if (!isContentUri) {
			return BitmapFactory.decodeFile(uri.getPath(), options);
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// Closed even when decoding throws.
			in.close();
		}
	}
}
