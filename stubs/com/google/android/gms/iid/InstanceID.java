package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for Google's InstanceID (GCM, a push service, is not rebuilt here): the
 * registration token is made once per install and per sender, and kept.
 */
public class InstanceID {
	private final SharedPreferences store;

	private InstanceID(Context context) {
		store = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope) {
		String key = authorizedEntity + "|" + scope;
		String token = store.getString(key, null);
		if (token == null) {
			// Made locally; no server is asked, unlike Google's.
			token = UUID.randomUUID().toString();
			store.edit().putString(key, token).commit();
		}
		return token;
	}
}
