/*
 * Collects the current and goal weight on the last sign-up screen and sends them to the server
 * with the details passed in from the earlier steps. The screen either saves a guest or registers
 * a client with a trainer, chosen by the "fromwhere" extra ("2" or "1"). For a client it first
 * finds the chosen trainer's id and fetches that trainer's gym locations into a spinner. SOAP
 * calls run on their own threads and report back through listener callbacks, which post numbered
 * messages to a Handler that does all dialog and view work. On success the returned user is stored
 * locally and the app goes back to the login screen.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.TrainerLocationModel;
import com.fenrazo.buddy.model.TrainerModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the click, SOAP-result and spinner-selection listener itself; the gym-location fetch
 * uses a separate listener field so its replies can be told apart from the save reply.
 */
public class Signup_Step4 extends Activity implements View.OnClickListener,
	SoapCallResponseListener,AdapterView.OnItemSelectedListener{
	
	private Button backButton,nextButton;
	
	/**
	 * These two check boxes are kept as an exclusive pair by onClick, which always checks one and
	 * clears the other.
	 */
	private CheckBox weightTypeLBS;
	private CheckBox weightTypeKGS;
	
	private EditText currentWeightEditText;
	private EditText goalWeightEditText;
	
	private TextView workoutAddressTextView;
	private TextView currentWeightTextView;
	private TextView goalWeightTextView;
	
	private Spinner  gymAddressSpinner;
	
	/**
	 * Location names copied from arrayListTrainerLocations, in the same order, to back the
	 * spinner.
	 */
	String[] arrayTrainerLocations = null;
	
	Bundle bundle;
	String trainerId = null;
	String firstLastName=null;
	String username = null;
	String password = null;
	String email = null;
	String trainer_name = null;
	/**
	 * Stays null until the spinner reports a selection; the client path in onClick refuses to
	 * submit while it is null.
	 */
	String gym_address = null;
	String latitude = null;
	String longitude =null;
	String followfriend=null;
	String fromwhere=null;
	
	/**
	 * Whole-number weights parsed in onClick and used only for the 1 to 500 range check.
	 */
	int goalwt = 0;
	int currentWt = 0;
	
	ArrayList<TrainerModel> arrayListTrainers = null;
	/**
	 * Filled by the gym-location listener on the request thread and read by handler case 2 on the
	 * UI thread.
	 */
	ArrayList<TrainerLocationModel> arrayListTrainerLocations = null;
	
	/**
	 * Shared by the gym fetch and the save request; every handler path that ends a request
	 * dismisses it if it is showing.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Keys for the extras this screen reads in onCreate; the launching activity must put its
	 * values under these same strings.
	 */
	public static final String FIRST_LAST_NAME = "fist_last_name";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String followFriend = "follow";
	public static final String TRAINER_NAME = "trainer_name";
	public static final String ARRAY_LIST_OF_TRAINERS = "array-list_of_trainers";
	public static final String FROMWHERE = "fromwhere";
	public static final String tag = "Checkin_location";
	
	Typeface typeFace =null;
	
	/**
	 * 1 means pounds, 2 means kilograms; set with the check boxes and sent as-is on the client
	 * path.
	 */
	int nWeightType;
	
	/**
	 * Set by soapCallResponse before it posts message 1, so handler case 1 reads the parsed user.
	 */
	UserLeanBuddyModel userLeanBuddyModel = null;
	
	/**
	 * Reads the sign-up data from the intent extras, resolves the trainer id, starts the gym fetch
	 * if one was found, then binds the views and hides the gym picker for guests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.checkinlocation);
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy); 
		
		bundle = getIntent().getExtras();
		
		firstLastName = bundle.getString(FIRST_LAST_NAME);
		username = bundle.getString(USERNAME);
		password = bundle.getString(PASSWORD);
		email = bundle.getString(EMAIL);
		followfriend = bundle.getString(followFriend);
		fromwhere=bundle.getString(FROMWHERE);
		trainer_name = bundle.getString(TRAINER_NAME);

		// The trainer list must be present: getTrainerId reads its size at once.
		arrayListTrainers = (ArrayList<TrainerModel>) bundle.getSerializable(ARRAY_LIST_OF_TRAINERS);
		
		typeFace=LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		
		// The fetch starts before the spinner is looked up below, but its reply reaches the
		// spinner only through the handler, whose messages run on the UI thread after onCreate
		// returns.
		trainerId = getTrainerId();
		
		int isPaid = Signup_Step3.ispaidU;
		Log.e("isPaid",""+isPaid);
		
		if (trainerId != null) {
			
			getGymAddress(trainerId);
		}
		
		weightTypeLBS=(CheckBox)findViewById(R.id.checkLbsSignup);
		weightTypeLBS.setOnClickListener(this);
		weightTypeKGS=(CheckBox)findViewById(R.id.checkKgsSignup);
		weightTypeKGS.setOnClickListener(this);
		// Pounds is the starting unit, matching the checked pounds box below.
		nWeightType=1;
		weightTypeKGS.setChecked(false);
		weightTypeLBS.setChecked(true);
		currentWeightTextView=(TextView)findViewById(R.id.current_weight_text_view);
		goalWeightTextView=(TextView)findViewById(R.id.goal_weight_text_view);
		
		workoutAddressTextView = (TextView)findViewById(R.id.workout_address_text_view);
		workoutAddressTextView.setTypeface(typeFace);
		currentWeightTextView.setTypeface(typeFace);
		goalWeightTextView.setTypeface(typeFace);
		
		gymAddressSpinner = (Spinner)findViewById(R.id.gym_address_edit_text);
		gymAddressSpinner.setPrompt("Choose gym address");
		gymAddressSpinner.setSelected(false);
		gymAddressSpinner.setOnItemSelectedListener(this);
		
		
		currentWeightEditText = (EditText)findViewById(R.id.current_weight_edit_text);
		goalWeightEditText = (EditText)findViewById(R.id.goal_weight_edit_text);
		currentWeightEditText.setTypeface(typeFace);
		goalWeightEditText.setTypeface(typeFace);
		
		backButton = (Button)findViewById(R.id.singup4_back_button);
		nextButton = (Button)findViewById(R.id.next_button_checkin_location);
		
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// A guest ("2") gets no gym picker, and the client check on gym_address in onClick applies
		// only to "1".
		if (fromwhere.equals("2")) {
			
			gymAddressSpinner.setVisibility(View.GONE);
			workoutAddressTextView.setVisibility(View.INVISIBLE);
		}
		else {
			
			gymAddressSpinner.setVisibility(View.VISIBLE);
			workoutAddressTextView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Back closes the screen, the check boxes switch the unit and field labels, and Next checks
	 * the network and the input and then starts the save request that fits the kind of user.
	 */
	@Override
	public void onClick(View v) {
		
			switch(v.getId()) {
			
			case R.id.singup4_back_button:
				this.finish();
				break;
				
			case R.id.checkKgsSignup:
				weightTypeKGS.setChecked(true);
				weightTypeLBS.setChecked(false);
				goalWeightTextView.setText("Enter Goal Weight(kgs)");
				currentWeightTextView.setText("Enter current weight(kgs)");
				nWeightType=2;
				
				break;
			
			case R.id.checkLbsSignup:
				weightTypeLBS.setChecked(true);
				weightTypeKGS.setChecked(false);
				goalWeightTextView.setText("Enter Goal Weight(lbs)");
				currentWeightTextView.setText("Enter current weight(lbs)");
				nWeightType=1;
				
				break;
				
			
			
			// With no network, message 3 shows the offline dialog and nothing is sent.
			case R.id.next_button_checkin_location:
				
				if (!Utilities.isNetWorking(Signup_Step4.this)) {
					
					handler.sendEmptyMessage(3);
					return;
				}
				
				// If either field is empty after trimming, the click does nothing.
				String currentwts=currentWeightEditText.getText().toString().trim();
				String goalwts=goalWeightEditText.getText().toString().trim();
				//Check for empty input
				
				if(!currentwts.equals("")&& !goalwts.equals(""))
				{
				
					// Both values must be whole numbers here; decimals are parsed only later, as
					// floats.
					currentWt=Integer.parseInt(currentWeightEditText.getText().toString().trim());
					goalwt=Integer.parseInt(goalWeightEditText.getText().toString().trim());
				
					// The range applies to the number as typed, in the chosen unit, so 500 kg
					// passes and is sent as about 1102 lbs.
					if(currentWt==0 || currentWt > 500 || goalwt == 0 || goalwt > 500) {
					
						//Check weight bounds
						AlertDialog alertDialog = new AlertDialog.Builder(Signup_Step4.this).create();
						alertDialog.setTitle("Alert !");
						alertDialog.setMessage("Current Weight or Goal Weight cannot be 0 or greater than 500");
						alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							
								currentWeightEditText.setText("");
								goalWeightEditText.setText("");
							}
						});
					
					alertDialog.show();
					return;
				}
				else
				{
					
	
				// Only a client ("1") needs a gym; a null value means no location was selected,
				// for example when the trainer had none.
				if(gym_address == null&&fromwhere.equals("1")){
					//Check for gym address
					Toast.makeText(Signup_Step4.this, "Please select trainer name.", Toast.LENGTH_SHORT).show();
					
					return;
				}
				
			
				if(currentWeightEditText.getText().toString().length()==0)//Check for current weight
				{
					
					Toast.makeText(Signup_Step4.this,"Current weight can not be empty.", Toast.LENGTH_LONG).show();
					return;
				}else
					if((currentWeightEditText.getText().toString().equals("0")||currentWeightEditText.getText().toString().equals("00")||currentWeightEditText.getText().toString().equals("000"))&&(goalWeightEditText.getText().toString().equals("0")||goalWeightEditText.getText().toString().equals("00")||goalWeightEditText.getText().toString().equals("000")))
					{
						
						currentWeightEditText.setText("");
						goalWeightEditText.setText("");
						Toast.makeText(Signup_Step4.this,"Current weight or Goal weight can not be 0.", Toast.LENGTH_LONG).show();
						return;
					}else
						if(currentWeightEditText.getText().toString().equals("0")||currentWeightEditText.getText().toString().equals("00")||currentWeightEditText.getText().toString().equals("000"))
						{
							
							currentWeightEditText.setText("");
							Toast.makeText(Signup_Step4.this,"Current weight or Goal weight can not be 0.", Toast.LENGTH_LONG).show();
							return;
						}else
						if(goalWeightEditText.getText().toString().equals("0")||goalWeightEditText.getText().toString().equals("00")||goalWeightEditText.getText().toString().equals("000"))
						{
							
							goalWeightEditText.setText("");
							Toast.makeText(Signup_Step4.this,"Current weight or Goal weight can not be 0.", Toast.LENGTH_LONG).show();
							return;
						}
				// The dialog cannot be cancelled; it is closed by handler case 1 on success or by
				// soapCallError.
				progressDialog =
					ProgressDialog.show(Signup_Step4.this, "", "Sending request to server..", false, false);
				
				String currentWeight = currentWeightEditText.getText().toString();
				String goalWeight = goalWeightEditText.getText().toString();
				
				// Example: with pounds, "180" and "165" are sent as "180.0" and "165.0"; with
				// kilograms, "80" becomes 80 x 2.20462, about 176.37.
				float fCurrentWeight= Float.parseFloat(currentWeight);
				float fGoalWeight= Float.parseFloat(goalWeight);
				
				// Server expects pounds; convert from kilograms
				if (nWeightType == 2) {
					
					fCurrentWeight *= 2.20462F;
					fGoalWeight *= 2.20462F;
				}
				
				String strCurrentWeight = String.valueOf(fCurrentWeight);
				String strGoalWeight = String.valueOf(fGoalWeight);
				
				// Guests send their follow choice and no trainer or gym; clients send the paid
				// flag, trainer name, gym address and unit code.
				if (fromwhere.equals("2")) {
					
					//guest user
					
					String METHOD_NAME = "SaveGuest";
					SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,Signup_Step4.this,
							firstLastName,username,password,email,strCurrentWeight,
							strGoalWeight,followfriend,"API_KEY_PLACEHOLDER");
					requestThread.start();
					
				}else if(fromwhere.equals("1")){
				
//REGISTERED USER
				Log.e("in the else if loop","sending data to server");
				
				String METHOD_NAME = "SaveClient2";
				
				// Read from a static field on Signup_Step3, so it holds whatever that class last
				// stored there.
				int isPaid = Signup_Step3.ispaidU;
				
				Log.e("values to be sent to the server are", 
							"fName="+firstLastName+", uName ="+username+
							", email ="+email+", current weight ="+currentWeight+"goalweight"+goalWeight+
							", is paid= "+isPaid+",trainer="+trainer_name+", gym address"+gym_address);
				
					if (goalWeightEditText.getText().toString().length() == 0) {
					
					goalWeight = "";
				}
				
				// This activity is the listener, so the reply arrives in soapCallResponse or
				// soapCallError below.
				SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,Signup_Step4.this,
							firstLastName,username,password,email,strCurrentWeight,
							strGoalWeight,isPaid,trainer_name,gym_address,nWeightType);
				requestThread.start();
			}
		}
		}
				break;
			}
	}

	/**
	 * Handles the save reply: parses it into the user model and posts message 1 so the UI thread
	 * stores it and shows the success dialog.
	 */
	@Override
	public void soapCallResponse(SoapObject response) {
		
		// A null response posts no message, so nothing more happens on screen.
		if (response != null) {
			
			userLeanBuddyModel = ParseSoapResponses.parseLoginResponse(response);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Closes the progress dialog here, then posts message 4 to show the connection toast.
	 */
	@Override
	public void soapCallError(String errorMessage) {
		
		if(progressDialog != null)
		{
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
		
		handler.sendEmptyMessage(4);
	}
	
	/**
	 * Created as a field while the activity is built on the UI thread, so the request threads use
	 * it to get their results handled there.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			// Success of the save request.
			case 1:
				
				if (progressDialog != null) {
					
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
				
				// The user is stored before the dialog is shown, so it is saved even if the dialog
				// is never confirmed.
				DataAccessFactory.getInstance(getApplicationContext()).insertUserLeanBuddy(userLeanBuddyModel);
				
				AlertDialog alertDialog = new AlertDialog.Builder(Signup_Step4.this).create();
				alertDialog.setTitle("Alert !");
				alertDialog.setMessage("Registration completed successfully.");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					Intent loginIntent=new Intent(Signup_Step4.this,Login.class);
						// CLEAR_TOP removes the screens above an existing login screen in the
						// task, so Back cannot return to the sign-up steps.
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
					startActivity(loginIntent);					
					finish();
					}
				});
			
			alertDialog.show();
				
				break;
			
			// Posted only by the Next button when there is no network.
			case 3:
				
				AlertDialog dailog = new AlertDialog.Builder(Signup_Step4.this).create();
				dailog.setTitle("Alert !");
				dailog.setMessage("You appear to be offline. Please check your connection and retry. .");
				dailog.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
					}
				});
				dailog.show();
			
				break;
			
			// Gym locations for the trainer have arrived from the fetch listener.
			case 2:
				
				if(progressDialog != null)
				{
					if(progressDialog.isShowing())
						progressDialog.dismiss();
				}
			
				arrayTrainerLocations = new String[arrayListTrainerLocations.size()];
			
				// With no locations the spinner gets no adapter, gym_address stays null and the
				// client cannot submit.
				if (arrayListTrainerLocations.size() == 0) {
					
					Toast.makeText(Signup_Step4.this, " No gym address found", Toast.LENGTH_LONG).show();
					return;
				}
			
				for (int i = 0; i < arrayListTrainerLocations.size(); i++) {
				
					TrainerLocationModel trainerLocationModel = arrayListTrainerLocations.get(i);
					arrayTrainerLocations[i] = trainerLocationModel.getTrainerLocation();
				}
			
				ArrayAdapter<String> adapter = new ArrayAdapter<String>
					(Signup_Step4.this, android.R.layout.simple_spinner_item, arrayTrainerLocations);
				adapter.setDropDownViewResource
					(android.R.layout.simple_spinner_dropdown_item);
				gymAddressSpinner.setAdapter(adapter);
				
				break;
				
			// Failure of either the gym fetch or the save request.
			case 4:
				
				if(progressDialog != null)
				{
					if(progressDialog.isShowing())
						progressDialog.dismiss();
				}
				
				Toast.makeText(Signup_Step4.this, " Internet connection lost. Please check connectivity and retry.", Toast.LENGTH_LONG).show();
				
				break;
			}
		}
	};
	
	/**
	 * Listener used only by getGymAddress, so location replies are kept apart from the save reply
	 * handled by the activity.
	 */
	SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {
		
		@Override
		public void soapCallResponse(SoapObject response) {
		
			// Runs on the request thread; the list is only stored here and turned into spinner
			// items by handler case 2.
			arrayListTrainerLocations = ParseSoapResponses.parseTrainerLocationsResponse(response);
			Log.i("", "ARRAY LIST TRAINER LOCATIONS SIZE "+arrayListTrainerLocations.size());
			handler.sendEmptyMessage(2);
		}
		
		@Override
		public void soapCallError(String errorMessage) {
			
			handler.sendEmptyMessage(4);
		}
	};
	
	/**
	 * Finds the trainer id for trainer_name, stores it in the field and returns it; it returns
	 * null when no trainer matches or the list is empty.
	 */
	public String getTrainerId() {
		
		if (arrayListTrainers.size() > 0) {
			
			for (int i = 0; i < arrayListTrainers.size(); i++) {
				
				String trainerUserName = arrayListTrainers.get(i).getTrainerName();
				
				// A match means the list name is contained in the selected name, so the first
				// entry in list order whose name is a substring wins.
				if (trainer_name.contains(trainerUserName)) {
					
					trainerId = arrayListTrainers.get(i).getTrainerId();
					break;
				}
			}
		}
		Log.e(tag," TRAINER ID "+trainerId);
		
		return trainerId;
	}
	
	/**
	 * Starts the location fetch only for a client with a network, showing a progress dialog that,
	 * unlike the save dialog, can be cancelled.
	 */
	public void getGymAddress(String trainerId) {
		
		if (Utilities.isNetWorking(Signup_Step4.this)&&fromwhere.equals("1")) {
			
			progressDialog = ProgressDialog.show(Signup_Step4.this, "", "Fetching gym address..", false, true);
			String METHOD_NAME = "GetTrainerLocations";
			// The trainer id must be numeric text, as it is parsed to an int for the request.
			SoapCallClass requestThread = new SoapCallClass(METHOD_NAME, soapCallResponseListener
					, Integer.parseInt(trainerId));
			requestThread.start();
		}
	}

	/**
	 * Records the text of whichever location is selected; it is what the client save sends as the
	 * gym address.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		gym_address = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
