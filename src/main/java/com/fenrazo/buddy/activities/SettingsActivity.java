/*
 * Keeps the static followings list that FollowersSettingActivity shows up to date each time the
 * tab resumes. When online it asks the web service for "GetUserFollowings", replaces every local
 * following row with the reply and publishes the list. When offline it loads the stored followings
 * instead. Its only button opens FollowersSettingActivity.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * The settings tab: fetches the followings that FollowersSettingActivity shows and opens that
 * screen.
 */
public class SettingsActivity extends Activity implements SoapCallResponseListener, View.OnClickListener {
	/**
	 * Shared with FollowersSettingActivity; it holds whichever list was fetched or loaded last, so
	 * opening that screen before a reply arrives shows the previous list.
	 */
	public static ArrayList<FollowingModel> arraylistoffollowing = new ArrayList<FollowingModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_activity);
		findViewById(R.id.followers_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utilities.isNetWorking(this)) {
			String current_user_id = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE).getString("current_user_id", null);
			// current_user_id is the string that Login.saveUser wrote from the int user id.
			new SoapCallClass(Integer.parseInt(current_user_id), this, "GetUserFollowings").start();
		} else {
			arraylistoffollowing = DatabaseutilityMethods.getAllFollowing(this);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, FollowersSettingActivity.class));
	}

	@Override
	public void soapCallResponse(SoapObject response) {
		ArrayList<FollowingModel> followings = ParseSoapResponses.parseGetFollowing(response);
		// All rows are deleted before the inserts, so the table ends up holding exactly the
		// server's list with no duplicates; an empty reply leaves it empty.
		DataAccessFactory.getInstance(this).deletAllFollowing();
		for (FollowingModel followingModel : followings) {
			DataAccessFactory.getInstance(this).insertFollowings(followingModel);
		}
		arraylistoffollowing = followings;
	}

	@Override
	public void soapCallError(String errorMessage) {
	}
}
