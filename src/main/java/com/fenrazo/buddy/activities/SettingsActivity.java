package com.fenrazo.buddy.activities;

import android.app.Activity;

import com.fenrazo.buddy.model.FollowingModel;

import java.util.ArrayList;

/**
 * The settings tab.
 */
public class SettingsActivity extends Activity {
	public static ArrayList<FollowingModel> arraylistoffollowing = new ArrayList<FollowingModel>();
	public static int cases = 0;
}
