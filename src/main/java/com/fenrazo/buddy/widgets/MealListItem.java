/*
 * Builds a meal row by inflating meal_list_item into this LinearLayout and finding its container,
 * meal type and description views. Callers then set the text through the getters.
 */
package com.fenrazo.buddy.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;

public class MealListItem extends LinearLayout {
	private LinearLayout mainLayout;
	private TextView mealType;
	private TextView mealDescription;
	
	public MealListItem(Context context) {
		super(context);
		// The views attach to this row, so the lookups below only work after this call.
		LayoutInflater.from(context).inflate(R.layout.meal_list_item, this, true);
		mainLayout = (LinearLayout)findViewById(R.id.main_linear_layout_meal_list_item);
		mealType = (TextView)findViewById(R.id.meal_type_meal_list_item);
		mealDescription = (TextView)findViewById(R.id.meal_description_meal_list_item);
	}

	public LinearLayout getMainLayout() {
		return mainLayout;
	}
	
	public TextView getMealType() {
		return mealType;
	}
	
	public TextView getMealDescription() {
		return mealDescription;
	}
}
