package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrazo.buddy.services.UploadService;
import com.fenrazo.buddy.utils.Constants;
import com.googleapis.YouTubeUploadService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * Test helpers for posting and editing: the feed screen, its option dialogs, camera, gallery,
 * video and account results, and the YouTube upload stand-in.
 */
public class Posting {
	/** The feed screen of the logged-in client, once its messages have loaded. */
	public static FeedsActivity feed() throws Exception {
		FeedsActivity feed = Robolectric.buildActivity(FeedsActivity.class).setup().get();
		// Messages load in the background. The screen is ready only once its progress dialog is
		// gone.
		waitUntil(() -> !feed.progressDialog.isShowing());
		return feed;
	}

	/** The upload screen, started with the intent that screen built. */
	public static SendUploadActivity uploadScreen(Activity from) {
		// getNextStartedActivity consumes the intent it returns, so call this once per screen
		// started.
		return Robolectric.buildActivity(SendUploadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Picks that item of the latest option dialog. */
	public static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * A solid-colour JPEG of that size, for answering camera and gallery requests.
	 */
	public static byte[] jpeg(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 40));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Answers the camera the screen opened with a photo written where it asked for it. */
	public static void takePhoto(Activity screen, int width, int height) throws Exception {
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The camera request names its output file in EXTRA_OUTPUT, and the screen reads the photo
		// from there. The parent folder may not exist yet, hence mkdirs.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), jpeg(width, height));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Answers the gallery the screen opened with a photo at a content Uri. */
	public static void pickFromGallery(Activity screen, int width, int height) {
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] photo = jpeg(width, height);
		// The supplier hands out a fresh stream each time the Uri is opened, so the screen may
		// read it more than once.
		shadowOf(app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Width and height of a picture the stand-in keeps. */
	public static int[] size(byte[] picture) {
		// decodeByteArray returns null for bytes it cannot decode, and that makes the next line
		// throw.
		Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		return new int[] { bitmap.getWidth(), bitmap.getHeight() };
	}

	/** Installs an app that takes videos; the screens offer video capture only then. */
	public static void videoCamera() {
		// The resolver only reports a handler for ACTION_VIDEO_CAPTURE once a ResolveInfo with a
		// package and class name is registered for it.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Video";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
	}

	/** Answers the video capture the screen opened with a clip in the app's files; returns its bytes. */
	public static byte[] takeVideo(Activity screen) throws Exception {
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		// 70000 random bytes from a fixed seed give the same clip on every run. Callers compare
		// the bytes, not video content.
		byte[] clip = new byte[70000];
		new Random(5).nextBytes(clip);
		File file = new File(app().getFilesDir(), "clip.mp4");
		Files.write(file.toPath(), clip);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return clip;
	}

	/** Answers the account picker the screen opened with that account. */
	public static void chooseAccount(Activity screen, String account) {
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
	}

	/** Runs the upload started on UploadService, as the system would. */
	public static void runUpload() {
		// Other services may have been started first, so they are skipped. UploadService has to
		// have been started, or the queue runs out and this throws.
		Intent upload = shadowOf(app()).getNextStartedService();
		while (!upload.getComponent().getClassName().equals(UploadService.class.getName())) {
			upload = shadowOf(app()).getNextStartedService();
		}
		// handleIntent runs the upload on the test thread, so it has finished when this returns.
		Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
	}

	/** The YouTube upload stand-in for one test, and a Google account on the device. */
	public static class YouTube extends ExternalResource {
		public static final String ACCOUNT = "ann@mail.example";
		public YouTubeUploadService service;

		@Override
		protected void before() throws Throwable {
			// Each test gets its own service. The app's static root URL is pointed at it before
			// any screen reads it.
			service = YouTubeUploadService.start(0);
			Constants.YOUTUBE_ROOT_URL = service.rootUrl();
			// The "com.google" account type lets the app's account picker offer this account.
			shadowOf(AccountManager.get(app())).addAccount(new Account(ACCOUNT, "com.google"));
		}

		@Override
		protected void after() {
			service.stop();
		}
	}
}
