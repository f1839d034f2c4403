package com.google.android.gms.auth;

import android.content.Context;

/**
 * Plain stand-in for Google Play services' GoogleAuthUtil (Google sign-in cannot be reached):
 * grants an OAuth token for any account on the device, as GoogleAccountCredential asks for it.
 */
public class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
		// GoogleAccountCredential passes null for an account that is not on the device.
		if (accountName == null) {
			throw new GoogleAuthException("BadUsername");
		}
		return "token." + accountName + "." + scope.hashCode();
	}

	/**
	 * Empty here; Play services clears the cached token.
	 */
	public static void invalidateToken(Context context, String token) {
	}
}
