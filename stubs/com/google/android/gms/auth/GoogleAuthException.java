package com.google.android.gms.auth;

/**
 * Plain stand-in for Google Play services' GoogleAuthException, which GoogleAccountCredential
 * catches and wraps.
 */
public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
