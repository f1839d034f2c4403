package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK's entry point (Facebook's SDK cannot be used here): it only
 * keeps the application context.
 */
public final class FacebookSdk {
	private static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
