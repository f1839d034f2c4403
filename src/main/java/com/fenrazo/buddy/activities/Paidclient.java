/*
 * Collects a paid client's current weight, goal weight and workout address, then registers the
 * client through a SavePaidClient SOAP request. When the address field loses focus with text in
 * it, a GetLocationDetails request looks the address up; the matches fill a spinner, and picking
 * one sets the latitude and longitude that the later save sends, so those stay null until a
 * spinner item is selected. The activity itself receives lookup results, while the anonymous
 * soapcallresponselistener receives save results. Both forward only message codes to handler,
 * which does all dialog, toast and view work.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.model.PaidclientTrainerLocation;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Paidclient extends Activity implements OnClickListener,
		SoapCallResponseListener, OnItemSelectedListener {

	Context context;
	private EditText currentweightedit, goalweightedit;
	private TextView currentweighttext, goalweighttext, workoutaddresstext;
	private int currentWt, goalwt;
	private EditText selectedvalueedit;
	private Spinner workoutaddress;
	String latitude, longitude;
	String[] arrayLocations = null;
	ArrayList<PaidclientTrainerLocation> arrayListTrainerLocations = null;

	/**
	 * Intent extra keys read in onCreate; the launching intent must carry its extras under these
	 * exact strings.
	 */
	public static final String FIRST_LAST_NAME = "fist_last_name";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String AMOUNT = "follow";
	Button paid_back, next_paid;
	String firstLastName = null, username = null, password = null,
			email = null, amount = null;
	Typeface typeFace;
	/**
	 * Counts spinner selections since the last address lookup; onItemSelected uses zero to tell
	 * the selection fired when the adapter is set from one the user makes.
	 */
	int selectionCount = 0;
	Bundle extras;
	ProgressDialog progressDialog = null;
	/**
	 * Set to 1 when a lookup starts; no shown code reads it afterwards.
	 */
	int saveclick = 0;

	/**
	 * Receives the outcome of the SavePaidClient request and only posts codes 5 or 6, so the
	 * dialogs are built through handler.
	 */
	SoapCallResponseListener soapcallresponselistener = new SoapCallResponseListener() {

		@Override
		public void soapCallResponse(SoapObject response) {
			Log.e("in the response", "*******************");
			handler.sendEmptyMessage(5);
		}

		@Override
		public void soapCallError(String errorMessage) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(6);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paidclient);
		// Relaxes the thread policy for the whole thread so that network work on the main thread
		// is not flagged by StrictMode.
		android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// getExtras returns null for an intent without extras, so the reads below need the caller
		// to have supplied them.
		extras = getIntent().getExtras();
		firstLastName = extras.getString(FIRST_LAST_NAME);
		username = extras.getString(USERNAME);
		password = extras.getString(PASSWORD);
		email = extras.getString(EMAIL);
		amount = extras.getString(AMOUNT);
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(),
				"segoeprb.ttf");
		paid_back = (Button) findViewById(R.id.paidclient_back_button);
		paid_back.setOnClickListener(this);
		next_paid = (Button) findViewById(R.id.next_paidclient_button);
		context = this;
		workoutaddress = (Spinner) findViewById(R.id.gym_addresspaid_edit_text);
		workoutaddress.setSelected(false);
		workoutaddress.setOnItemSelectedListener(this);
		currentweightedit = (EditText) findViewById(R.id.current_paidweight_edit_text);
		currentweightedit.setTypeface(typeFace);
		goalweightedit = (EditText) findViewById(R.id.goal_paidweight_edit_text);
		goalweightedit.setTypeface(typeFace);
		selectedvalueedit = (EditText) findViewById(R.id.afterpayEditText);
		selectedvalueedit.setTypeface(typeFace);

		workoutaddresstext = (TextView) findViewById(R.id.workout_address_text_view);
		workoutaddresstext.setTypeface(typeFace);
		currentweighttext = (TextView) findViewById(R.id.current_paidweight_text_view);
		currentweighttext.setTypeface(typeFace);
		goalweighttext = (TextView) findViewById(R.id.goal_paidweight_text_view);
		goalweighttext.setTypeface(typeFace);

		next_paid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("OnClick fired", "OnClick Event fired");
				int saveclick = 1;
				if (!Utilities.isNetWorking(context))
					handler.sendEmptyMessage(3);
				else {
					// An address still being typed is looked up first, as leaving its field does.
					if (selectedvalueedit.hasFocus() && selectedvalueedit.getText().length() != 0) {
						// Moving focus away fires the address field's focus listener, which starts
						// the lookup; the click then returns, so Next has to be pressed again once
						// the locations arrive.
						currentweightedit.requestFocus();
						return;
					}
					int currentwt = 0;
					int goalwt = 0;

					// With any field empty both parsed weights stay 0; the check below then shows
					// the empty-field toast.
					if (currentweightedit.getText().toString().equals("")
							|| goalweightedit.getText().toString().equals("")
							|| selectedvalueedit.getText().toString()
									.equals("")) {

					} else {
						currentwt = Integer.parseInt(currentweightedit
								.getText().toString());
						goalwt = Integer.parseInt(goalweightedit.getText()
								.toString());
					}
				
					if (!goalweightedit.getText().toString().equals("")
							&& !currentweightedit.getText().toString()
									.equals("")
							&& !selectedvalueedit.getText().toString().equals("")) {
						// Both weights zero: clear both fields
						if ((currentweightedit.getText().toString().equals("0")
								|| currentweightedit.getText().toString()
										.equals("00") || currentweightedit
								.getText().toString().equals("000"))
								&& (goalweightedit.getText().toString()
										.equals("0")
										|| goalweightedit.getText().toString()
												.equals("00") || goalweightedit
										.getText().toString().equals("000")))

						{
							currentweightedit.setText("");
							goalweightedit.setText("");
							Toast.makeText(Paidclient.this,
									"Current weight/Goal weight can not be 0.",
									3000).show();
						}
						else if((currentweightedit.getText().toString().equals("0")
								|| currentweightedit.getText().toString()
										.equals("00") || currentweightedit
								.getText().toString().equals("000")))
						{
							currentweightedit.setText("");
							Toast.makeText(Paidclient.this,
									"Current weight/Goal weight can not be 0.",
									3000).show();	
						}
						else if((goalweightedit.getText().toString()
								.equals("0")
								|| goalweightedit.getText().toString()
										.equals("00") || goalweightedit
								.getText().toString().equals("000")))
						{
							goalweightedit.setText("");
							Toast.makeText(Paidclient.this,
									"Current weight/Goal weight can not be 0.",
									3000).show();	
						}
					
						else {
							// Both weights are bounded together: current "650" with goal "150"
							// gives 650 > 500, so both fields are cleared.
							if (currentwt > 500 || goalwt > 500) {
								currentweightedit.setText("");
								goalweightedit.setText("");
								Toast.makeText(
										Paidclient.this,
										"Current weight/Goal weight can not be 0 or greater than 500.",
										3000).show();

							} else {

								Log.e("in the else loop class", "click value is"
										+ saveclick);
								progressDialog = ProgressDialog.show(
										Paidclient.this, "",
										"Sending data to server..", false, true);
								String methodName = "SavePaidClient";
								// Latitude and longitude come from the last spinner selection and
								// the order id from a static field of Signup_Step3; the reply goes
								// to soapcallresponselistener, not to this activity.
								SoapCallClass requestThread = new SoapCallClass(
										methodName, soapcallresponselistener,
										username, password, firstLastName,
										email, currentweightedit.getText()
												.toString().trim(), goalweightedit
												.getText().toString().trim(),
										selectedvalueedit.getText().toString()
												.trim(), latitude, longitude,amount, Signup_Step3.orderid,
										"YOUR_API_KEY");
								requestThread.start();

							}
						}
					} else {
						Toast.makeText(Paidclient.this,
								"Current Weight/Goal weight cannot be empty", 1000)
								.show();
					}
				}
			}
		});

		arrayListTrainerLocations = new ArrayList<PaidclientTrainerLocation>();

		selectedvalueedit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					if (hasFocus == false
							&& selectedvalueedit.getText().length() != 0) {
						// A new lookup restarts the count so the next automatic spinner selection
						// is treated as the first one.
						selectionCount = 0;
						saveclick = 1;

						progressDialog = ProgressDialog.show(Paidclient.this,
								"", "Fetching data.. ", false, true);
						String methodName = "GetLocationDetails";
						// This constructor passes the activity as the listener, so the reply
						// arrives in soapCallResponse below.
						SoapCallClass requestThread = new SoapCallClass(
								Paidclient.this, methodName, selectedvalueedit
										.getText().toString().trim(), "YOUR_API_KEY");
						requestThread.start();

					}
				}
			}
		});
	}

	@Override
	public void soapCallResponse(SoapObject response) {
		// Parses the lookup reply into the location list that both the spinner adapter and
		// onItemSelected index by position; a null reply posts nothing.
		if (response != null) {

			arrayListTrainerLocations = ParseSoapResponses
					.parsePaidTrainerLocationsResponse(response);
			Log.i("", "ARRAY LIST TRAINER LOCATIONS SIZE "
					+ arrayListTrainerLocations.size());

			handler.sendEmptyMessage(1);
		}

		// The connectivity check runs after every reply, whether or not it was null.
		if (!Utilities.isNetWorking(this)) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void soapCallError(String errorMessage) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		handler.sendEmptyMessage(4);
	}

	/**
	 * Message codes: 1 locations ready, 2 dismiss progress, 3 offline alert, 4 connection lost, 5
	 * registration done, 6 registration refused.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				// arrayLocations is filled in the same order as arrayListTrainerLocations, so a
				// spinner position maps straight to a location in the list.
				arrayLocations = new String[arrayListTrainerLocations.size()];
				for (int i = 0; i < arrayListTrainerLocations.size(); i++) {
					PaidclientTrainerLocation trnLocation = arrayListTrainerLocations.get(i);
					arrayLocations[i] = trnLocation.getAddress();
					progressDialog.dismiss();
				}
				
				// With no matches the address is cleared so the user can type another, and the
				// spinner is left as it was.
				if(arrayLocations.length == 0)
				{
					Toast.makeText(Paidclient.this,
							"Sorry, no gym location found as per your address. Please try again",
							2000).show();
					selectedvalueedit.setText("");
					break;
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Paidclient.this,android.R.layout.simple_spinner_item, arrayLocations);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The spinner takes the address field's place; setting the adapter makes the
				// spinner report its first item through onItemSelected.
				workoutaddress.setVisibility(View.VISIBLE);
				workoutaddress.setAdapter(adapter);
				selectedvalueedit.setVisibility(View.GONE);

				break;
			case 2:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;

			case 3:
				AlertDialog ad = new AlertDialog.Builder(Paidclient.this)
						.create();
				ad.setTitle("Alert !");
				ad.setMessage("You appear to be offline. Please check your connection and retry. .");
				// The OK button only closes the alert.
				ad.setButton("Ok",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				ad.show();
				break;
			case 4:
				Toast
						.makeText(
								Paidclient.this,
								" Internet connection lost. Please check connectivity and retry.",
								3000).show();
				break;

			case 5:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				AlertDialog alertDialog = new AlertDialog.Builder(Paidclient.this).create();
				alertDialog.setTitle("Alert !");
				alertDialog.setMessage("Registration completed successfuly.");
				alertDialog.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK closes this screen and opens Login.
						finish();
						Intent intent = new Intent(Paidclient.this, Login.class);
						startActivity(intent);
					}
				});
				alertDialog.show();
				break;

			case 6:
				Toast.makeText(getApplicationContext(), "Server not Responding.",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.paidclient_back_button: {
			// Clears the weight fields before closing the screen.
			currentweightedit.setText("");
			goalweightedit.setText("");
			finish();
			break;
		}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int pos,long id) {

		// On the first selection after a lookup with exactly one match, that address is copied
		// back into the text field; with several matches the spinner stays shown so the user can
		// choose.
		if (selectionCount == 0 && arrayListTrainerLocations.size() == 1) {
			workoutaddress.setVisibility(View.VISIBLE);
			selectedvalueedit.setVisibility(View.VISIBLE);
			selectedvalueedit.setText(workoutaddress
					.getItemAtPosition(pos).toString());
		} else if (selectionCount == 0) {
			workoutaddress.setVisibility(View.VISIBLE);
		} else {
			workoutaddress.setVisibility(View.GONE);
			selectedvalueedit.setVisibility(View.VISIBLE);
			selectedvalueedit.setText(workoutaddress
					.getItemAtPosition(pos).toString());
		}
		// The coordinates sent are those of the location shown in the spinner.
		longitude = arrayListTrainerLocations.get(pos).getLongitude();
		latitude = arrayListTrainerLocations.get(pos).getLatittude();
		// Counting here makes every following selection take the branch that swaps back to the
		// text field.
		selectionCount++;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		workoutaddress.setVisibility(View.VISIBLE);

	}

	/**
	 * Shows the address field again in place of the spinner whenever the spinner has an item
	 * selected.
	 */
	public void setUI() {

		if (workoutaddress.getSelectedItemPosition() >= 0) {

			selectedvalueedit.setVisibility(View.VISIBLE);
			workoutaddress.setVisibility(View.GONE);

		}
	}
}
