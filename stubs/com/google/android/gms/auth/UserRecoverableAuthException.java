package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Plain stand-in for Google Play services' UserRecoverableAuthException: a token refused until the
 * user consents in the screen its intent opens. GoogleAccountCredential wraps it.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
