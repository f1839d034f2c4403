package com.fenrazo.buddy.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * In-app billing service.
 */
public class BillingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
