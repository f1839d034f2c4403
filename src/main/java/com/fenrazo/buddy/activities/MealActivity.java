/*
 * Shows a user's meal plan and lets them send a meal photo or video. On creation it either starts
 * a SOAP request for the user's meals, whose callback parses the list and posts message 1 to the
 * handler, or, without a network, loads every cached meal row from the local database. The handler
 * rewrites the local meal table from the server list and shows only meals that share the first
 * meal's date. onResume rebuilds that day list from the database when the preference flag
 * weightChange is 1. Tapping the meal image opens a photo, gallery or video chooser whose result
 * goes to SendUploadActivity, and it flips mealsExpected so later SOAP replies drive the trainer
 * email flow through messages 6 and 7.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.adapters.MealsListAdapter;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.TrainerEmailModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.UpdateMealplan;
import com.fenrazo.buddy.utils.Utilities;

import java.io.File;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class MealActivity extends Activity implements SoapCallResponseListener,View.OnClickListener {

	public static final String tag = "MealActivity";
	protected MealsListAdapter adapter;
	private ListView listView;
	private Button moreButton;
	private ImageView clickMealImage;
	Typeface typeFace;
	private TextView textUnderClickButton;
	/**
	 * Local copy of the weightChange preference; onResume acts when it reads 1 and then writes 0
	 * back.
	 */
	private int weight_change;

	/* A request code for the camera and gallery result */
	private static final int CAMERA_REQUEST = 1888; 
	private static final int GALLERY_REQUEST = 1890;
	/**
	 * Distinct from the two image codes so onActivityResult can tell a recorded video apart.
	 */
	private static final int VIDEO_REQUEST = 1889;

	/**
	 * Shared by the fetch and mail flows; every branch checks isShowing before dismissing, so a
	 * dismissed or never-shown dialog is harmless.
	 */
	private ProgressDialog progressDialog = null;
	SharedPreferences pref = null;
	String current_user_id = null;
	String year=null;
	ArrayList<MealModel> arrayListMain;
	/**
	 * Chooses how soapCallResponse reads a reply: true parses the meal list, false routes to the
	 * trainer mail steps. Only onClick sets it, to false, and nothing sets it back.
	 */
	boolean mealsExpected=true;
	/**
	 * Filled by case 6 of the handler; case 7 reads its first entry, so it must be non-empty by
	 * then.
	 */
	ArrayList<TrainerEmailModel> trainerdetail;
	String month;
	String day,databaseday;
	/**
	 * Where the camera writes its photo, or the gallery's pick; kept across recreation by
	 * onSaveInstanceState.
	 */
	private Uri outputFileUri;
	String mUploadedImagePath = "";
	String dateForSendingToServer;
	String userName;
	String fullName;
	Uri mVideoPath;
	

/**
 * Meals whose date part equals that of the first meal in the list; this is what the list view
 * normally shows.
 */
private ArrayList<MealModel> currentDayDataList;

/**
 * Values of Message.what the handler switches on; 6 and 7 are used as literals for the mail flow,
 * and 3 and 10 sent by soapCallResponseListener fall to the default branch.
 */
