/*
 * Inflates the top_header_view layout into this LinearLayout and keeps its header layout and date
 * TextView. The date text is given the segoeprb.ttf typeface from LeanBuddyFonts at construction.
 * Callers use the getters to fill the header, for example setting the date text.
 */
package com.fenrazo.buddy.headers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.utils.LeanBuddyFonts;

public class TopHeaderView extends LinearLayout{
	
	LinearLayout mainLayout;
	TextView dateTextview;
	Typeface typeFace;
	public TopHeaderView(Context context){	
		super(context);	
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.top_header_view, this, true);
		
		// Loaded before the findViewById calls, but the TextView must exist before the typeface
		// can be applied to it.
		typeFace=LeanBuddyFonts.getFont(context,"segoeprb.ttf");
		mainLayout=(LinearLayout)findViewById(R.id.top_header_layout);
		dateTextview=(TextView)findViewById(R.id.date_text_view);
		dateTextview.setTypeface(typeFace);
		
	}
	
	public LinearLayout getTopHeaderLayout (){
		return mainLayout;
	}
	
	public TextView getDateTextView(){
		return dateTextview;
	}

}
