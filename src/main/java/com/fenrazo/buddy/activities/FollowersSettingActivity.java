/*
 * Shows the user's followings, filters them by name as the user types, and opens SendActivity or
 * closes on button taps. onCreate takes the list that SettingsActivity holds in a static field,
 * binds it to the ListView, and installs a TextWatcher that rebuilds the adapter over the matching
 * entries on every change. When the search text is empty it goes back to the full list. The static
 * fields userid, cases and current_user_id are shared with any other class that reads them. The
 * SOAP callbacks only dismiss a progress dialog, and refreshList binds the full list again.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.adapters.FollowingListAdapter;
import com.fenrazo.buddy.model.FollowersModel;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.utils.SettingAdapterinterface;
import com.fenrazo.buddy.utils.SoapCallResponseListener;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * FollowersSettingActivity displays the list of followings, lets the user search it and invite more followers.
 *
 */
public class FollowersSettingActivity extends Activity implements SettingAdapterinterface, SoapCallResponseListener,
		View.OnClickListener 
{

	ArrayList<String> searchlist;
	private ArrayList<FollowersModel> searchfollowersarraylist;
	private ArrayList<FollowersModel> searchfollowersarraylistDuplicate;

	public static final String tag = "FollowersSettingActivity";

	/**
	 * Being static, these are shared by every instance. cases becomes 1 once any following matches
	 * a non-empty search and returns to 0 when the search text is emptied.
	 */
	public static  int  userid,cases=0;
	public static String	current_user_id = null;
	private Button backButton;
	FollowingListAdapter adapter1;
	private ListView listViewFollowing;
	ProgressDialog progressDialog = null;

	ArrayList<FollowersModel> arrayListOfFollowers = null;
	/**
	 * Refers to the same list object as SettingsActivity.arraylistoffollowing, so changes made
	 * through either name show in both.
	 */
	ArrayList<FollowingModel> arrayListOfFollowing = null;
	ArrayList<FollowingModel> searcharrayListOfFollowing = null;
	ArrayList<FollowingModel> searcharrayListOfFollowingDuplicate = null;
	SharedPreferences pref = null;
	String following_mehtod_name = "GetUserFollowings";

	private Button inviteMoreFollowers;

	EditText searchEditText;

	public static boolean isfollower = true;

	Context context;

	public FollowersSettingActivity() 
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.followers_setting_activity);
		
		// permitAll turns off StrictMode's thread checks, so network or disk work on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		context = this;

		searchfollowersarraylist = new ArrayList<FollowersModel>();
		searchfollowersarraylistDuplicate = new ArrayList<FollowersModel>();

		searcharrayListOfFollowing = new ArrayList<FollowingModel>();
		searcharrayListOfFollowingDuplicate = new ArrayList<FollowingModel>();

		searchlist = new ArrayList<String>();
		// SettingsActivity.arraylistoffollowing must already be set, otherwise the size() call in
		// the loop below throws a NullPointerException.
		arrayListOfFollowing = SettingsActivity.arraylistoffollowing;

		// Copies the references one by one into searcharrayListOfFollowing, so that list can
		// change without changing the shared list; the FollowingModel objects themselves are not
		// copied.
		for (int i = 0; i < arrayListOfFollowing.size(); i++) 
		{
			FollowingModel result = arrayListOfFollowing.get(i);
			searcharrayListOfFollowing.add(result);
		}
		Log.e("followers count", "" + arrayListOfFollowing.size());

		backButton = (Button) findViewById(R.id.followers_setting_back_btn);
		searchEditText = (EditText) findViewById(R.id.search_edit_text);

		listViewFollowing = (ListView) findViewById(R.id.list_view_following);
		listViewFollowing.setTextFilterEnabled(true);

		inviteMoreFollowers = (Button) findViewById(R.id.invite_more_followers);

		searchEditText.addTextChangedListener(new TextWatcher() 
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				searchfollowersarraylistDuplicate.clear();
				FollowersModel searchresult = null;
				for (int i = 0; i < searchfollowersarraylist.size(); i++) 
				{
					searchresult = searchfollowersarraylist.get(i);
					String fullname=searchresult.getFullname();
					
					// Both the name and the pattern are lowered, so "aL" matches "Albert". The
					// length check binds only to the upper-case side.
					if (fullname.toLowerCase().contains(s.toString().toLowerCase())
							|| fullname.toUpperCase().contains(s.toString()) && s.toString().length() != 0) 
					{
						searchfollowersarraylistDuplicate.add(searchresult);
					}
					
				}
				// Every name contains the empty string, so with empty text the loop above adds
				// every entry; this clears them again.
				if (s.toString().length() == 0) 
				{
					searchfollowersarraylistDuplicate.clear();

				}
				// Same matching for followings, tested against the full shared list rather than
				// the previous results, so deleting characters widens the result again.
				searcharrayListOfFollowingDuplicate.clear();
				FollowingModel searchresult2 = null;
				for (int i = 0; i < arrayListOfFollowing.size(); i++) 
				{
					searchresult2 = arrayListOfFollowing.get(i);
					
					String fullname = searchresult2.getFullname();
					if (fullname.toLowerCase().contains(s.toString().toLowerCase())
							|| fullname.toUpperCase().contains(s.toString()) && s.toString().length() != 0) 
					{
						cases=1;
						searcharrayListOfFollowingDuplicate.add(searchresult2);
					}
					
				}
				// A new adapter is built on each keystroke. For example, with Albert, Sally and
				// Tom and the text "al", the lowered names "albert" and "sally" contain "al" and
				// "tom" does not, so two rows show.
				adapter1 = new FollowingListAdapter(FollowersSettingActivity.this, FollowersSettingActivity.this,
						searcharrayListOfFollowingDuplicate, FollowersSettingActivity.this);
				listViewFollowing.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
				
				// an empty search shows the full list again
				if (s.toString().length() == 0) 
				{
					// With empty text the filtered adapter set just above is replaced at once by
					// one over the whole list, and cases is reset.
					searcharrayListOfFollowingDuplicate.clear();
					cases=0;
					adapter1 = new FollowingListAdapter(FollowersSettingActivity.this, FollowersSettingActivity.this,
							arrayListOfFollowing, FollowersSettingActivity.this);
					listViewFollowing.setAdapter(adapter1);
	
					adapter1.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{

			}

			@Override
			public void afterTextChanged(Editable s) 
			{

			}
		});

		// First binding shows the full shared list before any search is typed.
		adapter1 = new FollowingListAdapter(this, this, SettingsActivity.arraylistoffollowing, this);
		listViewFollowing.setAdapter(adapter1);

		backButton.setOnClickListener(this);
		inviteMoreFollowers.setOnClickListener(this);
		pref = getSharedPreferences("lean_buddy_prefrences", Context.MODE_PRIVATE);
		current_user_id = pref.getString("current_user_id", null);
		// The preference is read as a string and parsed; if "current_user_id" is missing or not a
		// number, parseInt throws NumberFormatException and onCreate fails.
		userid=Integer.parseInt(current_user_id);

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onClick(View v) 
	{
		// Both buttons use this activity as their listener, so the view id picks the action.
		if (v.getId() == R.id.followers_setting_back_btn) 
		{
			finish();
		}

		else if (v.getId() == R.id.invite_more_followers) 
		{
			Intent explicitIntent = new Intent(FollowersSettingActivity.this, SendActivity.class);
			startActivity(explicitIntent);
		}
	}

	

	@Override
	public void soapCallResponse(SoapObject response) 
	{
		Log.e("response is", "" + response); 

		// Hands off to the handler so the dialog is dismissed on the thread that owns the handler,
		// which is the thread that created the activity.
		handler.sendEmptyMessage(1);

	}

	Handler handler = new Handler() 
	{
		private ArrayList<FollowersModel> followersList;

		@Override
		public void handleMessage(android.os.Message msg) 
		{

			// Only message 1 is handled; any other code is ignored.
			switch (msg.what) 
			{
			case 1:
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				followersList = new ArrayList<FollowersModel>();

				break;
			}
		}

	};

	@Override
	public void soapCallError(String errorMessage) 
	{
		// Dismisses directly rather than through the handler, and gives the user no message about
		// the error.
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void refreshList() 
	{
		// Rebinds the unfiltered list, so any active filter is dropped from the view while the
		// search text stays in the field.
		adapter1 = new FollowingListAdapter(this, this, arrayListOfFollowing, this);
		listViewFollowing.setAdapter(adapter1);

		adapter1.notifyDataSetChanged();
	}



}
