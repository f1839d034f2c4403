package com.fenrazo.buddy.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Reminds the user once a day to check in.
 */
public class Autocheckin extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
