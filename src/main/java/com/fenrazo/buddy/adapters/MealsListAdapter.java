/*
 * Shows a list of meals, each row with a date header, meal type, description and a skip button,
 * and lets the user skip a meal on a SOAP server. getView formats each row and wires its button. A
 * click shows a progress dialog, records the meal's date and list position in skipDate and skipId,
 * and starts a SoapCallClass request with this adapter as its listener. The listener callbacks
 * only post a message to handler. On success, handler writes the returned meals to local storage
 * through DataAccessFactory, puts the last one back into the list at skipId and redraws; on
 * failure it only closes the dialog.
 */
package com.fenrazo.buddy.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class MealsListAdapter extends BaseAdapter implements
		SoapCallResponseListener {

	/**
	 * Indexed by month number minus one, so a month field of "3" maps to "March".
	 */
	String[] months = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	ArrayList<MealModel> arrayListOfMeals = null;
	ArrayList<MealModel> skipbreakfastarraylist = null;
	Context context = null;
	String tempDate = "";
	ProgressDialog progressDialog = null;
	int counter = 0;
	String skipDate = "";
	private LayoutInflater layoutInflater;
	int skipId = 0;
    Date currentDate ;
    int currentDay;
    
    Typeface typeFace ;

	/**
	 * The list passed in is the same one getView reads and handler changes in place, so the caller
	 * sees skipped meals replaced too.
	 */
	public MealsListAdapter(Context context,
			ArrayList<MealModel> arrayListOfMeals) {
		this.context = context;
		this.arrayListOfMeals = arrayListOfMeals;
		layoutInflater = LayoutInflater.from(context);
		typeFace = LeanBuddyFonts.getFont(context, "segoeprb.ttf");
        currentDate = new Date();
        currentDay = currentDate.getDate();
        Log.e("current day is", "" + currentDay);

	}

	@Override
	public int getCount() {

		return arrayListOfMeals.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListOfMeals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MealModel model = arrayListOfMeals.get(position);
		String date = model.getDateOfMeal();
		
       
		// dateOfMeal is read as month/day/year before the first space; for "3/14/2015 12:00:00 AM"
		// the row shows "14 March, 2015". A month outside 1 to 12, or fewer than three parts,
		// throws.
		String date_value = date.split(" ")[0];
		String[] new_date = date_value.split("/");
		String month = new_date[0];
		String monthStr = months[Integer.parseInt(month) - 1];
		String day = new_date[1];
		String year = new_date[2];
		
	

		String dateStr = day + " " + monthStr + ", " + year;
		
		
		ViewHolder vh = null;

		// A row is inflated only when there is none to recycle; its child views are looked up once
		// and kept in a ViewHolder stored as the row's tag.
		if (convertView == null) {

			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.meal_list_item, null);

			vh.mainLayout = (LinearLayout) convertView
					.findViewById(R.id.main_linear_layout_meal_list_item);
			vh.topHeaderView = (LinearLayout) convertView
					.findViewById(R.id.top_header_layout);
			vh.dateText = (TextView) convertView
					.findViewById(R.id.date_text_view);

			vh.mealTypeText = (TextView) convertView
					.findViewById(R.id.meal_type_meal_list_item);

			vh.mealDescriptionText = (TextView) convertView
					.findViewById(R.id.meal_description_meal_list_item);

			vh.skipMealButton = (Button) convertView
					.findViewById(R.id.skipButton);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The header is reset to visible first because a recycled row may have had it hidden for
		// another meal.
		vh.topHeaderView.setVisibility(View.VISIBLE);
		
 
		
		
		
		// the date header is shown only on the first meal of each day
		for ( int j = 0 ; j < arrayListOfMeals.size(); j++ ){
			
			MealModel _model = arrayListOfMeals.get(j);
			
			// The header is hidden when any meal with a lower type id has exactly the same date
			// string; with type ids 1 and 2 on one date, only the type 1 row keeps it.
			if(_model.getMealTypeId() <  model.getMealTypeId()){
				
				if(_model.getDateOfMeal().equals(model.getDateOfMeal())){
				vh.topHeaderView.setVisibility(View.GONE);
				break;
				}
			
			}
			
		}
		
		vh.dateText.setText(dateStr);

		// skip this meal on the server when online

		vh.skipMealButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utilities.isNetWorking(context)) {

					progressDialog = ProgressDialog.show(context, "",
							"Please wait..");

					Log.e("breakfast user id is"," "+ FeedsActivity.current_user_id);

					String METHOD_NAME = "SkipBreakfast";

					SoapCallClass requestThread = new SoapCallClass();
					// skipDate and skipId are single fields read back in handler when the reply
					// arrives, so they hold the values of the latest click.
					skipDate = model.getDateOfMeal();
					requestThread.setSkipMealParams(METHOD_NAME,
							FeedsActivity.current_user_id,
							model.getMealTypeId(), model.getDateOfMeal(),
							MealsListAdapter.this);
					requestThread.start();

					skipId = position;

				} else {
					Toast.makeText(
							context,
							"You seems to be offline, please check connectivity and retry.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		vh.mealTypeText.setText(model.getMealType());
		vh.mealDescriptionText.setText( model.getMealDescription());
		

		// Odd positions get white and even positions grey; both branches set a background because
		// rows are recycled.
		if (position % 2 != 0) {
			vh.mainLayout.setBackgroundResource(R.drawable.middle_white);
		} else {
			vh.mainLayout.setBackgroundResource(R.drawable.middle_grey);
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so getView does not search the layout again on each bind.
	 */
	public class ViewHolder {
		LinearLayout mainLayout;
		LinearLayout topHeaderView;
		TextView dateText;
		TextView mealTypeText;
		TextView mealDescriptionText;
		Button skipMealButton;

	}

	@Override
	public void soapCallResponse(SoapObject response) {

		skipbreakfastarraylist = new ArrayList<MealModel>();
		skipbreakfastarraylist = ParseSoapResponses.parseGetUserMeals(response);
		handler.sendEmptyMessage(1);
		Log.e("for skip meal is", "********" +arrayListOfMeals.size() );

	}

	@Override
	public void soapCallError(String errorMessage) {

		handler.sendEmptyMessage(2);

	}

	/**
	 * Message 1 means a reply was parsed into skipbreakfastarraylist, and message 2 means the call
	 * failed; both close the progress dialog if it is still showing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				if ((progressDialog != null) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}
				MealModel mealsModel = null;
				if (skipbreakfastarraylist == null) {
					Toast.makeText(context, "No meal available.",
							Toast.LENGTH_LONG).show();
				}

				if ((skipbreakfastarraylist != null)
						&& (skipbreakfastarraylist.size() > 0)) {

					// Each returned meal is stamped with skipDate and stored by updateMeals, which
					// matches the local row on that date and meal type id.
					for (int i = 0; i < skipbreakfastarraylist.size(); i++) {

						 mealsModel = skipbreakfastarraylist.get(i);
						mealsModel.setDateOfMeal(skipDate);
						DataAccessFactory.getInstance(context).updateMeals(
								context, mealsModel, skipDate);
						Toast.makeText(
								context,
								String.format("%s is skipped successfully.",
										mealsModel.getMealType()),
								Toast.LENGTH_SHORT).show();

					}

					
					
					Log.d("skip index", ":" + skipId);

					// Only the last returned meal replaces the row at skipId; notifyDataSetChanged
					// then redraws the list with it.
					arrayListOfMeals.set(skipId, mealsModel);
					notifyDataSetChanged();
				}

				break;

			// On failure the list and local storage stay as they were.
			case 2:

				if ((progressDialog != null) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}
				break;
			}

		}

	};

}
