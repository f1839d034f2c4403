package com.crashlytics.android;

/**
 * Plain stand-in for the Crashlytics crash-reporting kit (a crash-reporting service, not rebuilt
 * here): it reports nothing.
 */
public class Crashlytics {
}
