/*
 * Builds a following row by inflating following_list_item into this LinearLayout and finding its
 * container, name, address and checkbox views. Callers fill these views through the getters. The
 * checkbox can be reached both through the public field and through getCheckBox.
 */
package com.fenrazo.buddy.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.utils.LeanBuddyFonts;

public class FollowingListItem extends LinearLayout {

	Typeface typeFace;

	private LinearLayout mainLayout;
	private TextView followingName;
	private TextView followingAddress;
	/**
	 * Public, so callers can read or set its checked state directly without casting.
	 */
	public CheckBox checkBox;

	public FollowingListItem(Context context) {
		super(context);
		// The views attach to this row, so the lookups below only find them after this inflate.
		LayoutInflater.from(context).inflate(R.layout.following_list_item,
				this, true);
		typeFace = LeanBuddyFonts.getFont(context, "segoeprb.ttf");

		mainLayout = (LinearLayout) findViewById(R.id.main_layout_following);
		followingName = (TextView) findViewById(R.id.following_name);
		followingAddress = (TextView) findViewById(R.id.following_address);
		checkBox = (CheckBox) findViewById(R.id.check_box_following);

	}

	public LinearLayout getMainLayout() {
		return mainLayout;
	}

	public TextView getFollowingName() {
		return followingName;
	}

	public TextView getFollowingAddress() {
		return followingAddress;
	}

	/**
	 * The declared return type is Button (CheckBox extends it through CompoundButton), so callers
	 * must cast to use isChecked or setChecked.
	 */
	public Button getCheckBox() {
		return checkBox;
	}
}
