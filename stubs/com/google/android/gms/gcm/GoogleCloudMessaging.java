package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging's scope constant (GCM, a push service, is not rebuilt here).
 */
public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
