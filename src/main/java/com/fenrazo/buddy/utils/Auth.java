package com.fenrazo.buddy.utils;

/**
 * OAuth scopes asked of the user's Google account for video uploads.
 */
public class Auth {
	/**
	 * Upload-only scope: it allows inserting videos, not managing them.
	 */
	public static final String[] SCOPES = { "https://www.googleapis.com/auth/youtube.upload" };
}
