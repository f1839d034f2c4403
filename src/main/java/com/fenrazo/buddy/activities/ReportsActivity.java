/*
 * Shows a weight report screen with current and goal weight fields, their save buttons, and a
 * weekly line chart for one month that the previous and next buttons step through. Saves and month
 * fetches run as SOAP requests on SoapCallClass threads. The soapCallResponse and soapCallError
 * callbacks only post numbered messages to handler, which updates the views, stores weekly rows
 * through DataAccessFactory and rebuilds the chart from the local database. The shared weightClick
 * field tells soapCallResponse which request a reply belongs to. onResume sets today, currentmonth
 * and the graph month and year, which the handler and the month buttons rely on afterwards.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.model.WeekWeightGraphModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.UpdateMealplan;
import com.fenrazo.buddy.utils.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.ksoap2.serialization.SoapObject;

public class ReportsActivity extends Activity implements SoapCallResponseListener, View.OnClickListener {

	/**
	 * Log tag used by the date trace in onResume.
	 */
	public static final String tag = "ReportsActivity";
	
	Date date;
	/**
	 * Assigned in onResume; handler cases 1 and 2 send its text again to refresh the current month
	 * after a save, so they need onResume to have run.
	 */
	java.sql.Date today;
	/**
	 * Zero-based month from Calendar.MONTH (January is 0), unlike currentmonth and graphmonth,
	 * which count from 1.
	 */
	int calendarMonth;
	int currentyear;
	int dateofmonth;
	private GraphicalView graphicalView;	
	/**
	 * Number of series getWeightDataset builds: index 0 plots initial weights and index 1 plots
	 * goal weights.
	 */
	private static final int SERIES_NR = 2;
	private String[] mMenuText;
	private String[] mMenuSummary;	
	String currentMonthText;
	/**
	 * One-based month parsed from today in onResume; the next button clears the chart for any
	 * month after it.
	 */
	int currentmonth;
	/**
	 * Month and year of the chart on screen. The previous and next buttons step them, wrapping 0
	 * to 12 and 13 to 1 with a matching year change.
	 */
	int graphmonth;
	int graphYear;
	Context context;
	String dateTime;
	String currentmonthvalue;
	private String currentmonthname;
	Calendar cl;
	private String registration_month;
	ArrayList<Double> arrayListSeriesOneValues = null;
	ArrayList<Double> arrayListSeriesTwoValues = null;
	
	/**
	 * Rows parsed from the latest graph reply; soapCallResponse replaces the list and handler
	 * cases 4 and 5 store it.
	 */
	private ArrayList<WeekWeightGraphModel> weekweightarraylist;
	/**
	 * Rows read back from the local database for the shown month; the only input getWeightDataset
	 * plots.
	 */
	private ArrayList<WeekWeightGraphModel> weekweightdetaillist;
	UserLeanBuddyModel userLeanBuddyModel = null;
	SharedPreferences pref = null;
	private EditText currentWeightEditText;
	private Button currentWeightSaveButton;
	private Button goalWeightSaveButton;
	private EditText goalWeightEditText;
	private ImageView graphImageView;
	private TextView weightTypeLabel1;
	private TextView weightTypeLabel2;
	private TextView weightTypeLabel3;
	private TextView weightTypeLabel4;
	private LinearLayout graphLinearLayout;
	LinearLayout.LayoutParams params;
	
	private Button previousButton;
	private Button nextButton;
	private String registration_date;
	Typeface typeFace;
	TextView currentDateLebel;
	TextView currentWeightLebel;
	ProgressDialog progressDialog = null;
	TextView weekText;
	TextView weight_text;
	/**
	 * Unit code from the week rows: 1 pounds, 2 kilograms, 3 stones. Each row overwrites it, so
	 * the last row read decides the unit used by the onClick conversions and setChartSettings.
	 */
	private int nWeightType;
	 XYMultipleSeriesDataset dataset;
	  XYMultipleSeriesRenderer renderer;
	  TextView weightToGo;
	/**
	 * English month name for graphmonth; together with the year text it is the key for the local
	 * database lookup.
	 */
	String new_month = null;
	/**
	 * Weights in the display unit. They are loaded from preferences in onCreate (0 when nothing is
	 * stored) and written back by the handler.
	 */
	float currentWeightNew = 0.00f;
	float goalWeightNew = 0.00f;
	String user_id = null;
	int weight_change = 0;
	TextView monthName;
	float weightdiffenceNew;
	/**
	 * Request marker read by soapCallResponse: 1 while a current-weight save is pending, 0 while a
	 * goal save is pending, 3 when the next graph reply is for the current month, and 5 after a
	 * graph reply has been drawn. Replies that arrive while it is 0 or 1 are never parsed as graph
	 * rows.
	 */
	private int weightClick = 3;
	int userID;
	/**
	 * Unit of the first row of the previous reply, defaulting to 1, set at the top of
	 * soapCallResponse.
	 */
	int weightType;
	/**
	 * The no-argument Handler binds to the thread that creates the activity. The SOAP callbacks
	 * therefore post message codes here, and all view changes happen in this method: 1 current
	 * weight saved, 2 goal saved, 3 call failed, 4 graph rows received, 6 empty graph reply.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings({ "static-access",
			"unused" })
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Current weight saved on the server: mirror the value locally, refresh the displayed
			// difference and refetch the current month's graph.
			case 1:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(context, " Weight updated successfuly.", 3000).show();
				 userLeanBuddyModel = new UserLeanBuddyModel();
				 // The text was already checked in onClick to be a whole number from 1 to 500, so
				 // the parse below succeeds.
				 DataAccessFactory.getInstance(context).updateCurrentweight(currentWeightEditText.getText().toString().trim());
				 currentWeightNew = Integer.parseInt(currentWeightEditText.getText().toString());
				 // A negative difference becomes its magnitude through getWeight. Example: current
				 // 150 and goal 160 give -10.0, getWeight returns "10.0", and the label shows 10.
				 weightdiffenceNew =  currentWeightNew - goalWeightNew;
				 if(weightdiffenceNew < 0){
					 weightdiffenceNew = Float.parseFloat(getWeight(""+weightdiffenceNew)) ;
						
					}
		         userLeanBuddyModel.setGoalWeight(goalWeightNew);
		         pref.edit().putFloat("goal_weight_new", userLeanBuddyModel.getGoalWeight()).commit();
		         userLeanBuddyModel.setCurrentWeight(currentWeightNew);
		         pref.edit().putFloat("current_weight_new", userLeanBuddyModel.getCurrentWeight()).commit();
		         currentWeightLebel.setText(""+(int)userLeanBuddyModel.getCurrentWeight());
		         // The added 0.02 lifts values a hair below a whole number before truncation.
		         // Example: 9.99 becomes 10.01 and is shown as 10.
		         weightToGo.setText(""+(int)(weightdiffenceNew + 0.02f));
		     	// Resetting to 3 makes soapCallResponse parse the refetch reply and makes case 4
		     	// treat it as the current month.
		     	weightClick = 3;
				SoapCallClass requestThread = new SoapCallClass(userID, ReportsActivity.this, "GetUserWeightDetailsMonthwise",today.toString());
				requestThread.start();
				// getWeightRenderer adds series renderers to whatever renderer it is given, so a
				// fresh renderer keeps the next chart from inheriting the previous chart's
				// entries.
				dataset = new XYMultipleSeriesDataset();

				renderer = new XYMultipleSeriesRenderer();
				break;

			// Goal weight saved on the server. Both fields must be non-empty before they are
			// parsed.
			case 2:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(goalWeightEditText.getText().toString().length()<1||currentWeightEditText.getText().toString().length()<1){
					Toast.makeText(ReportsActivity.this, "Please input correct data.", Toast.LENGTH_LONG).show();
				}else{
					 userLeanBuddyModel = new UserLeanBuddyModel();
					 DataAccessFactory.getInstance(context).updateGoalweight(goalWeightEditText.getText().toString().trim());
					 goalWeightNew = Integer.parseInt(goalWeightEditText.getText().toString().trim());
					 currentWeightNew = Integer.parseInt(currentWeightEditText.getText().toString());
					 Toast.makeText(context, "Weight updated successfuly.", 3000).show();
					 // The difference uses the same current-minus-goal order and magnitude step as
					 // case 1; here the label truncates without the 0.02 lift.
					 weightdiffenceNew =  currentWeightNew - goalWeightNew;
					 if(weightdiffenceNew < 0){
						 weightdiffenceNew = Float.parseFloat(getWeight(""+weightdiffenceNew)) ;
						
					}
			         userLeanBuddyModel.setGoalWeight(goalWeightNew);
				     pref.edit().putFloat("goal_weight_new", userLeanBuddyModel.getGoalWeight()).commit();
				     Log.e("goal weight is changed to",goalWeightNew+"and model value is"+userLeanBuddyModel.getGoalWeight());
				     weightToGo.setText(""+(int)weightdiffenceNew);
				     weightClick = 3;
						SoapCallClass requestThread1 = new SoapCallClass(userID, ReportsActivity.this, "GetUserWeightDetailsMonthwise",today.toString());
						requestThread1.start();
						dataset = new XYMultipleSeriesDataset();

						renderer = new XYMultipleSeriesRenderer();
				}
				break;
			// Sent by soapCallError for any failed call: only the dialog and a toast are handled,
			// and weightClick keeps its value.
			case 3: 
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(context, "Internet connection lost. Please check connectivity and retry.", 3000).show();
				break;
			// Graph rows arrived. They are saved to the local database first, and the chart is
			// then drawn from rows read back from it, never from the reply list directly.
			case 4:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				
				Log.e("weekweightarraylist in handler 4",""+weekweightarraylist.size());
				for(int i=0; i<weekweightarraylist.size(); i++){
					WeekWeightGraphModel weekWeightGraphModel =  weekweightarraylist.get(i);
					// Only the part before the first space of each date is stored; see
					// getStartDate.
					String start_date = getStartDate(weekWeightGraphModel.getStartDate());
					String end_date = getEndDate(weekWeightGraphModel.getEndDate());
					Log.e("I am inserting valuse", "I am inserting valuse");
					DataAccessFactory.getInstance(context).insertWeekWeightGraph(weekWeightGraphModel,start_date,end_date);
					
					// Only rows whose initial and goal weights are both positive update the
					// fields, and each qualifying row overwrites the last, so the final one
					// decides what is shown.
					float currentWeightTemp = Float.parseFloat(weekWeightGraphModel.getInitialWeight());
					float goalWeightTemp = Float.parseFloat(weekWeightGraphModel.getGoalWeight());
					
					 // Kept in the field so that setChartSettings and later saves in onClick use
					 // this unit.
					 nWeightType = weekWeightGraphModel.getWeightType();
					 
					 // Server weights are in pounds; the conversions below bring them into the
					 // row's display unit before the labels and fields are set.
					 if(currentWeightTemp > 0 && goalWeightTemp > 0 )
					 {
					
				 userLeanBuddyModel = new UserLeanBuddyModel();
				 currentWeightNew = currentWeightTemp;
				 goalWeightNew = goalWeightTemp;
				 
				 // Pounds need no conversion, so only the unit labels change.
				 if(nWeightType == 1)
				 {
					 weightTypeLabel1.setText("lbs");
					 weightTypeLabel2.setText("lbs");
					 weightTypeLabel3.setText("lbs");
					 weightTypeLabel4.setText("lbs");
				 }
				 // Unit conversion from pounds: 2 gives kilograms (x0.453592), 3 gives stones
				 // (x0.0714286); the extra 0.02 rounds up values a hair below a whole number
				 // before the (int) casts that follow. Example: 154 lb gives 69.85 + 0.02 = 69.87,
				 // shown as 69. The difference of two such values gets its own 0.02 where it is shown.
				 if(nWeightType == 2)
				 {
					currentWeightNew = currentWeightNew * 0.453592f + 0.02f;
					goalWeightNew = goalWeightNew * 0.453592f + 0.02f;
					weightTypeLabel1.setText("kgs");
					weightTypeLabel2.setText("kgs");
					weightTypeLabel3.setText("kgs");
					weightTypeLabel4.setText("kgs");
				 }
				 else if(nWeightType == 3)
				 {
					 
					currentWeightNew = currentWeightNew * 0.0714286f + 0.02f;
					goalWeightNew = goalWeightNew * 0.0714286f + 0.02f;
					weightTypeLabel1.setText("stones");
					weightTypeLabel2.setText("stones");
					weightTypeLabel3.setText("stones");
					weightTypeLabel4.setText("stones");
				 }
				 // Both values are already in the display unit here, so the difference and its
				 // label are in that unit too.
				 weightdiffenceNew =  currentWeightNew - goalWeightNew;
				 if(weightdiffenceNew < 0){
					 weightdiffenceNew = Float.parseFloat(getWeight(""+weightdiffenceNew)) ;
						
					}
		         // Persisting both values lets onCreate and onStart show them on the next visit
		         // without waiting for a reply.
		         userLeanBuddyModel.setGoalWeight(goalWeightNew);
		         pref.edit().putFloat("goal_weight_new", userLeanBuddyModel.getGoalWeight()).commit();
		         userLeanBuddyModel.setCurrentWeight(currentWeightNew);
		         pref.edit().putFloat("current_weight_new", userLeanBuddyModel.getCurrentWeight()).commit();
		         currentWeightLebel.setText(""+(int)userLeanBuddyModel.getCurrentWeight());
		         currentWeightEditText.setText(""+(int)userLeanBuddyModel.getCurrentWeight());
		         goalWeightEditText.setText(""+(int)userLeanBuddyModel.getGoalWeight());
		         weightToGo.setText(""+(int)(weightdiffenceNew + 0.02f));
					 }
				}
				
				Log.e("weekweightarraylist in handler 4 after loop",""+weekweightarraylist.size());
				Log.e("weightClick",""+weightClick);
				// Mode 3 means the reply came from onResume or from a save refresh, so the current
				// month is read and the graph position resets to it. Otherwise the month chosen
				// with the previous button (new_month, graphYear) is read.
				if(weightClick==3){
					Log.e("I am in If in handler 4", "I am in If in handler 4");
					weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, currentmonthname, currentyear+"");
					monthName.setText(currentmonthname+" "+currentyear);
				    graphmonth = currentmonth;
				    graphYear = currentyear;
				}else{
					Log.e("I am in else in handler 4", "I am in else in handler 4");
					 weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, new_month,  graphYear+"");
				}
				 // Marks the graph reply as handled; later graph replies still get parsed but take
				 // the else branch above.
				 weightClick = 5;
				 // The order matters: getWeightRenderer adds an empty series to the dataset that
				 // getWeightDataset has just created, and setChartSettings reads the nWeightType
				 // that getWeightDataset last set.
				 getWeightDataset();
				    getWeightRenderer();
				    // Both branches clear graph_linear_layout and attach a new chart view built
				    // from the current dataset and renderer.
				    if (graphicalView == null) {
				    	Log.e("############","in the loop");
				    	Log.e("I am in if of graphicalView", "I am in if of graphicalView");
						LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
						layout.removeAllViews();
						graphicalView = ChartFactory.getLineChartView(ReportsActivity.this, dataset, renderer);
						layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				    } else {
				    	Log.e("I am in else of graphicalView", "I am in else of graphicalView");
				    	try{
				    		LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
				    		layout.removeAllViews();
				    		graphicalView =  ChartFactory.getLineChartView(ReportsActivity.this, dataset, renderer);
				    		layout.addView(graphicalView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				    	}catch(Exception e){
				    		e.printStackTrace();
				    	}
				   
				    }
				break;
				
			// Stores the parsed rows like case 4 but leaves the weight fields alone, then reads
			// new_month for currentyear and redraws.
			case 5:
				
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, new_month,  graphYear+"");
				for(int i=0; i<weekweightarraylist.size(); i++){
					WeekWeightGraphModel weekWeightGraphModel =  weekweightarraylist.get(i);
					String start_date = getStartDate(weekWeightGraphModel.getStartDate());
					String end_date = getEndDate(weekWeightGraphModel.getEndDate());
					DataAccessFactory.getInstance(context).insertWeekWeightGraph(weekWeightGraphModel,start_date,end_date);
				}
				weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, new_month,  currentyear+"");
			    getWeightDataset();
			    getWeightRenderer();
			   
			    if (graphicalView == null) {
			    	Log.e("############","in the loop");
					LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					graphicalView = ChartFactory.getLineChartView(ReportsActivity.this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			    } else {
			    	LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					layout.removeAllViews();
					graphicalView = ChartFactory.getLineChartView(ReportsActivity.this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			    }
				break;
				
			// Empty graph reply: the chart area is cleared so no earlier month stays on screen.
			// Control then falls into default, which only breaks.
			case 6:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
	    		layout.removeAllViews();
			
			default:
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.reports_activity);
		
		// One typeface instance is shared by the weight label and both edit fields.
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		
		weekweightarraylist = new ArrayList<WeekWeightGraphModel>();		
		weekweightdetaillist =  new ArrayList<WeekWeightGraphModel>();
		context =  ReportsActivity.this; 
		cl = Calendar.getInstance();
		calendarMonth = cl.get(Calendar.MONTH);
		currentyear=cl.get(Calendar.YEAR);
		dateofmonth=cl.get(Calendar.DAY_OF_MONTH);
		dateTime = dateofmonth+"/"+calendarMonth+"/"+currentyear;
		Log.e("values from gregorian year","value is"+dateTime);
		pref = getSharedPreferences("lean_buddy_prefrences", Context.MODE_PRIVATE);
		// Default values are the 0 initializers, so a first visit shows 0 in both fields.
		currentWeightNew = pref.getFloat("current_weight_new", currentWeightNew);
		goalWeightNew = pref.getFloat("goal_weight_new", goalWeightNew);
		user_id = pref.getString("current_user_id", null);
		// The screen requires a numeric "current_user_id" in preferences; a missing or non-numeric
		// value makes parseInt throw here.
		userID = Integer.parseInt(user_id);
		weight_change = pref.getInt("weightChange", weight_change);
		registration_date = pref.getString("REGISTRATION_DATE", registration_date);
		// getRegistrationMonth takes the text before the first space and then its part before the
		// first '/', so a value shaped month/day/year followed by a time yields the month.
		registration_month = getRegistrationMonth(registration_date);
		monthName = (TextView) findViewById(R.id.month_name);
		
		weightTypeLabel1 = (TextView) findViewById(R.id.weightTypeLabel1);
		weightTypeLabel2 = (TextView) findViewById(R.id.weightTypeLabel2);
		weightTypeLabel3 = (TextView) findViewById(R.id.weightTypeLabel3);
		weightTypeLabel4 = (TextView) findViewById(R.id.weightTypeLabel4);
		
		graphImageView = (ImageView) findViewById(R.id.graph_image);
		currentDateLebel = (TextView) findViewById(R.id.current_date_lebel);
		currentWeightLebel = (TextView) findViewById(R.id.current_weight_lebel);
		weightToGo = (TextView) findViewById(R.id.weight_to_go_lebel);
		weight_text = (TextView)findViewById(R.id.weight_text);
		weight_text.setTypeface(typeFace);
		currentWeightEditText = (EditText)findViewById(R.id.edit_current_weight_edit_text);
		currentWeightEditText.setTypeface(typeFace);
		currentWeightSaveButton = (Button) findViewById(R.id.current_weight_save_btn);
		goalWeightEditText = (EditText)findViewById(R.id.edit_goal_weight_edit_text);
		goalWeightEditText.setTypeface(typeFace);
		goalWeightSaveButton = (Button) findViewById(R.id.goal_weight_save_btn);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,240);
		graphLinearLayout = (LinearLayout) findViewById(R.id.graph_linear_layout);
		previousButton = (Button) findViewById(R.id.previous_graph_btn);
		nextButton = (Button) findViewById(R.id.next_graph_btn);
		dataset = new XYMultipleSeriesDataset();
		
		currentWeightSaveButton.setOnClickListener(this);
		goalWeightSaveButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Runs before each onResume when the screen becomes visible and fills the fields from the
	 * stored weights.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		graphYear = currentyear;
		currentWeightEditText.setText("" +(int) currentWeightNew);
		goalWeightEditText.setText(""+(int)goalWeightNew);
		currentWeightLebel.setText(""+(int)currentWeightNew);
		 // Difference computed as goal minus current, then made positive. Example: goal 150 and
		 // current 160 give -10, getWeight returns "10.0", and 10.02 is shown as 10.
		 weightdiffenceNew = goalWeightNew - currentWeightNew;
		 if(weightdiffenceNew < 0){
				weightdiffenceNew = Float.parseFloat(getWeight("" + weightdiffenceNew));
			}
			weightToGo.setText("" + (int) (weightdiffenceNew + 0.02f));
	}
	
	/**
	 * Dispatches the two save buttons and the two month buttons by view id.
	 */
	@Override
	public void onClick(View v) {
		
		// Input checks run in order: empty, all-zero text of one to four characters, then a value
		// above 500. Only text passing all of them is sent.
		if (v.getId() == R.id.current_weight_save_btn) {
			String current_weight = currentWeightEditText.getText().toString()
					.trim();
			if (current_weight.length() == 0)
			{
				Toast.makeText(context, "Current weight/Goal weight can not be empty.", Toast.LENGTH_LONG)
						.show();
			} else if (current_weight.equals("0")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", Toast.LENGTH_LONG)
						.show();
			} else if (current_weight.equals("00")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", Toast.LENGTH_LONG)
						.show();
			} else if (current_weight.equals("000")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", Toast.LENGTH_LONG)
						.show();
			} else if (current_weight.equals("0000")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", Toast.LENGTH_LONG)
						.show();
			} else if (Integer.parseInt(current_weight) > 500) {
				Toast.makeText(context, "Current weight/Goal weight can not be 0 or greater than 500.", Toast.LENGTH_LONG)
						.show();
			} else {
									
				// The entered number is in the display unit chosen by nWeightType and is converted
				// to pounds before sending.
				int nCurrentWeight = Integer.parseInt(current_weight);
				float fCurrentWeight = nCurrentWeight;
 		    	
				// Converting the entered weight to lbs
		    	if(nWeightType == 2)
		    	{
		    		// Kilograms to pounds. Example: 70 kg becomes about 154.32 lb.
		    		fCurrentWeight = fCurrentWeight *  2.20462f;
		    	}
		    	else if(nWeightType == 3)
		    	{
		    		// Dividing by the stones factor multiplies by about 14. Example: 11 st becomes
		    		// about 154 lb.
		    		fCurrentWeight = fCurrentWeight / 0.0714286f;
		    	}
		    	
		    	String strCurrentWeight = String.valueOf(fCurrentWeight);
				
				// The dialog can be cancelled by the user (last argument true); otherwise the
				// handler dismisses it when a reply message arrives.
				progressDialog = ProgressDialog.show(this, "","Please wait..", false, true);
				// Set before the thread starts so the reply is routed as a current-weight save,
				// not as graph data.
				weightClick = 1;
				Log.e("user id is",""+ userID);	
				String METHOD_NAME =  "UpdateCurrentGoalWeight";
				// The weight goes in the first of the two value slots and an empty string in the
				// second; the goal save does the reverse.
				SoapCallClass requesThread = new SoapCallClass(userID, this, METHOD_NAME,strCurrentWeight,""); 
				requesThread.start();
			}
		}

		else if (v.getId() == R.id.goal_weight_save_btn) {
			String goal_weight = goalWeightEditText.getText().toString().trim();
					
			
			if (goal_weight.length() == 0) {
				Toast.makeText(context, "Current Weight/Goal weight can not be empty.", 3000).show();
			}
			else if (goal_weight.equals("0")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", 3000).show();
			} else if (goal_weight.equals("00")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", 3000).show();
			} else if (goal_weight.equals("000")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", 3000).show();
			} else if (goal_weight.equals("0000")) {
				Toast.makeText(context, "Current weight/goal weight can not be 0.", 3000).show();
			} else  {
				int goal_weight_limit = Integer.parseInt(goal_weight);
				if(goal_weight_limit > 500)
				{
					Toast.makeText(context, "Current weight/goal weight can not be 0 or greater than 500.", 3000).show();
				}
				else
				{
					int nGoalWeight = Integer.parseInt(goal_weight);
					float fGoalWeight = nGoalWeight;
					// Converting the entered weight to lbs
			    	if(nWeightType == 2)
			    	{
			    		fGoalWeight = fGoalWeight *  2.20462f;
			    	}
			    	else if(nWeightType == 3)
			    	{
			    		fGoalWeight = fGoalWeight / 0.0714286f;
			    	}
			    	
			    	String strGoalWeight = String.valueOf(fGoalWeight);
					
						progressDialog = ProgressDialog.show(this, "","Please wait..", false, true);
					 // Mode 0 marks a pending goal save for soapCallResponse.
					 weightClick = 0;
					String METHOD_NAME =  "UpdateCurrentGoalWeight";
					SoapCallClass requesThread = new SoapCallClass(userID, this, METHOD_NAME,"",strGoalWeight); 
					requesThread.start();
				}
				
				
			}
		}
		
		else if (v.getId() == R.id.previous_graph_btn) {
			
			// Every path below either dismisses this dialog or leaves it to the handler after a
			// network request.
			progressDialog = ProgressDialog.show(this, "","Please wait..", false, true);
			if(graphmonth == Integer.parseInt(registration_month))
			{
			}
			// Only the month number is compared with the registration month. When it is earlier,
			// the dialog goes and the chart area is cleared, and the step back still happens.
			if(graphmonth < Integer.parseInt(registration_month))
			{
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
	    		layout.removeAllViews();
				
			}
			// Example: stepping back from month 1 gives 0, which wraps to 12 and decrements
			// graphYear.
			graphmonth = graphmonth - 1;
			Log.e("grpah month value is",""+graphmonth);
			if (graphmonth == 0) {
				graphmonth = 12;
				graphYear--;
			}
			
			// Maps graphmonth 1 to 12 to the English month name used as the database key.
			if (graphmonth == 1)
				new_month = "January";
			if (graphmonth == 2)
				new_month = "February";
			if (graphmonth == 3)
				new_month = "March";
			if (graphmonth == 4)
				new_month = "April";
			if (graphmonth == 5)
				new_month = "May";
			if (graphmonth == 6)
				new_month = "June";
			if (graphmonth == 7)
				new_month = "July";
			if (graphmonth == 8)
				new_month = "August";
			if (graphmonth == 9)
				new_month = "September";
			if (graphmonth == 10)
				new_month = "October";
			if (graphmonth == 11)
				new_month = "November";
			if (graphmonth == 12)
				new_month = "December";
			monthName.setText(new_month+" "+graphYear);
			
			Log.e("weekweightdetaillist",""+weekweightdetaillist.size());
			Log.e("new_month",""+new_month);
			Log.e("graphYear",""+graphYear);
			// The local database is checked first; the server is asked only when it holds no rows
			// for this month.
			weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, new_month,  graphYear+"");
			
			if (weekweightdetaillist.size() == 0) {
				if (Utilities.isNetWorking(context)) {
					Log.e("user id in the method is",""+ userID);	
					String METHOD_NAME =  "GetUserWeightDetailsMonthwise";
					String datetosend= today.toString();
					 // The request date is graphYear, the zero-padded month, then day 28, a day
					 // every month has. Example: month 3 gives "03" and a date ending in -03-28.
					 datetosend=""+graphmonth;
					if(graphmonth < 10)
					{
						datetosend = "0" + datetosend;
					}
					if (currentmonth == 12) {
					}
					 // Clearing graphicalView and the chart objects makes handler case 4 build a
					 // fresh chart. Once the first draw has set weightClick to 5, case 4 reads the
					 // month back through new_month and graphYear.
					 dataset = new XYMultipleSeriesDataset();
					    renderer = new XYMultipleSeriesRenderer();
					    graphicalView = null;
					
					SoapCallClass requestThread = new SoapCallClass(userID, ReportsActivity.this, METHOD_NAME,graphYear + "-"
									+ datetosend + "-28");
					requestThread.start();
				}
				else if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
			// Rows are already cached, so the chart is drawn immediately without a request.
			if (weekweightdetaillist.size() != 0) {
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				dataset = new XYMultipleSeriesDataset();
			    renderer = new XYMultipleSeriesRenderer();
			    getWeightDataset();
			    getWeightRenderer();

			    if (graphicalView == null) {

					LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			    } else {
			    	LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					layout.removeAllViews();
					graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			    }
			}
						
		}
		
		else if (v.getId() == R.id.next_graph_btn) {
			
			// Example: stepping forward from 12 gives 13, which wraps to 1 and increments
			// graphYear.
			graphmonth = graphmonth + 1;
			Log.e("grpah month value is",""+graphmonth);
			if (graphmonth == 13) {
				graphmonth = 1;
				graphYear++;
			}
			
			if (graphmonth == 1)
				new_month = "January";
			if (graphmonth == 2)
				new_month = "February";
			if (graphmonth == 3)
				new_month = "March";
			if (graphmonth == 4)
				new_month = "April";
			if (graphmonth == 5)
				new_month = "May";
			if (graphmonth == 6)
				new_month = "June";
			if (graphmonth == 7)
				new_month = "July";
			if (graphmonth == 8)
				new_month = "August";
			if (graphmonth == 9)
				new_month = "September";
			if (graphmonth == 10)
				new_month = "October";
			if (graphmonth == 11)
				new_month = "November";
			if (graphmonth == 12)
				new_month = "December";
			monthName.setText(new_month+" "+graphYear);
			// Months after the current one are cleared.
			if(graphYear * 12 + graphmonth > currentyear * 12 + currentmonth)
			{
				
				LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
				layout.removeAllViews();
			}
			// On this path only rows already in the local database are drawn.
			weekweightdetaillist = DatabaseutilityMethods.getweekweightdetails(context, new_month,  graphYear+"");
			
			Log.e("result from database in the next button  is",""+weekweightdetaillist.size());
			if (weekweightdetaillist.size() == 0) {	
				
				if (Utilities.isNetWorking(context))
				{
				}
				
			}
			// getWeightDataset replaces dataset itself, so only the renderer needs a new instance
			// here.
			if (weekweightdetaillist.size() != 0) {
				renderer = new XYMultipleSeriesRenderer();
			    getWeightDataset();
			    getWeightRenderer();

			    if (graphicalView == null) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			    } else {
			    	LinearLayout layout = (LinearLayout) findViewById(R.id.graph_linear_layout);
					layout.removeAllViews();
					graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
					layout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			    }
			    
			}
		}
	}
	
	/**
	 * Sets today and currentmonth, starts the current month's graph fetch when the network is up,
	 * and resets the graph position and labels to the current month.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Date date1 = new Date();
		Log.d(tag, "UTIL DATE >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " +date1);
		// today is the current date as a java.sql.Date, whose toString is yyyy-MM-dd; both the
		// month parse and the later fetch requests depend on that format.
		today = UtilDateToSqlDate(date1);
		// getCurrentMonth returns the MM part, such as "07", which parses to 7.
		currentMonthText = getCurrentMonth(today.toString());
		currentmonth = Integer.parseInt(currentMonthText);
		// Without a network no request is sent, and the chart area is left as it was.
		if (Utilities.isNetWorking(context)) {
			String METHOD_NAME =  "GetUserWeightDetailsMonthwise";
			currentmonthvalue = "" + calendarMonth;
			if (currentmonth < 10) {
				currentmonthvalue = "" + "0" + currentmonthvalue;
			}
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				new java.sql.Date(dateFormat.parse("1234-01-01").getTime());
			}
			catch (ParseException ex) { ex.printStackTrace(); }
			// The dialog is shown before the thread starts; handler cases 3, 4, 5 and 6 dismiss
			// it.
			progressDialog = ProgressDialog.show(this, "","Please wait..", false, true);
			SoapCallClass requestThread = new SoapCallClass(userID, ReportsActivity.this, METHOD_NAME,today.toString());
			requestThread.start();
		}
		// The graph position always returns to the current month on resume, whatever month was
		// shown before.
		graphmonth = currentmonth;
		graphYear=currentyear;
		if (currentmonth == 1)
			new_month = "January";
		if (currentmonth == 2)
			new_month = "February";
		if (currentmonth == 3)
			new_month = "March";
		if (currentmonth == 4)
			new_month = "April";
		if (currentmonth == 5)
			new_month = "May";
		if (currentmonth == 6)
			new_month = "June";
		if (currentmonth == 7)
			new_month = "July";
		if (currentmonth == 8)
			new_month = "August";
		if (currentmonth == 9)
			new_month = "September";
		if (currentmonth == 10)
			new_month = "October";
		if (currentmonth == 11)
			new_month = "November";
		if (currentmonth == 12)
			new_month = "December";
		currentmonthname = new_month;
		monthName.setText(new_month+" "+currentyear);
		currentDateLebel.setText(dateofmonth+ " "+currentmonthname+" "+currentyear);
		currentWeightEditText.setText("" + (int) currentWeightNew);
		goalWeightEditText.setText(""+(int)goalWeightNew);
		graphmonth = currentmonth;
		graphYear = currentyear;
		// Fresh chart objects for the first draw of handler case 4.
		renderer=new XYMultipleSeriesRenderer();
		dataset = new XYMultipleSeriesDataset();
		
	}
	
	/**
	 * Pairs mMenuText[i] with mMenuSummary[i] under the keys "name" and "desc". mMenuSummary must
	 * be at least as long as mMenuText.
	 */
	private List<Map<String, String>> getListValues() {
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();
		int length = mMenuText.length;
		for (int i = 0; i < length; i++) {
			Map<String, String> v = new HashMap<String, String>();
			v.put("name", mMenuText[i]);
			v.put("desc", mMenuSummary[i]);
			values.add(v);
		}
		return values;
	}
	/**
	 * Builds two XYSeries from weekweightdetaillist, with the week number as x. Pound values are
	 * converted to the row's unit and clamped just inside the Y range that setChartSettings sets,
	 * so every point stays visible.
	 */
	private XYMultipleSeriesDataset getWeightDataset(){
		dataset = new XYMultipleSeriesDataset();
		Log.e("in the dataset method weekweight graph is","***********"+weekweightdetaillist.size());
		  // Pass 0 builds the "WEEK" series from initial weights and pass 1 the "WEIGHT" series
		  // from goal weights; they are added in that order.
		  for (int i = 0; i < SERIES_NR; i++) {
			  Log.e("in the for loop","***********"+weekweightdetaillist.size());
			  String  weekValue = null;
			  if(i==0){
				  XYSeries series = new XYSeries("WEEK");
	        		for( int j = 0; j< weekweightdetaillist.size(); j++){
	        			WeekWeightGraphModel weekWeightGraphModel = weekweightdetaillist.get(j);
	        			weekValue = weekWeightGraphModel.getWeek();
	        			String initialweightgraph = weekWeightGraphModel.getInitialWeight();
	        			String goalWeightGraph = weekWeightGraphModel.getGoalWeight();
	        			nWeightType = weekWeightGraphModel.getWeightType();
	        			float current_weight = Float.parseFloat(initialweightgraph);
	        			// Pounds outside 100 to 300 are moved just inside it. Example: 90 lb plots
	        			// as 103 and 320 lb as 297.
	        			if(nWeightType == 1)
	        			{
	        				if(current_weight < 100)
	        				{
	        					current_weight = 103;
	        				}
	        				if(current_weight > 300)
	        				{
	        					current_weight = 297;
	        				}
	        				series.add(Integer.parseInt(weekValue), current_weight);
	        				
	        			}
	        			if(nWeightType == 2)
	        			{
	        				// Example: 200 lb gives about 90.72 kg, which is inside 50 to 150 and
	        				// plotted unchanged. In this series, a row whose unit is not 1, 2 or 3
	        				// adds no point.
	        				current_weight = current_weight * 0.453592f;
	        				if(current_weight < 50)
	        				{
	        					current_weight = 51;
	        				}
	        				if(current_weight > 150)
	        				{
	        					current_weight = 148;
	        				}
	        				series.add(Integer.parseInt(weekValue), current_weight);
	        			}
	        			else if(nWeightType == 3)
	        			{
	        				// Stones are clamped to 5.2 to 24.6 inside the 5 to 25 axis.
	        				current_weight =  current_weight * 0.0714286f;
	        				if(current_weight < 5)
	        				{
	        					current_weight = 5.2f;
	        				}
	        				if(current_weight > 25)
	        				{
	        					current_weight = 24.6f;
	        				}
	        				series.add(Integer.parseInt(weekValue), current_weight);
	        			}
	        			
	                  }
	        		dataset.addSeries(series);
			  }
	        
	      // Goal weights in pounds only get a lower clamp, to 103. Every other unit is converted
	      // and clamped both ways.
	      if(i==1){
	    	  XYSeries series = new XYSeries("WEIGHT");
	    	  	for( int j = 0; j< weekweightdetaillist.size(); j++){
		  			WeekWeightGraphModel weekWeightGraphModel = weekweightdetaillist.get(j);
		  			weekValue = weekWeightGraphModel.getWeek();
		  			String initialweightgraph = weekWeightGraphModel.getInitialWeight();
		  			String goalWeightGraph = weekWeightGraphModel.getGoalWeight();
		  			nWeightType = weekWeightGraphModel.getWeightType();
		  			float goal_weight = 0;
		  			if(nWeightType == 1)
		  			{
		  				goal_weight = Float.parseFloat(goalWeightGraph);
		  				if(goal_weight < 100)
		  				{
		  					goal_weight = 103;
		  				}
		  				
		  			}
		  			if(nWeightType == 2)
		  			{
		  				goal_weight = Float.parseFloat(goalWeightGraph);
		  				goal_weight = goal_weight * 0.453592f;
		  				
		  				if(goal_weight < 50)
		  				{
		  					goal_weight = 52;
		  				}
		  				if(goal_weight > 150)
		  				{
		  					goal_weight = 148;
		  				}
		  				
		  			}
		  			else if(nWeightType != 1)
		  			{
		  				goal_weight = Float.parseFloat(goalWeightGraph);
		  				goal_weight =  goal_weight * 0.0714286f;
		  				if(goal_weight < 5)
		  				{
		  					goal_weight = 5.4f;
		  				}
		  				if(goal_weight > 25)
		  				{
		  					goal_weight = 24.6f;
		  				}
		  				
		  			}
		  			series.add(Integer.parseInt(weekValue), goal_weight);
	                }
	    	  dataset.addSeries(series);
	    	 
	      }
	      
	      }
		return dataset;
	}

	/**
	 * Adds axis settings and series renderers to the shared renderer; getWeightDataset must run
	 * first. Three series renderers are added (r twice), and one empty series joins the two from
	 * getWeightDataset, so dataset and renderer both hold three entries when ChartFactory pairs
	 * them by index.
	 */
	private XYMultipleSeriesRenderer getWeightRenderer() {

		setChartSettings(renderer);
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(3f);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		// Red line with circle points, drawn for the initial-weight series.
		XYSeriesRenderer r = new XYSeriesRenderer();
		 r.setColor(getResources().getColor(R.color.red));
		 r.setLineWidth(4);
		 r.setPointStyle(PointStyle.CIRCLE);
		 r.setGradientEnabled(true);
		renderer.addSeriesRenderer( r);
		 // Blue line with filled points, drawn for the goal-weight series.
		 XYSeriesRenderer newXYSeriesRenderer = new XYSeriesRenderer();
	      XYSeries newXYSeries = new XYSeries("");
	      newXYSeriesRenderer.setColor(getResources().getColor(R.color.bluecolor));
	      newXYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
	      newXYSeriesRenderer.setFillPoints(true);
	      r.setGradientEnabled(true);
	      newXYSeriesRenderer.setLineWidth(4);
	      renderer.addSeriesRenderer(newXYSeriesRenderer);
	      // The empty series goes into the dataset after the two real ones, so the series count
	      // matches the renderer count.
	      dataset.addSeries(newXYSeries);
	      renderer.setMarginsColor(getResources().getColor(R.color.light_grey));
	      r.setFillPoints(true);
          renderer.addSeriesRenderer( r);

          
		return renderer;
	}

	/**
	 * The x axis spans weeks 1 to 5. The y axis defaults to pounds (100 to 300) and is narrowed to
	 * 50 to 150 for kilograms or 5 to 25 for stones, matching the clamps in getWeightDataset; the
	 * unit image beside the chart changes with it.
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("");
		renderer.setXTitle("Weeks");
		renderer.setYTitle("");
		renderer.setXAxisMin(1, 0);
		renderer.setXAxisMax(5, 0);
		renderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
		
		renderer.setYAxisMin(100, 0);
		renderer.setYAxisMax(300, 0);
		if(nWeightType == 1)
		{
			graphImageView.setImageResource(R.drawable.value);
		}
		else if(nWeightType == 2)
		{
			renderer.setYAxisMin(50, 0);
			renderer.setYAxisMax(150, 0);
			graphImageView.setImageResource(R.drawable.kgs);			
		}
		else if(nWeightType == 3)
		{
			renderer.setYAxisMin(5, 0);
			renderer.setYAxisMax(25, 0);
			graphImageView.setImageResource(R.drawable.sts);
			
		}
		
		renderer.setApplyBackgroundColor(true);
		
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);		
		renderer.setZoomLimits(null);

		renderer.setPanEnabled(false, false);
		renderer.setLegendHeight(1);
		renderer.setMarginsColor(Color.parseColor("#00FF0000"));

	}

	/**
	 * Routes each SOAP reply by weightClick. Graph replies are parsed and answered with message 4
	 * when rows exist or 6 when none do. Save replies count as success when their text contains
	 * "1".
	 */
	@Override
	public void soapCallResponse(SoapObject response) {
		// Captures the previous reply's unit before weekweightarraylist is replaced below.
		weightType = 1;
		if(weekweightarraylist.size() != 0)
		{
			weightType = weekweightarraylist.get(0).getWeightType();
		}
		
			if (response != null && (weightClick != 1 && weightClick!= 0)) {
				weekweightarraylist = ParseSoapResponses.parseWeekWeightGraph(response);
				Log.e("in the response method week weigh graph is",""+weekweightarraylist.size());
				
				if(weekweightarraylist.size() != 0)
				{
					handler.sendEmptyMessage(4);
				}
				else if(weekweightarraylist.size() == 0)
				{
					handler.sendEmptyMessage(6);
				}
			}
			// A successful current-weight save also starts UpdateMealplan and stores weightChange
			// = 1 in preferences.
			if(response.toString().contains("1") && weightClick == 1){
				
				 handler.sendEmptyMessage(1);
				 new UpdateMealplan(context,user_id);
				 weight_change = 1;
				 pref.edit().putInt("weightChange", weight_change).commit();
			}else  if(response.toString().contains("1") && weightClick == 0){
				handler.sendEmptyMessage(2);
				 new UpdateMealplan(context,user_id);
		}
	}

	/**
	 * Any call failure goes to handler case 3; weightClick is not changed here.
	 */
	@Override
	public void soapCallError(String errorMessage) {
		handler.sendEmptyMessage(3);
	}
	
	/**
	 * Returns the text before the first space, or the whole string when it has none. Example: "A
	 * B" gives "A". getEndDate works the same way.
	 */
	public String getStartDate(String startdate){
		String[] split=startdate.split(" ");
		String date_value=split[0];
		return date_value;
	}
	public String getEndDate(String enddate){
		String[] split=enddate.split(" ");
		String date_value=split[0];
		return date_value;
	}
	/**
	 * Returns the second '-' separated field, so the text must contain at least one '-'.
	 */
	public  String getCurrentMonth(String enddate){
		String[] split=enddate.split("-");
		String date_value=split[1];
		return date_value;
	}
	public String getRegistrationMonth(String registrationdate){
		String[] split=registrationdate.split(" ");
		String[] split1=split[0].split("/");
		String month=split1[0];
		return month;
	}
	
	/**
	 * A null input gives null; otherwise the result holds the same millisecond instant.
	 */
	public static java.sql.Date UtilDateToSqlDate(java.util.Date utilDate) {
		java.sql.Date sqlDate = null;
		if (utilDate != null) {
			sqlDate = new java.sql.Date(utilDate.getTime());
		}
		return sqlDate;
	}
	
	
	/**
	 * Returns the text between the first and second '-'. For negative decimal text this drops the
	 * sign: "-12.5" gives "12.5". The callers use it this way to show a distance as a positive
	 * number.
	 */
	public String getWeight(String weight){
		String[] split=weight.split("-");
		String weight_value=split[1];
		return weight_value;
	}


}
