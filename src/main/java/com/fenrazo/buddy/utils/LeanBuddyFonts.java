/*
 * Caches typefaces loaded from the app's assets by asset name, so each font file is read from the
 * assets only once.
 */
package com.fenrazo.buddy.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from the app's assets, each loaded once.
 */
public class LeanBuddyFonts {
	/**
	 * Static, so the loaded typefaces live as long as the process and are shared by every screen.
	 */
	private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static Typeface getFont(Context context, String assetName) {
		Typeface typeface = fonts.get(assetName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetName);
			fonts.put(assetName, typeface);
		}
		return typeface;
	}
}
