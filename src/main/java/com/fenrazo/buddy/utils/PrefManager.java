package com.fenrazo.buddy.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the default shared preferences.
 */
public class PrefManager {

	/** Returns "" for a key that was never saved, never null. */
	public static String readPrefString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void savePrefString(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until the value is stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
