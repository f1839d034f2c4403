/*
 * The third signup screen lets the user either pick a trainer from a spinner filled by a
 * "GetActiveTrainers" SOAP request, or type another user's name to follow, which is checked with a
 * "CheckUserNameExistanceWithType" request; a third button leads to the paid no-trainer path. Each
 * request is a SoapCallClass started with start() whose listener posts integer codes to one of two
 * Handlers, and only those Handlers change views. Account details read from the incoming intent
 * extras are passed on to Signup_Step4 or Paidclient, and the full name is saved in the
 * "userfullname" preferences before each of those starts. A billing service is started in
 * onCreate, and its completion Handler here records the purchase result in static fields.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.model.TrainerModel;
import com.fenrazo.buddy.payment.BillingHelper;
import com.fenrazo.buddy.payment.BillingService;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.fenrazo.buddy.utils.Validator;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Signup_Step3 extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, SoapCallResponseListener {

	private CheckBox findyourtrainercheckbox, followfriendcheckbox;
	private Button nextButton, notrainer;
	private Button backbutton;
	private Spinner findYourTrainerSpinner;
	private TextView resultsWillShowHere;
	Bundle extras;

	/**
	 * Set to 1 after a successful purchase and to 0 after a failed one; being static, it outlives
	 * this activity instance.
	 */
	public static int ispaidU = 0;
	private static final String TAG = "BillingService";
	/**
	 * Filled in handler case 3 in the same order as arrayListTrainers, so a spinner position also
	 * indexes the matching TrainerModel.
	 */
	String[] arrayTrainers = null;
	Context context;
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String FIRST_LAST_NAME = "first_last_name";
	public static final String EMAIL = "email";
	/**
	 * pref and edit are reassigned: onCreate points them at "lean_buddy_prefrences", but the
	 * purchase handler and several click paths repoint them at "userfullname", so onItemSelected
	 * writes through whichever editor was set last.
	 */
	SharedPreferences.Editor edit = null;
	private ImageButton rightFollow, wrongFollow;
	public SharedPreferences pref;

	String username = null;
	String password = null;
	String firstLastName = null;
	String email = null;
	/**
	 * Stays null until the spinner reports a selection; the next button refuses the trainer path
	 * while it is null.
	 */
	String trainerName = null;
	/**
	 * The trainer's login name rather than the display name, sent on as the "trainer_name" extra.
	 */
	String trainerUserName;
	ProgressDialog progressDialog = null;
	ArrayList<TrainerModel> arrayListTrainers = null;
	public static String trainernamefacebook = null;
	/**
	 * Set only when the username check reports a client account (usernameCheckHandler case 2).
	 */
	public static String followFriendname = "";

	private EditText followfriendEditText;

	Typeface typeFace = null;
	public static String orderid = "";

	/**
	 * Used to handle purchase request completion
	 */
	public Handler mTransactionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the purchase that BillingHelper holds as latestPurchase; this handler is
			// registered with BillingHelper in onCreate.
			Log.i(TAG, "Transaction complete");
			Log.i(TAG, "Transaction status: "
					+ BillingHelper.latestPurchase.purchaseState);
			Log.i(TAG,
					"Item purchased is: "
							+ BillingHelper.latestPurchase.productId);

			// If the purchase made was successful
			if (BillingHelper.latestPurchase.isPurchased()) {

				Toast.makeText(Signup_Step3.this, "Transaction complete", 0)
						.show();

				// The flag and order id are recorded before moving on, so other classes can read
				// them through the static fields.
				ispaidU = 1;
				orderid = BillingHelper.latestPurchase.orderId;

				Intent i3 = new Intent(Signup_Step3.this, Paidclient.class);

				pref = getSharedPreferences("userfullname", Context.MODE_PRIVATE);
				edit = pref.edit();
				edit.putString("userfullname", firstLastName);
				edit.commit();

				// The extra keys, including "fist_last_name" as spelled here, must match what the
				// receiving activity reads.
				i3.putExtra("fist_last_name", firstLastName);
				i3.putExtra("email", email);
				i3.putExtra("password", password);
				i3.putExtra("username", username);
				i3.putExtra("follow", "$0.99");
				startActivity(i3);

			} else {
				Toast.makeText(Signup_Step3.this, "Failed", 0).show();
				ispaidU = 0;
			}
		}
	};

	/**
	 * A separate listener for the trainer list, so its replies stay apart from the username-check
	 * replies, which go to the activity's own soapCallResponse.
	 */
	SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {

		@Override
		public void soapCallResponse(SoapObject response) {

			if (Utilities.isNetWorking(context)) {
			}

			// SEND THE RESPONSE OBJECT to parse
			arrayListTrainers = ParseSoapResponses
					.parseActiveTrainersResponse(response);

			Log.e("", "ARRAYLIST SIZE " + arrayListTrainers.size());
			// Views are not touched here; code 3 makes the handler build the spinner from
			// arrayListTrainers on the thread that owns the handler.
			handler.sendEmptyMessage(3);

		}

		@Override
		public void soapCallError(String errorMessage) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Code 5 only shows the "connection lost" toast, so the spinner is left empty.
			handler.sendEmptyMessage(5);
		}
	};

	/**
	 * Codes: 1 and 2 dismiss the progress dialog and enable or disable next, 3 fills the spinner,
	 * 4 shows the offline alert and 5 shows the connection-lost toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog alertDialog = null;
			switch (msg.what) {
			case 1:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				nextButton.setEnabled(true);

				break;

			case 2:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				nextButton.setEnabled(false);

				break;
			case 3:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// With two trainers the array has length 2 and index i holds only the full name of
				// arrayListTrainers.get(i); the gym is not shown in the spinner.
				arrayTrainers = new String[arrayListTrainers.size()];
				for (int i = 0; i < arrayListTrainers.size(); i++) {

					TrainerModel trainerModel = arrayListTrainers.get(i);
					String s = trainerModel.getTrainerFullName() + " - "
							+ trainerModel.getGym();

					Log.e("trainer name and full name are", "name"
							+ trainerModel.getTrainerName()
							+ "and full name is"
							+ trainerModel.getTrainerFullName());

					arrayTrainers[i] = trainerModel.getTrainerFullName();
				}

				// Once an adapter with items is set, Spinner normally reports position 0 through
				// onItemSelected, which gives trainerName a value without any user action.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Signup_Step3.this, android.R.layout.simple_spinner_item,
						arrayTrainers);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				findYourTrainerSpinner.setAdapter(adapter);

				break;
			case 4:

				alertDialog = new AlertDialog.Builder(Signup_Step3.this)
						.create();
				alertDialog.setTitle("Alert !");
				alertDialog
						.setMessage("You seems to be offline. Please check connectivity and retry.");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Do nothing
							}
						});
				alertDialog.show();

				break;

			case 5:

				Toast.makeText(Signup_Step3.this,
						" Internet connection lost. Please check connectivity and retry.",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Codes: 1 means no such user, 2 means a client account, 3 means offline, 4 means a request
	 * error, and 5 means a trainer or admin account, which cannot be followed this way.
	 */
	Handler usernameCheckHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog alertDialog = null;
			switch (msg.what) {
			case 1:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				rightFollow.setVisibility(View.GONE);
				wrongFollow.setVisibility(View.VISIBLE);

				if (wrongFollow.getVisibility() == View.VISIBLE) {
					followfriendEditText.setText("");
				}

				break;

			case 2:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Read from the field when the reply is handled, so it holds the field's current
				// text, trimmed.
				followFriendname = followfriendEditText.getText().toString()
						.trim();

				wrongFollow.setVisibility(View.GONE);
				// A visible rightFollow is what the next button's follow-friend path checks with
				// isShown().
				rightFollow.setVisibility(View.VISIBLE);
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.next_button);

				break;
			case 3:

				alertDialog = new AlertDialog.Builder(Signup_Step3.this)
						.create();
				alertDialog.setTitle("Alert !");
				alertDialog
						.setMessage("You seems to be offline. Please check connectivity and retry.");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Do nothing
							}
						});
				alertDialog.show();
				break;
			case 4:
				Toast.makeText(Signup_Step3.this, " Internet connection lost. Please check connectivity and retry.", Toast.LENGTH_LONG).show();
				break;

			case 5:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				rightFollow.setVisibility(View.GONE);
				wrongFollow.setVisibility(View.VISIBLE);

				if (wrongFollow.getVisibility() == View.VISIBLE) {
					followfriendEditText.setText("");
				}

				Toast.makeText(
						Signup_Step3.this,
						"To follow another trainer please ask for their alternative userid.",
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.step3);

		// permitAll removes every thread-policy check, including network and disk access on this
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		context = this;
		pref = getSharedPreferences("lean_buddy_prefrences", Context.MODE_PRIVATE);
		edit = pref.edit();
		// The incoming intent must carry extras, because username, password, first_last_name and
		// email are read without a null check.
		extras = getIntent().getExtras();

		username = extras.getString("username");
		password = extras.getString("password");
		firstLastName = extras.getString("first_last_name");
		email = extras.getString("email");

		rightFollow = (ImageButton) findViewById(R.id.rightFollow);
		wrongFollow = (ImageButton) findViewById(R.id.wrongFollow);
		findyourtrainercheckbox = (CheckBox) findViewById(R.id.findtrainer);
		findyourtrainercheckbox.setOnClickListener(this);
		followfriendcheckbox = (CheckBox) findViewById(R.id.followfriend);
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(),
				"segoeprb.ttf");

		findyourtrainercheckbox.setTypeface(typeFace);
		followfriendcheckbox.setTypeface(typeFace);

		// The trainer mode is the default; the box is disabled so it cannot be unchecked directly,
		// and it is enabled again once follow-friend is chosen.
		findyourtrainercheckbox.setChecked(true);
		findyourtrainercheckbox.setEnabled(false);

		followfriendcheckbox.setOnClickListener(this);
		resultsWillShowHere = (TextView) findViewById(R.id.results_will_show_here);
		resultsWillShowHere.setTypeface(typeFace);

		findYourTrainerSpinner = (Spinner) findViewById(R.id.find_your_trainer_spinner);
		findYourTrainerSpinner.setPrompt("Choose your trainer");
		findYourTrainerSpinner.setSelected(false);
		findYourTrainerSpinner.setOnItemSelectedListener(this);

		nextButton = (Button) findViewById(R.id.next_button_step3);
		notrainer = (Button) findViewById(R.id.notrainer);
		backbutton = (Button) findViewById(R.id.step3backbutton);
		nextButton.setOnClickListener(this);
		notrainer.setOnClickListener(this);
		backbutton.setOnClickListener(this);

		// The completion handler is registered here, before any purchase can finish on this
		// screen.
		startService(new Intent(this, BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);

		getActiveTrainers();

		followfriendEditText = (EditText) findViewById(R.id.followfriendEdidtext);
		followfriendEditText.setTypeface(typeFace);

		// Runs on Enter key-down only: it checks characters and length, then runs the pattern
		// check, then sends the existence request; returning true ends the handling after an alert
		// or a toast.
		followfriendEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(final View v, final int keyCode,
					final KeyEvent event) {

				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					// Each character is checked for a space; the length check runs inside the loop
					for (int i = 0; i < followfriendEditText.getText()
							.toString().length(); i++) {
						// Example: for "abcde f", the characters a to e pass the 5–20 length check
						// on length 7, and the space at index 5 raises the alert; for "ab", the
						// length check fails on the first character. Empty text skips the loop.
						if (followfriendEditText.getText().toString().charAt(i) == ' ') {
							AlertDialog alertDialog = new AlertDialog.Builder(
									Signup_Step3.this).create();
							alertDialog.setTitle("Alert !");
							alertDialog
									.setMessage("Username supports only alphanumeric, -, _ and .");
							alertDialog
									.setButton("Ok",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													followfriendEditText
															.setText("");
													nextButton
															.setBackgroundResource(R.drawable.disable_next);
												}
											});
							alertDialog.show();
							nextButton.setEnabled(false);
							return true;
						} else {
							nextButton.setBackgroundResource(R.drawable.next_button);
							nextButton.setEnabled(true);

							if (followfriendEditText.getText().toString().length() < 5
									|| followfriendEditText.getText().toString()
											.length() > 20) {
								Toast.makeText(getApplicationContext(),
										"At least 5 characters please.", Toast.LENGTH_LONG).show();
								nextButton.setEnabled(false);
								return true;
							} else {
								nextButton.setEnabled(true);
							}
						}
					}

					// Empty text passes this check, and the request below is then skipped.
					if (followfriendEditText.getText().toString().length() == 0
							|| Validator.isValidUsername(followfriendEditText
									.getText().toString())) {

					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								Signup_Step3.this).create();
						alertDialog.setTitle("Alert !");
						alertDialog
								.setMessage("Username supports only alphanumeric, -, _ and .");
						alertDialog.setButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										followfriendEditText.setText("");
									}
								});
						alertDialog.show();
						return true;
					}

					if (followfriendEditText.getText().toString().length() != 0) {
						// The last argument makes the dialog cancelable; soapCallResponse or
						// soapCallError dismisses it.
						progressDialog = ProgressDialog.show(
								Signup_Step3.this, "",
								"Checking username existance..", false, true);
						String METHOD_NAME = "CheckUserNameExistanceWithType";
						// The activity itself is the listener, so the reply arrives in
						// soapCallResponse below, not in soapCallResponseListener.
						SoapCallClass requestThread = new SoapCallClass(
								METHOD_NAME, Signup_Step3.this,
								followfriendEditText.getText().toString()
										.trim());
						requestThread.start();
					}
				}
				// Returning false lets other keys and key events keep their default handling.
				return false;
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The field is cleared each time the screen becomes visible again.
		followfriendEditText.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both marks are hidden on every resume, so the follow path of the next button needs a
		// fresh username check before rightFollow.isShown() is true.
		rightFollow.setVisibility(View.GONE);
		wrongFollow.setVisibility(View.GONE);
	}

	public void getActiveTrainers() {
		// When offline, no request is sent and no message is posted, so the spinner stays empty.
		if (Utilities.isNetWorking(this)) {

			progressDialog = ProgressDialog.show(this, "",
					"Fetching trainers list..", false, true);
			String METHOD_NAME = "GetActiveTrainers";
			SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,
					soapCallResponseListener);
			requestThread.start();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.notrainer:
			// This path goes straight to the paid screen with the same extras and "$0.99" value as
			// a completed purchase.
			Intent i = new Intent(Signup_Step3.this, Paidclient.class);

			pref = getSharedPreferences("userfullname", Context.MODE_PRIVATE);
			edit = pref.edit();
			edit.putString("userfullname", firstLastName);
			edit.commit();

			i.putExtra("fist_last_name", firstLastName);
			i.putExtra("email", email);
			i.putExtra("password", password);
			i.putExtra("username", username);
			i.putExtra("follow", "$0.99");
			startActivity(i);
			break;

		case R.id.step3backbutton:
			// finish() does not end this method, so the field is still cleared afterwards.
			finish();
			followfriendEditText.setText("");

			break;

		case R.id.findtrainer:

			// A click that leaves the box unchecked changes nothing, so one of the two modes stays
			// on screen.
			if (findyourtrainercheckbox.isChecked()) {

				followfriendcheckbox.setChecked(false);
				findyourtrainercheckbox.setChecked(true);

				findYourTrainerSpinner.setEnabled(true);

				rightFollow.setVisibility(View.GONE);
				wrongFollow.setVisibility(View.GONE);

				resultsWillShowHere.setVisibility(View.VISIBLE);
				followfriendEditText.setVisibility(View.GONE);
				findYourTrainerSpinner.setVisibility(View.VISIBLE);

			}

			break;

		case R.id.followfriend:

			// Follow mode is forced on whatever the box's new state is, and both checkboxes are
			// set explicitly so that only one stays checked.
			findyourtrainercheckbox.setChecked(false);
			followfriendEditText.setVisibility(View.VISIBLE);
			followfriendcheckbox.setChecked(true);
			findyourtrainercheckbox.setEnabled(true);

			findYourTrainerSpinner.setVisibility(View.GONE);
			followfriendEditText.setVisibility(View.VISIBLE);
			resultsWillShowHere.setVisibility(View.INVISIBLE);

			break;
		// The checks run in order: a missing trainer in trainer mode, then the trainer start
		// ("fromwhere" "1"), then the follow start ("fromwhere" "2") when a check succeeded, then
		// empty and pattern checks for follow mode.
		case R.id.next_button_step3:

			// If 'find your trainer' field is empty
			if (trainerName == null && findyourtrainercheckbox.isChecked()) {
				Toast.makeText(this, "Please select trainer name.", 1000)
						.show();
				break;
			}

			// IF TRAINER CHECKBOX IS CHECKED
			if (findyourtrainercheckbox.isChecked()) {

				if (!findYourTrainerSpinner.equals("")) {

					pref = getSharedPreferences("userfullname", Context.MODE_PRIVATE);
					edit = pref.edit();
					edit.putString("userfullname", firstLastName);
					edit.commit();

					Intent explicitIntent = new Intent(this,
							Signup_Step4.class);
					explicitIntent.putExtra("fromwhere", "1");
					explicitIntent.putExtra("fist_last_name", firstLastName);
					explicitIntent.putExtra("email", email);
					explicitIntent.putExtra("username", username);
					explicitIntent.putExtra("password", password);
					// trainerUserName comes from the last spinner selection, so in follow mode it
					// carries whatever was selected earlier, or null.
					explicitIntent.putExtra("trainer_name", trainerUserName);

					// SEND ARRAYLIST TO NEXT INTENT
					explicitIntent.putExtra("array-list_of_trainers", arrayListTrainers);

					// CLEAR_TOP removes activities above an existing Signup_Step4 in the task
					// instead of stacking a second one.
					explicitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					explicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(explicitIntent);

				}
			}

			// IF FOLLOW FRIEND IS CHECKED
			if (followfriendcheckbox.isChecked() && rightFollow.isShown()) {
				Intent explicitIntent = new Intent(this, Signup_Step4.class);

				pref = getSharedPreferences("userfullname", Context.MODE_PRIVATE);
				edit = pref.edit();
				edit.putString("userfullname", firstLastName);
				edit.commit();

				explicitIntent.putExtra("fromwhere", "2");
				explicitIntent.putExtra("follow", followFriendname);
				explicitIntent.putExtra("fist_last_name", firstLastName);
				explicitIntent.putExtra("email", email);
				explicitIntent.putExtra("username", username);
				explicitIntent.putExtra("password", password);
				explicitIntent.putExtra("trainer_name", trainerUserName);

				// SEND ARRAYLIST TO NEXT INTENT
				explicitIntent.putExtra("array-list_of_trainers", arrayListTrainers);

				explicitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				explicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(explicitIntent);
			}

			// If 'follow friend' field is empty
			if (followfriendEditText.getText().toString().length() == 0
					&& followfriendcheckbox.isChecked()) {
				Toast.makeText(this, "Please enter username", 1000).show();

				break;
			}

			if (!Validator.isValidUsername(followfriendEditText.getText()
					.toString()) && followfriendcheckbox.isChecked()) {

				AlertDialog alertDialog = new AlertDialog.Builder(
						Signup_Step3.this).create();
				alertDialog.setTitle("Alert !");
				alertDialog
						.setMessage("Username supports only alphanumeric, -, _ and .");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								followfriendEditText.setText("");
							}
						});
				alertDialog.show();
			}

			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long arg3) {

		Log.e("", "POSITION =" + position);
		// trainerUserName is taken from the model at the selected position; with an empty list the
		// loop does not run and the old value stays.
		for (int i = 0; i < arrayListTrainers.size(); i++) {

			TrainerModel model = arrayListTrainers.get(position);
			trainerUserName = model.getTrainerName();
		}

		// The display string, which is the trainer's full name, not the login name kept in
		// trainerUserName.
		trainerName = parent.getItemAtPosition(position).toString();

		resultsWillShowHere.setText("");
		resultsWillShowHere.setText("Found: " + trainerName);

		// Stored under "trainernamefacebook" in whichever preferences file edit currently points
		// to.
		edit.putString("trainernamefacebook", trainerName);
		edit.commit();

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void soapCallResponse(SoapObject response) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The network is checked again once the reply arrives; when offline, the reply is ignored
		// and the alert is shown instead.
		if (!Utilities.isNetWorking(this)) {
			usernameCheckHandler.sendEmptyMessage(3);
			return;
		}

		// The substrings are tested in this order, so "Doesn't exist" wins over any account type
		// in the same reply; a null reply or one with none of these substrings posts nothing,
		// which leaves both marks as they were.
		if (response != null && response.toString().contains("Doesn't exist")) {
			usernameCheckHandler.sendEmptyMessage(1);
		} else if (response != null && response.toString().contains("Client")) {
			usernameCheckHandler.sendEmptyMessage(2);
		} else if (response != null && response.toString().contains("Trainer")) {
			// Trainer and admin accounts share code 5: the input is rejected and the
			// alternative-userid toast is shown.
			usernameCheckHandler.sendEmptyMessage(5);
		}

		else if (response != null && response.toString().contains("Admin")) {
			usernameCheckHandler.sendEmptyMessage(5);
		}

	}

	@Override
	public void soapCallError(String errorMessage) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Code 4 shows the connection-lost toast and leaves the marks and the next button
		// unchanged.
		usernameCheckHandler.sendEmptyMessage(4);
	}
}
