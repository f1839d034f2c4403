package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Plain stand-in for Fabric, the crash-reporting service's starter (not rebuilt here): with()
 * only records the kits it is given.
 */
public class Fabric {
	private final Crashlytics[] kits;

	private Fabric(Crashlytics[] kits) {
		this.kits = kits;
	}

	public static Fabric with(Context context, Crashlytics... kits) {
		return new Fabric(kits);
	}
}
