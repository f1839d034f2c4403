/*
 * Inflates the bottom_view layout into this LinearLayout and keeps the inner LinearLayout with id
 * bottom_view. Callers reach it through getBottomLayout to add their own content.
 */
package com.fenrazo.buddy.headers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenrazo.buddy.R;

public class BottomView extends LinearLayout {

	LinearLayout mainLayout;

	public BottomView(Context context) {
		super(context);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bottom_view, this, true);

		mainLayout = (LinearLayout) findViewById(R.id.bottom_view);

	}

	public LinearLayout getBottomLayout() {
		return mainLayout;
	}

}
