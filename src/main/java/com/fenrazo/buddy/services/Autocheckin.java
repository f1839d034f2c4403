/*
 * Runs each time it is started, compares today's date with the "checkinstatusdate" preference and
 * either stops at once or posts the check-in reminder. The reminder is notification 1, on its own
 * "checkin" channel where the platform needs channels, and tapping it opens DialogActivity. Login
 * starts this service after a successful login.
 */
package com.fenrazo.buddy.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.activities.DialogActivity;

import java.util.Calendar;

/**
 * Reminds the user once a day to check in: unless "checkinstatusdate" already holds today's date
 * (built as DialogActivity stores it), posts notification 1, whose tap opens DialogActivity.
 */
public class Autocheckin extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Calendar cl = Calendar.getInstance();
		// Built as day/month/year with no zero padding, and Calendar.MONTH counts from 0; any
		// string written to checkinstatusdate must be built the same way, or the match never
		// succeeds and the reminder shows every time.
		String dateTime = cl.get(Calendar.DAY_OF_MONTH) + "/" + cl.get(Calendar.MONTH) + "/" + cl.get(Calendar.YEAR);
		String checkinstatusdate = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE).getString("checkinstatusdate", "");
		if (checkinstatusdate.equals(dateTime)) {
			// Today's check-in is already recorded, so no reminder is needed.
			stopSelf();
			return START_NOT_STICKY;
		}
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification must name a channel; creating a channel that already
			// exists with the same id does not add a second one.
			nm.createNotificationChannel(new NotificationChannel("checkin", "Check in", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "checkin");
		} else {
			builder = new Notification.Builder(this);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, DialogActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.tab_checkin_on).setContentTitle(getString(R.string.app_name))
				.setContentText("Have you worked out today? Tap to check in.").setContentIntent(pendingIntent);
		// The fixed id 1 means a repeat start replaces the reminder rather than stacking a second
		// one.
		nm.notify(1, builder.build());
		return START_NOT_STICKY;
	}
}
