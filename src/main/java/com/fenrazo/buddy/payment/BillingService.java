package com.fenrazo.buddy.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's in-app billing service, which Signup_Step3 starts. Its billing host, Google Play's
 * billing service, cannot be had here, so it answers unpaid: it connects to nothing, reports no
 * purchase to BillingHelper and stops at once.
 */
public class BillingService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stops with this start's id; START_NOT_STICKY keeps the system from restarting the
		// service.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused.
		return null;
	}
}