final int GET_USER_MEALS_RESPONSE        = 1,
		        VIDEO_UPLOADED_RESPONSE = 2,
                ERROR_RESPONSE           = 4,
                NO_MEALS_RESPONSE        = 5;
              
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meal_activity);

		// Allows every operation on the main thread, including the database writes the handler
		// performs inline.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Views must be bound before init, because init's offline path sets the list adapter right
		// away.
		initControls();
		init();

	}

	public void initControls() {
		listView         = (ListView) findViewById(R.id.mealListView);
		moreButton       = (Button)   findViewById(R.id.more_button);
		clickMealImage   = (ImageView)findViewById(R.id.clickimage);
		textUnderClickButton    = (TextView)   findViewById(R.id.textunder);
		// Set Touch Event
		moreButton.setOnClickListener(this);
		typeFace         = LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		clickMealImage.setOnClickListener(this);
		textUnderClickButton.setTypeface(typeFace);
	}

	public void init() {
		pref                        = getSharedPreferences("lean_buddy_prefrences",MODE_PRIVATE);
		current_user_id             = pref.getString("current_user_id", null);
		currentDayDataList          = new ArrayList<MealModel>();
		arrayListMain               =  new ArrayList<MealModel>();
		trainerdetail               =  new ArrayList<TrainerEmailModel>();
		SharedPreferences           defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		userName                    = defaultPreferences.getString("UserNAme", "");
		fullName                    = defaultPreferences.getString("FullNAme", "");
		
		if(Utilities.isNetWorking(this)){
			progressDialog   = ProgressDialog.show(this, "", "Fetching meal plan..", false, true);
			String METHOD_NAME = "GetUserMeals";
			// The id comes from FeedsActivity's static field, not the value just read into
			// current_user_id, and it must parse as an int or parseInt throws
			// NumberFormatException. The request runs on its own thread and reports back through
			// soapCallResponse or soapCallError on this activity.
			SoapCallClass       requestThread = new SoapCallClass(METHOD_NAME,Integer.parseInt(FeedsActivity.current_user_id),this);

			requestThread.start();
			
		}
		else
		{
			// Offline, the whole table is shown without filtering by day, and currentDayDataList
			// receives every row too.
			arrayListMain =  DatabaseutilityMethods.getAllMealsrows(this);
			currentDayDataList.addAll(arrayListMain);
			Log.e("database date is", ""+arrayListMain.size());
			adapter         = new MealsListAdapter(this,arrayListMain);
			listView.setAdapter(adapter);
		}
		
		String user_id = pref.getString("current_user_id", null);
		// Runs whether or not the network call was started, with the id read from preferences,
		// which is null if none was stored.
		new UpdateMealplan(this, user_id);

	}
	@Override
	protected void onResume() {
		super.onResume();
		 // The current field value is the default, so a missing key leaves it unchanged (0 on the
		 // first resume).
		 weight_change=pref.getInt("weightChange", weight_change);
		Log.e("weight change", ""+weight_change);
		if(weight_change==1)
		{
			Log.e("in the if loop", ""+arrayListMain.size());
			arrayListMain 	= DatabaseutilityMethods.getAllMealsrows(this);
			currentDayDataList.clear();
			// Keeps rows on the same date as row 0. For example, rows dated 'A x', 'A y' and 'B z'
			// give the two 'A' rows. An empty table skips the loop and shows nothing.
			for(int i=0;i<arrayListMain.size();i++){
				String current_date_value     = getDate(arrayListMain.get(0).getDateOfMeal());
				MealModel mealModel = arrayListMain.get(i);
				String date_value = getDate(mealModel.getDateOfMeal());
				Log.d("~~~~handler~~~~~~", "==date_value and current date are==" +date_value+"and"+current_date_value);
				if(date_value.equals(current_date_value)) {
					currentDayDataList.add(mealModel);    
				}
			}
		   adapter         = new MealsListAdapter(this,currentDayDataList);
			listView.setAdapter(adapter);
			weight_change=0;
			// The flag is reset and committed so the reload happens once per change.
			pref.edit().putInt("weightChange", weight_change).commit();
		}
		
		else
		{
			Log.e("in the else loop", "" +currentDayDataList.size());
			// This reuses the day list built earlier (offline, every cached row).
			adapter         = new MealsListAdapter(this,currentDayDataList);
			listView.setAdapter(adapter);
		}
	}
	/**
	 * Handler to handle the UI events
	 */
	Handler handler = new Handler() {
		// Runs on the thread that created the activity, so it can touch views and dialogs for
		// messages posted from the SOAP threads.
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case GET_USER_MEALS_RESPONSE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if(arrayListMain.size()>0){
					String current_date_value     = getDate(arrayListMain.get(0).getDateOfMeal());
					
					// The local meal table is wiped and refilled from the server list, so the
					// cache mirrors the latest response. This only runs when the list is
					// non-empty, so an empty reply leaves the cached meals in place. UpdateMealplan
					// refills the same table from another thread, hence the shared lock.
					currentDayDataList.clear();
					synchronized (UpdateMealplan.class) {
						DataAccessFactory.getInstance(MealActivity.this).deletAllMeals();

						for(int i=0;i<arrayListMain.size();i++){
							MealModel mealModel = arrayListMain.get(i);
							String date_value = getDate(mealModel.getDateOfMeal());
							Log.d("~~~~handler~~~~~~", "==date_value==" +date_value);
							DataAccessFactory.getInstance(MealActivity.this).insertMeals(mealModel,FeedsActivity.current_user_id,date_value);
							if(date_value.equals(current_date_value)) {
								currentDayDataList.add(mealModel);    
							}
						}
					}
				}
				// With an empty server list, the previous day list, which may hold the offline
				// rows, is shown again.
				adapter         = new MealsListAdapter(MealActivity.this,currentDayDataList);
				listView.setAdapter(adapter);
				break;

				case VIDEO_UPLOADED_RESPONSE: //Response for video upload.

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

				Toast.makeText(MealActivity.this, "Video is uploaded!", Toast.LENGTH_LONG).show();
				break;

				//fetched user record
			case 6:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// A new dialog covers the trainer lookup; getTrainerNameEmails returns its list
				// directly on this thread rather than through the listener.
				progressDialog = ProgressDialog.show(MealActivity.this, "", "Sending Mail..", false, true);
				String METHOD_NAME = "GetTrainerNameEmail";

				SoapCallClass       requestThread = new SoapCallClass();
				trainerdetail=requestThread.getTrainerNameEmails(METHOD_NAME,FeedsActivity.current_user_id);
				break;

				//trainer attached to user
			case 7:
				
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// trainerdetail.get(0) throws IndexOutOfBoundsException if case 6 left the list
				// empty.
				Log.e("getTrainerEmail()", ""+trainerdetail.get(0).getTrainerEmail());
				Log.e("getTrainerName()", ""+trainerdetail.get(0).getTrainerName());
				
				
			//Getting  the current date and time
				dateForSendingToServer = Utilities.getCurrentDateTime();
				// Expects date and time separated by a space; d[1].substring drops its last three
				// characters, so '10:45:30' becomes '10:45' in the mail text.
				String[] d = dateForSendingToServer.split(" ");
		
				Uri myUri;
				
				Log.e("Trainer id:.", ""+trainerdetail.get(0).getTrainerEmail());
			
				String mail;
				// Falls back to a fixed address when the trainer record has no email.
				if(trainerdetail.get(0).getTrainerEmail()!=null)
				{
					mail = trainerdetail.get(0).getTrainerEmail();
				}
				else
				{
					mail = "contact@fitapp.example";
				}
					// Points at the same Pictures/mealpic.jpeg file that onTakePhoto tells the
					// camera to write, so the attachment is the last photo taken with the camera
					// option.
					myUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mealpic.jpeg"));

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/png");
				i.setType("text/html");

				i.putExtra(Intent.EXTRA_SUBJECT, "Lean Buddy Meal Cam - "+userName);
			
				i.putExtra(Intent.EXTRA_TEXT,"Hi "+trainerdetail.get(0).getTrainerName()+",\n\n"+
						"This image was taken on "+d[0]+ " at "+d[1].substring(0,d[1].length()-3)+"."+
											"\n\nKind regards,"+
											"\n"+fullName+""+
											"\n\n"+Html.fromHtml("<a href=\"\">www.fitapp.example</a>")+"\n"+Html.fromHtml("<a href=\"\">www.social.example/FitApp</a>"));
				
				i.putExtra(Intent.EXTRA_EMAIL,  new String[]{mail});
				i.putExtra(Intent.EXTRA_STREAM, myUri);

				// The chooser lets the user pick the mail app; nothing waits for a result.
				startActivity(Intent.createChooser(i, "Send your email in:"));
				break;

			case ERROR_RESPONSE:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MealActivity.this, "The error is occured. Please check your internet connection and retry!", Toast.LENGTH_LONG).show();
				break;

			case NO_MEALS_RESPONSE:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "You appear to be offline. Please check your connection and retry", Toast.LENGTH_LONG).show();

				break;
				// Codes 3 and 10, and any other unknown value, only close the dialog.
				default:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		};
	};
	
	/**
	 * Second listener that maps upload replies to messages 2 and 3, or stores the parsed image
	 * path and posts 10.
	 */
	SoapCallResponseListener soapCallResponseListener=new SoapCallResponseListener() {
		
		@Override
		public void soapCallResponse(SoapObject response) {
			if(response.toString().contains("Message was saved")){
				handler.sendEmptyMessage(VIDEO_UPLOADED_RESPONSE);
			}else if(response.toString().contains("Error in saving message")){
				handler.sendEmptyMessage(3);
			}else{
				mUploadedImagePath = ParseSoapResponses.parseImagePath(response);
				handler.sendEmptyMessage(10);
			}
		}
		
		@Override
		public void soapCallError(final String errorMessage) {
			// This dismiss runs on the calling thread; the handler's ERROR_RESPONSE branch
			// dismisses again only if the dialog is still showing.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(ERROR_RESPONSE);
		}
	};
	
	@Override
	public void soapCallResponse(SoapObject response) {
		// The mealsExpected flag chooses how a response is read. It stays true until the meal image is
		// tapped, so responses are parsed as the meal list. After the tap, the same callback
		// handles the mail flow, where "SUCCESS" leads to message 6 and "Trainer" leads to message
		// 7.
		if(mealsExpected){
			// Parsing stays on the callback's thread and replaces arrayListMain; only the UI
			// update goes through the handler.
			arrayListMain = ParseSoapResponses.parseGetUserMeals(response);
			handler.sendEmptyMessage(GET_USER_MEALS_RESPONSE);
		}else{
			// A null response, or one matching neither text, is dropped without a message and
			// leaves any dialog open.
			if(response != null && response.toString().contains("SUCCESS"))
				handler.sendEmptyMessage(6);
			else if(response != null && response.toString().contains("Trainer")){
				handler.sendEmptyMessage(7);
			}
		}

	}

	@Override
	public void soapCallError(String errorMessage) {        
		// Both the meal and mail flows end in the same error toast.
		handler.sendEmptyMessage(ERROR_RESPONSE);
	}

	public void onClick(View v) {

		switch (v.getId()) {	       
		case R.id.clickimage: //On click image this even is implemented
			
			// Set before the chooser opens, so any reply after this is treated as part of the mail
			// flow.
			mealsExpected=false;
			onClickImage();
						
			break;
		case R.id.more_button: //Get more meal plan button
			Log.e("************", ""+arrayListMain.size());
			// Shows every cached row from the database rather than only the day list.
			arrayListMain 	= DatabaseutilityMethods.getAllMealsrows(getApplicationContext());
			adapter         = new MealsListAdapter(this,arrayListMain);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Getting the date part
	 * @param date
	 * @return the date part, we are splitting out from sql date and time
	 */
	public String getDate(String date){
		// Returns the text before the first space, so 'A B' gives 'A'. A value with no space comes
		// back whole, and null throws NullPointerException.
		String date_value = date.split(" ")[0];
		return date_value;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Check which request we're responding to 
	    if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			
			// The photo URI comes from outputFileUri set in onTakePhoto, not from data.
			Intent sendUploadIntent = new Intent(this, SendUploadActivity.class);
			sendUploadIntent.setData(outputFileUri);
			// SendMessageType is 1 for images and 2 for video; isContentUri is true only for the
			// gallery pick, whose URI comes from a content provider.
			sendUploadIntent.putExtra("SendMessageType", 1);
			sendUploadIntent.putExtra("isMealScreen",true);
			sendUploadIntent.putExtra("isContentUri", false);
			startActivity(sendUploadIntent);
	    	
	    }else if ( requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {

			// Overwrites outputFileUri with the picked item's URI; data is assumed non-null on
			// RESULT_OK.
			outputFileUri = data.getData();
			Intent sendUploadIntent = new Intent(this, SendUploadActivity.class);
			sendUploadIntent.setData(outputFileUri);
			sendUploadIntent.putExtra("SendMessageType", 1);
			sendUploadIntent.putExtra("isMealScreen",true);
			sendUploadIntent.putExtra("isContentUri", true);
			startActivity(sendUploadIntent);

				}else if ( requestCode == VIDEO_REQUEST && resultCode == RESULT_OK) {
					final Uri videoUri = data.getData();
				Log.d("Video file is took", videoUri.getPath());
	    	mVideoPath = videoUri;
			Intent sendUploadIntent = new Intent(this, SendUploadActivity.class);
			sendUploadIntent.setData(videoUri);
			sendUploadIntent.putExtra("SendMessageType", 2);
			sendUploadIntent.putExtra("isMealScreen",true);
			sendUploadIntent.putExtra("isContentUri", false);
			startActivity(sendUploadIntent);
	    }
	}

	/**
	 * Call any action when we use camera to take a picture
	 */
	public void onTakePhoto(){
		// Use the camera to take a photograph to use in our application
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Fixed file name, so each photo replaces the previous one; mail case 7 attaches this same
		// file.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mealpic.jpeg");
		 outputFileUri = Uri.fromFile(file);
		 cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(cameraIntent, CAMERA_REQUEST); 
	}

	/**
	 * call any action when we want to choose a picture from gallery
	 */
	public void onChooseGallery(){

		try {
			final Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
			galleryIntent.setType("vnd.android.cursor.dir/image");
			galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			// If no app handles ACTION_PICK, startActivityForResult throws
			// ActivityNotFoundException, which is caught below and reported by a toast.
			startActivityForResult(galleryIntent, GALLERY_REQUEST);
		} catch (final Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Your device doesn't support gallery images!", Toast.LENGTH_SHORT).show();
		}		
	}

	public void onClickImage(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this); 
		// The order of these labels fixes the indices 0, 1 and 2 checked in onClick below.
		final CharSequence[] mItems = { getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_from_gallery), getResources().getString(R.string.take_video) };
		// Item 0 starts checked, but nothing runs until the user taps a row; every tap closes the
		// dialog.
		adb.setSingleChoiceItems(mItems, 0,new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				if(whichButton == 0){
					onTakePhoto();

				}else if (whichButton == 1){
					onChooseGallery();

				}else if(whichButton == 2){
					onTakeVideo();

				}
				dialog.dismiss();
			}

		});

		adb.setNegativeButton("Cancel", null);
		adb.setTitle("Select option!");
		adb.show();
	}


	public void onTakeVideo(){
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// With no app able to record video, the tap does nothing, which avoids
		// ActivityNotFoundException.
		if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takeVideoIntent, VIDEO_REQUEST);
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// The camera app may cause this activity to be destroyed; keeping the URI lets the
		// CAMERA_REQUEST branch still find the photo.
		outState.putParcelable("FileUri", outputFileUri);
		// store any more variables that you may have
		super.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// restore any variable here with savedInstanceState
		if (savedInstanceState != null) { // we may not restore right in the onCreate
			outputFileUri = savedInstanceState.getParcelable("FileUri");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
