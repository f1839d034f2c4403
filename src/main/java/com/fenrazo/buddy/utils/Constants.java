package com.fenrazo.buddy.utils;

/**
 * Values shared between screens, and the address of the web service.
 */
public class Constants {
	/** Address of the SOAP web service; the start and the tests point it at the stand-in. */
	public static String SERVICE_URL = "https://203.0.113.10/app/lbuddy.asmx";

	/** Root URL of the YouTube API that UploadService uploads videos to; tests point it at the stand-in. */
	public static String YOUTUBE_ROOT_URL = "https://www.googleapis.com/";

	/** User name picked on the followers screen, waiting to be mentioned in the feed. */
	public static String FOLLOWER_FOLLOWING_USER_NAME = "";

	/** Set by the auto check-in prompt's "Check in" so the tab group opens on the check-in tab, which clears it. */
	public static boolean isNotification = false;
}
