/*
 * Shows how many days have passed since the user's last workout check-in, and lets the user check
 * in or share to Facebook. Every server call goes through SoapCallClass and comes back in
 * soapCallResponse. That method sorts the reply by its text into a message number for handler,
 * which then updates the screen or starts the next call. Two flags steer the sorting:
 * checkin_status marks a pending check-in, and facebookCallStatus marks that a "not checked in"
 * reply should open the share dialog. Offline, the last check-in is read from the local database
 * instead.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fenrazo.buddy.R;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.LastCheckInModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.utils.Constants;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class CheckInActivity extends Activity implements SoapCallResponseListener,View.OnClickListener{
	Typeface typeFace;
	SharedPreferences pref=null;
	String current_user_id =null;
	int userId;
	private TextView daysnumbertext,sinceYourLastWorkout,lastDayYouWorkedOut,lastWorkOutDayValue,days;
	int currentmonth,currentyear,dateofmonth;
	/**
	 * True when the current list came from the server. Only then are its entries written to the
	 * local database, so data read from the cache is not inserted again.
	 */
	private boolean netstatus;
	/**
	 * Filled from the server reply or, offline, from the local database; message 3 reads it.
	 */
	private ArrayList<LastCheckInModel>checkinarraylist;
	private ProgressDialog progressDialog=null;
	Calendar cl;
	/**
	 * Set to a new model in onCreate and replaced by each details reply; holds the workout link,
	 * thumbnail and trainer URL that message 3 and onPlayWorkout use.
	 */
	private LastCheckInModel lastCheckInExtra;
	private RelativeLayout rvWorkout;
	ImageView ivWorkoutThumb,ivPlay;
	Context context;
	UserLeanBuddyModel userLeanBuddyModel;
	String trainerName;
	Button checkInbutton, checkToFacebookbutton;
	
	
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	
	/**
	 * 1 from the start of a UserCheckIn call until its reply is handled, otherwise 0.
	 */
	private int checkin_status=0;
	String  trainernameuser=null;
	/**
	 * "Yes" after the share button asks for the check-in status, so that a NOTEXISTS reply opens
	 * the share dialog instead of reloading. The already-checked-in and share branches set it back
	 * to "No".
	 */
	String facebookCallStatus="No";
	SharedPreferences facebook_prefrence=null;
	public static final String FACEBOOK_ACCESS_TOKEN="facebook_access_token";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkin_activity);
		// permitAll lifts the main thread's StrictMode checks, including the ban on network access
		// there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		context=this;
		// Clears the flag TabGroupActivity reads to choose the check-in tab, so a later launch
		// without TAB_INDEX opens the first tab.
		Constants.isNotification=false;
		pref=getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE);
		current_user_id=pref.getString("current_user_id", current_user_id);
		// Expects a numeric id saved under current_user_id. With none stored, the default null
		// reaches parseInt, which throws NumberFormatException.
		userId=Integer.parseInt(current_user_id);
		checkinarraylist= new ArrayList<LastCheckInModel>();
		lastCheckInExtra = new LastCheckInModel();
		userLeanBuddyModel = new UserLeanBuddyModel();
		trainerName = PreferenceManager.getDefaultSharedPreferences(this).getString("TrainerNAme", "");

		typeFace=LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		sinceYourLastWorkout=(TextView)findViewById(R.id.since_your_last_workout);
		lastDayYouWorkedOut=(TextView)findViewById(R.id.last_day_you_workout_out);
		lastWorkOutDayValue=(TextView)findViewById(R.id.checkdate);
		daysnumbertext=(TextView)findViewById(R.id.daysnumber);
		days=(TextView)findViewById(R.id.days);
		sinceYourLastWorkout.setTypeface(typeFace);
		lastDayYouWorkedOut.setTypeface(typeFace);
		facebook_prefrence=getSharedPreferences("facebookActivity", MODE_PRIVATE);


		checkInbutton=(Button)findViewById(R.id.checkin_button);
		checkToFacebookbutton=(Button)findViewById(R.id.checkin_to_facebook);
		checkInbutton.setOnClickListener(this);
		checkToFacebookbutton.setOnClickListener(this);
		rvWorkout = (RelativeLayout) findViewById(R.id.rv_workout);
		ivWorkoutThumb = (ImageView) findViewById(R.id.iv_workout_thumbnail);
		ivPlay = (ImageView) findViewById(R.id.iv_play);


		// The month here is 1-based (from the "MM" pattern); it is made 0-based where it is passed
		// to Calendar.set.
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat df1 = new SimpleDateFormat("MM");
		String monthtext = df1.format(rightNow.getTime());
		currentmonth=Integer.parseInt(monthtext);

		cl = Calendar.getInstance();
		currentyear = cl.get(Calendar.YEAR);
		dateofmonth=cl.get(Calendar.DAY_OF_MONTH);

		Log.e("current values are","month"+currentmonth+"year"+currentyear+"day"+dateofmonth);

		// The SDK is initialised before the callback manager and share dialog are built from it;
		// registerCallback ties share results to callbackManager.
		FacebookSdk.sdkInitialize(getApplicationContext());
		 callbackManager = CallbackManager.Factory.create();
		 shareDialog = new ShareDialog(this);

		 shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>(){
		     @Override
		     public void onSuccess(Sharer.Result result) {
				Log.e("Share ok", "OKok");

		     }
		     @Override
		     public void onCancel() {
			 }
		     @Override
		     public void onError(FacebookException error) {
			 }
		});
		
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.checkin_button:
			if(Utilities.isNetWorking(context))
			{
				progressDialog=ProgressDialog.show(this, "", "Please wait..", false,true);
				// Marks that the next response containing "1" is treated as a completed check-in;
				// set before the call starts, so its reply always sees it.
				checkin_status=1;
				String METHOD_NAME = "UserCheckIn";
				// The reply arrives later in soapCallResponse, where checkin_status lets a "1"
				// count as a completed check-in.
				SoapCallClass requestThread = new SoapCallClass(userId,this, METHOD_NAME);
				requestThread.start();  
			}
			else
			{
				Toast.makeText(context, "You appear to be offline. Please check your connection and retry.", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.checkin_to_facebook:
			if(Utilities.isNetWorking(context))
			{
				progressDialog=ProgressDialog.show(this, "", "Please wait..", false,true);
				// Asks the server first whether the user has already checked in today; the reply
				// decides between a notice and the share dialog (see message 5).
				String METHOD_NAME = "VerifyUserCheckInStatus";
				SoapCallClass requestThread = new SoapCallClass(userId,this, METHOD_NAME);
				requestThread.start(); 
				facebookCallStatus="Yes";

			}
			else
			{
				Toast.makeText(context, "You appear to be offline. Please check your connection and retry. .", Toast.LENGTH_SHORT).show();
			}
			break;

			default:
				break;

		}
	}

	/**
	 * Runs on every return to the screen, so the count is refreshed each time. Resetting
	 * checkin_status first keeps the details reply from being read as a check-in.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		checkin_status=0;
		if(Utilities.isNetWorking(this))
		{
			progressDialog=ProgressDialog.show(this, "", "Please wait..", false,true);
			netstatus=true;
			Log.e("in the if loop","current user Id is"+current_user_id);

			String METHOD_NAME = "UserLastCheckInDetails";
			SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,Integer.parseInt(current_user_id),this);
			requestThread.start();
		}
		else
		{
			Log.e("in the else loop","GGGGGGGGGGGGGGGGG");
			netstatus=false;
			// Offline, the cached list goes through the same message 3 path, with netstatus false
			// so it is not written back.
			checkinarraylist=DatabaseutilityMethods.getCheckInDetails(context);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * The tests run in order and the first match wins. A reply containing "1" counts as a check-in
	 * only while one is pending. Then come "Exists", "ALREADYEXISTS" and "NOTEXISTS", matched
	 * case-sensitively, and any other reply is parsed as last-check-in details. For example, a
	 * details reply that contains the digit 1 reaches the parser only because checkin_status is 0
	 * outside a check-in.
	 */
	@Override
	public void soapCallResponse(SoapObject response) {

		if(response!=null && response.toString().contains("1")&& checkin_status==1)
		{
			Log.e("in the if loop",""+response.toString());
			handler.sendEmptyMessage(1);
		}
		else if(response!=null && response.toString().contains("Exists"))
		{
			Log.e("%%%%%%%%%%%%%%","in the handeler else if");
			Log.e("in the if loop",""+response.toString());
			handler.sendEmptyMessage(2);

		}
		else if(response!=null && response.toString().contains("ALREADYEXISTS"))
		{	

			handler.sendEmptyMessage(4);
		}
		else if(response!=null && response.toString().contains("NOTEXISTS"))
		{	
			handler.sendEmptyMessage(5);
		}
		else
		{
			Log.e("%%%%%%%%%%%%%%","in the handelr else only");
			checkinarraylist=ParseSoapResponses.parseLastCheckIn(response);
			lastCheckInExtra = ParseSoapResponses.parseLastCheckInExtra(response);
			PrefManager.savePrefString(this, "TrainerUrl", lastCheckInExtra.trainerUrl);
			Log.e("check in array size is",""+checkinarraylist.size());
			Log.e("in the if loop",""+response.toString());
			handler.sendEmptyMessage(3);
		}
		// The handler cases dismiss the dialog too; the isShowing check turns whichever dismiss
		// comes second into a no-op.
		if(progressDialog!=null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

	}

	@Override
	public void soapCallError(String errorMessage) {

		if(progressDialog!=null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and can
	 * touch views even if soapCallResponse is called from the request thread. Messages: 1 check-in
	 * done, 2 and 4 already checked in, 3 show the last check-in, 5 not checked in yet.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1:
				if((progressDialog!=null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				Toast.makeText(context, "You have successfuly checked In.", Toast.LENGTH_SHORT).show();
				checkin_status=0;
				// After a successful check-in the details are fetched again, so the day count
				// drops to 0 once the new date arrives.
				if(Utilities.isNetWorking(CheckInActivity.this))
				{
					progressDialog=ProgressDialog.show(CheckInActivity.this, "", "Please wait..", false,true);
					netstatus=true;
					Log.e("in the if loop","current user Id is"+current_user_id);
					String METHOD_NAME = "UserLastCheckInDetails";
					SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,Integer.parseInt(current_user_id),CheckInActivity.this);
					requestThread.start();
				}
				else
				{
					Log.e("in the else loop","GGGGGGGGGGGGGGGGG");
					netstatus=false;
					checkinarraylist=DatabaseutilityMethods.getCheckInDetails(context);
					handler.sendEmptyMessage(3);
				}
				break;
			case 2:	
				if((progressDialog!=null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				Toast.makeText(context, "You have already checked In for today.", Toast.LENGTH_SHORT).show();	
				facebookCallStatus="No";
				break;
			case 3:
				{
					if(progressDialog!=null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					
					if(checkinarraylist!=null && checkinarraylist.size()>0){
						Log.e("the checkin array ","array count"+checkinarraylist.size());
					// Each entry overwrites the same views, so the values of the last entry in the
					// list are the ones left on screen.
					for(int i=0;i<checkinarraylist.size();i++)
					{
						LastCheckInModel checkinModel=checkinarraylist.get(i);
						String lastcheckin=checkinModel.getLastCheckIn();
						String days=checkinModel.getDays();
						String new_lastcheckin=getDate(lastcheckin);
						String month=getmonth(new_lastcheckin);
						// The first "/" field is read as the month and the
						// second as the day; "03/15/2024 10:00 AM" gives month 3, day 15, year
						// 2024.
						int current_month=Integer.parseInt(month);
						String current_day=getday(new_lastcheckin);
						int new_day=Integer.parseInt(current_day);
						String year=getyear(new_lastcheckin);
						int new_year=Integer.parseInt(year);
						Log.e("Last Checkin Days","lastcheckin"+new_lastcheckin+"new days"+month+"new month"+current_day+"new year "+year);
						String monthname=monthName(current_month);
						lastWorkOutDayValue.setText(current_day+" "+monthname);
						if(netstatus)
						{
							// Only server data is cached; entries read back from the database skip
							// this insert.
							DataAccessFactory.getInstance(context).insertCheckInDate(new_lastcheckin,days);
						}
						Calendar cal1 = Calendar.getInstance();
						Calendar cal2 = Calendar.getInstance();

						cal1.set(new_year, current_month-1, new_day); // Note that month is 0-based in calendar, bizarrely.

						// Today is built from the values read in onCreate, so a screen left open
						// past midnight keeps counting from the day it was created.
						cal2.set(currentyear, currentmonth-1, dateofmonth);

						long milis1 = cal1.getTimeInMillis();
						long milis2 = cal2.getTimeInMillis();


						// Both dates keep the time of day of now, so the difference is whole days
						// but for a summer-time hour, which the rounding drops. A negative
						// difference shows 0.
						long diff = milis2 - milis1;
						long diffSeconds = diff / 1000;
						long diffMinutes = diff / (60 * 1000) ;
						long diffHours = diff / (60 * 60 * 1000);
						// Example: a last check-in on 3/15 and today 3/18 give 259,200,000 ms,
						// which divided by 86,400,000.0 rounds to 3.
						long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

						System.out.println("In milliseconds: " + diff + " milliseconds.");
						System.out.println("In seconds: " + diffSeconds + " seconds.");
						System.out.println("In minutes: " + diffMinutes + " minutes.");
						System.out.println("In hours: " + diffHours + " hours.");
						System.out.println("In days: " + diffDays + " days.");
						int days_difference=(int)diffDays;
						if(days_difference<=0)
						{
							daysnumbertext.setText("0");
						}
						else if(days_difference>0)
						{
							daysnumbertext.setText(""+days_difference);
						}

					}
					// The workout row shows only when a workout URL is present. Its thumbnail
					// loads through Picasso only when one is given; otherwise the image view keeps
					// what it had.
					if (!lastCheckInExtra.workoutUrl.equals(""))
					{
						rvWorkout.setVisibility(View.VISIBLE);
						if (!lastCheckInExtra.thumbnail.equals(""))
							Picasso.with(CheckInActivity.this).load(lastCheckInExtra.thumbnail).into(ivWorkoutThumb);
					}
					else
					{
						rvWorkout.setVisibility(View.GONE);
					}
					}
					else
					{
						// A null or empty list means there is no check-in on record.
						Toast.makeText(context, "No Check In till today.", Toast.LENGTH_SHORT).show();
						daysnumbertext.setText("O");
						lastWorkOutDayValue.setText("Never");
					}
				}
				break;

			case 4:
				if((progressDialog!=null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}				
				Toast.makeText(context, "You have already checked In for today.", Toast.LENGTH_SHORT).show();	
				facebookCallStatus="No";
				break;

			case 5:
				if((progressDialog!=null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}	
				// A NOTEXISTS reply opens the share dialog when the share button asked. Otherwise,
				// and only when online, it reloads the details.
				if(facebookCallStatus.equals("Yes"))
				{
					facebookCall();	 
					facebookCallStatus="No";
				}
				else if(facebookCallStatus.equals("No"))
				{
					checkin_status=0;
					if(Utilities.isNetWorking(CheckInActivity.this))
					{
						progressDialog=ProgressDialog.show(CheckInActivity.this, "", "Please wait..", false,true);
						netstatus=true;
						Log.e("in the if loop","current user Id is"+current_user_id);
						String METHOD_NAME = "UserLastCheckInDetails";
						SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,Integer.parseInt(current_user_id),CheckInActivity.this);
						requestThread.start();
					}
				}
				
				break;
			default:
				break;
			}
		}	    	
	};

	/**
	 * Keeps the text before the first space, dropping the time part of a "date time" string.
	 */
	public String getDate(String date)
	{
		String date_value=date.split(" ")[0];
		return date_value;
	}

	/**
	 * getmonth, getday and getyear each take one "/" field of a month/day/year string. A string
	 * with fewer than three fields makes getyear throw ArrayIndexOutOfBoundsException.
	 */
	public String getmonth(String date)
	{
		String date_value=date.split("/")[0];
		return date_value;
	}
	public String getday(String date)
	{
		String date_value=date.split("/")[1];
		return date_value;
	}
	public String getyear(String date)
	{
		String date_value=date.split("/")[2];
		return date_value;
	}

	/**
	 * Maps 1 to January through 12 to December. Any other value returns null, which appears as the
	 * text "null" when concatenated into the date label.
	 */
	public String monthName(int currnetmonth)
	{
		String monthname=null;
		if(currnetmonth==1)
		{
			monthname="January";
		}
		if(currnetmonth==2)
		{
			monthname="February";
		}
		if(currnetmonth==3)
		{
			monthname="March";
		}
		if(currnetmonth==4)
		{
			monthname="April";
		}
		if(currnetmonth==5)
		{
			monthname="May";
		}
		if(currnetmonth==6)
		{
			monthname="June";
		}
		if(currnetmonth==7)
		{
			monthname="July";
		}
		if(currnetmonth==8)
		{
			monthname="August";
		}
		if(currnetmonth==9)
		{
			monthname="September";
		}
		if(currnetmonth==10)
		{
			monthname="October";
		}
		if(currnetmonth==11)
		{
			monthname="November";
		}
		if(currnetmonth==12)
		{
			monthname="December";
		}
		return monthname;
	}
	/**
	 * Returns the parsed instant's distance from the Unix epoch in whole days, truncated and with
	 * the sign dropped. A ParseException passes to the caller.
	 */
	public  int dateOffset(String incomingDate) throws ParseException 
	{
		SimpleDateFormat formatter = new SimpleDateFormat("mm/dd/yyyy");
		Date date = formatter.parse(incomingDate);

		int offsetInDays = (int) Math.abs(date.getTime()/ (1000*60*60*24));
		return offsetInDays;
	} 


	/**
	 * Shows the dialog only when canShow reports that link sharing is available. Otherwise nothing
	 * happens, and no check-in follows.
	 */
	public void facebookCall()
	{
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareLinkContent linkContent = new ShareLinkContent.Builder()
		            .setContentTitle("Lean Buddy")
		            .setContentUrl(Uri.parse("http://www.fitnessapp.example"))
		            .build();

		    
		    shareDialog.show(linkContent);  // Show facebook ShareDialog
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		 
		String strResult = String.format ("%d, %d", requestCode, resultCode);
		Log.e("result",strResult);
		// Any result with request code 64207 leads to a check-in, whatever its resultCode. run()
		// is called directly here where other calls use start(), so the request runs on this
		// thread before the method returns.
		if (requestCode == 64207)
		{
			// Runs here, before onResume clears checkin_status and reloads, so the "1" reply is
			// taken as the check-in and not as last check-in details.
			checkin_status=1;
			String METHOD_NAME = "UserCheckIn";
			SoapCallClass requestThread = new SoapCallClass(userId, CheckInActivity.this, METHOD_NAME);
			requestThread.run();
		}
	}

	/**
	 * Opens the saved workout URL in whichever app handles ACTION_VIEW. It takes a View so it can
	 * serve as a click handler.
	 */
	public void onPlayWorkout(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(lastCheckInExtra.workoutUrl));
		startActivity(intent);
	}
	
	
}
