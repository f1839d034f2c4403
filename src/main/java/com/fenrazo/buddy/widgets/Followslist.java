/*
 * Builds a follow-list row from the custom_follow layout, exposing its container, name and address
 * text views and a checkbox. Views are found once in the constructor. The getters then return
 * those same instances.
 */
package com.fenrazo.buddy.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;

/**
 * Custom View for List Item.
 * 
 */
public class Followslist extends LinearLayout {

	/**
	 * These fields have package access, so classes in this package can also reach them without the
	 * getters.
	 */
	LinearLayout mainlayout ;
	TextView name,address;
	CheckBox check;

	public Followslist(Context context) {
		super(context);

		// The views attach to this row, so the lookups below only work after this call.
		LayoutInflater.from(context).inflate(R.layout.custom_follow, this, true);

		mainlayout=(LinearLayout) findViewById(R.id.mainlayout);
		
		name=(TextView)findViewById(R.id.name);
		address=(TextView)findViewById(R.id.address);
		check=(CheckBox) findViewById(R.id.check) ;
	}

	public LinearLayout getMainlayout() {
		return mainlayout;
	}
	
	public TextView getName() {
		
		return name ;
	}
	
	public TextView getaddress() {
		
		return address ;
	}
	
	public CheckBox getCheckBox(){
		return check;
	}

	

}
