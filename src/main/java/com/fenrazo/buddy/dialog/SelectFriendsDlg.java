/*
 * Dialog that lets the user tick friends from the parent SendUploadActivity's friendsModels list.
 * It works on per-field copies of those models, so checkbox changes reach the activity only when
 * OK replaces the activity's list; Cancel and Back discard them. Typing filters the shown list by
 * username or full name, ignoring case, and select-all acts only on the rows currently shown. The
 * filtered lists hold the same copied objects as the full list, so ticks made while filtering
 * survive OK.
 */
package com.fenrazo.buddy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.activities.SendUploadActivity;
import com.fenrazo.buddy.model.FriendModel;
import com.fenrazo.buddy.views.DRMCircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectFriendsDlg extends Dialog implements View.OnClickListener{

	SendUploadActivity mParentActivity;
	/**
	 * Working copies of the parent's friends; the adapter starts out holding this same list
	 * object.
	 */
	ArrayList<FriendModel> friends = new ArrayList<FriendModel>();
	// UI
	Button btnSearch;
	EditText edtSearch;
	ListView listView;
	SelectFriendsAdapter mAdapter;
	Button btnOk;
	Button btnCancel;
	CheckBox checkAll;
	
	public SelectFriendsDlg(Context context) {
		super(context);
		
		// The context must be a SendUploadActivity, or this cast throws ClassCastException.
		mParentActivity = (SendUploadActivity) context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView. setFriendsList runs after the
		// adapter was given the friends list, and those entries still appear because it is the
		// same list object.
		super.onCreate(savedInstanceState);
		
		// Remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Make Transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// init view
		setContentView(R.layout.select_friends_dlg);
		
		// init controls
		initControls();
		
		// init list
		setFriendsList();
	}

	public void initControls() {
		// btn-search
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		
		edtSearch = (EditText) findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filters on every edit, so the search button only repeats the current filter.
				onSearch();
			}
		});
		
		listView = (ListView) findViewById(R.id.friends_list);
		mAdapter = new SelectFriendsAdapter(mParentActivity, friends);
		listView.setAdapter(mAdapter);
		
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		
		checkAll = (CheckBox) findViewById(R.id.chk_select_all);
		checkAll.setOnClickListener(this);
	}
	
	
	public void setFriendsList() {
		ArrayList<FriendModel> list = mParentActivity.friendsModels;
		
		// Each entry is copied field by field, so toggling a checkbox leaves the parent's models
		// untouched until onOk.
		friends.clear();
		for (int i = 0; i < list.size(); i++) {
			FriendModel model = new FriendModel();
			
			model.userId = list.get(i).userId;
			model.userName = list.get(i).userName;
			model.fullName = list.get(i).fullName;
			model.isSelected = list.get(i).isSelected;
			model.userImage = list.get(i).userImage;
			
			friends.add(model);
		}
		
	}
	
	@Override
    public void onBackPressed() {
        // Back behaves like Cancel and drops any unconfirmed changes.
        cancel();
    }
	
	@Override
	public void onClick(View v) {
		if (v == btnSearch) {
			onSearch();
		}
		else if (v == btnOk) {
			onOk();
		}
		else if (v == btnCancel) {
			onCancel();
		}
		else if (v == checkAll) {
			onSelectAll();
		}
	}
	
	
	public void onOk() {
		
		// Hands over the full working list, not the filtered one, so hidden friends keep their
		// state.
		mParentActivity.friendsModels = friends;		
		
		dismiss();
	}
	
	
	public void onSearch() {
		ArrayList<FriendModel> templist = new ArrayList<FriendModel>();
		
		// An empty keyword matches every friend, because contains("") is true. Example: "an"
		// matches a full name of "Dan" once both are upper-cased. A null userName or fullName
		// throws.
		String keyword = edtSearch.getText().toString();
		for (int i = 0; i < friends.size(); i++) {
			FriendModel friend = friends.get(i);
			if (friend.userName.toUpperCase().contains(keyword.toUpperCase()) || friend.fullName.toUpperCase().contains(keyword.toUpperCase())) {
				templist.add(friend);
			}
		}
		
		mAdapter.setList(templist);
		
		Log.d("onSearch", "count - " + templist.size());
	}
	
	
	public void onCancel() {
		cancel();
	}
	
	
	public void onSelectAll() {
		 // Only the rows currently shown are changed; friends hidden by the search keep their
		 // previous state.
		 for (int i = 0; i < mAdapter.getList().size(); i++) {
			 FriendModel model = mAdapter.getList().get(i);
			 if (model != null) {
				 model.isSelected = checkAll.isChecked();
			 }
		 }
		 
		 mAdapter.notifyDataSetChanged();
		 
		 Log.d("onSelectAll", "checked - " + checkAll.isChecked());
	}
	
	/**
	 * Adapter whose list reference is swapped by setList; it never copies the list.
	 */
	public class SelectFriendsAdapter extends BaseAdapter{
		Context mContext;
	    ArrayList<FriendModel> mList;
	 
	    public SelectFriendsAdapter(Context context, ArrayList<FriendModel> list){
	    	mContext = context;
	        mList = list;
	    }
	 
	    @Override
	    public int getCount() {          
	         return mList.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	         return mList.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	         // Every row reports id 0.
	         return 0;
	    }
	    
	    public void setList(ArrayList<FriendModel> list){
	        mList = list;
	        notifyDataSetChanged();
	    }
	    
	    public ArrayList<FriendModel> getList(){
	        return mList;
	    }
	    
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final FriendModel model = mList.get(position);
	    	
	    	View v = convertView;
	    	if (v == null) {
	    		v = LayoutInflater.from(mContext).inflate(R.layout.select_friends_item, null);
	    	}
	    	
	    	// Rows alternate in colour: odd positions, for example 3, get the grey drawable and
	    	// even ones white.
	    	if (position % 2 != 0) {
	            v.setBackgroundResource(R.drawable.middle_grey);
	        } else {
	            v.setBackgroundColor(Color.WHITE);
	        }
	    	
	    	DRMCircleImageView ivUserImage = (DRMCircleImageView) v.findViewById(R.id.iv_avator);
	    	TextView tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
	    	final CheckBox chkSelectFriend = (CheckBox) v.findViewById(R.id.chk_select_friend);
	    	
	    	// Picasso runs only when there is an image URL; with no URL the placeholder is shown and
	    	// any load the recycled view still waits for is dropped. A null userImage throws here.
	    	if (!model.userImage.equals("")) {
	    		Picasso.with(mContext)
	        		.load(model.userImage)
	        		.placeholder(R.drawable.lean_logo)
	        		.into(ivUserImage);        		
	        } else {
	        	Picasso.with(mContext).cancelRequest(ivUserImage);
	        	ivUserImage.setImageResource(R.drawable.lean_logo);
	        }
	    	
	    	tvUserName.setText(model.fullName);
	    	chkSelectFriend.setChecked(model.isSelected);
	    	
	    	// The listener is replaced on each bind, so a recycled row writes to the model it now
	    	// shows.
	    	chkSelectFriend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					model.isSelected = chkSelectFriend.isChecked();
				}
			});
	    	
	    	return v;
	    }
	}
}
