/*
 * Builds a follower row by inflating followers_list_item into this LinearLayout and keeping its
 * container and name view for callers to fill. It also loads a font into typeFace at construction.
 */
package com.fenrazo.buddy.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.utils.LeanBuddyFonts;

public class FollowerListItem extends LinearLayout {

	Typeface typeFace;

	private LinearLayout mainlayout;
	private TextView followername;

	public FollowerListItem(Context context) {
		super(context);
		// The views attach to this row, so the lookups below only work after this call.
		LayoutInflater.from(context).inflate(R.layout.followers_list_item,
				this, true);
		typeFace = LeanBuddyFonts.getFont(context, "segoeprb.ttf");

		mainlayout = (LinearLayout) findViewById(R.id.main_layout_followers);
		followername = (TextView) findViewById(R.id.followername);

	}

	/**
	 * Callers set the follower's name text on this view.
	 */
	public TextView getFollowerName() {
		return followername;
	}

	public LinearLayout getMainLayout() {
		return mainlayout;
	}
}
