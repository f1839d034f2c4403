/*
 * Decides where the app goes after a three second splash at launch. On API 23 and later it first
 * makes sure five permissions are granted, and only then does init load stored state, schedule
 * SplashHandler and start GCM registration. SplashHandler closes the screen when offline, sends a
 * user whose firstrun flag is set through a server account status check, and sends everyone else
 * to Login. The status call's result comes back through soapCallResponse or soapCallError, which
 * post codes to the handler; the handler then closes the progress dialog, opens the tab screen or
 * Login, and finishes this activity.
 */
package com.fenrazo.buddy.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.fenrazo.buddy.R;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.services.GcmRegisterIntentService;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import io.fabric.sdk.android.Fabric;

import org.ksoap2.serialization.SoapObject;

public class SplashScreen extends Activity implements SoapCallResponseListener{

	/**
	 * Opened in init from the login_status file. edit is the editor the handler uses to store
	 * firstrun, so handler codes 1 and 4 need init to have run first.
	 */
	SharedPreferences preferences = null;
	SharedPreferences.Editor edit = null;
	int id = 0;
	boolean firstRun;
	Intent intent;
	/**
	 * Static, so the value outlives this screen. It is set to 3 before the account status call and
	 * to 1 whenever the flow routes to Login.
	 */
	public static int checkstatus = 0;
	public ProgressDialog progressDialog = null;
	SharedPreferences pref;
	String user_name;
	String userid;

	private static final int INITIAL_REQUEST=1337;

	/**
	 * All five are requested together in one call, and the checks below cover all five, with both
	 * storage permissions required.
	 */
	private static final String[] INITIAL_PERMS={
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.GET_ACCOUNTS
	};

	/**
	 * Created with the activity, so it runs on the main thread. The status call's callbacks send
	 * it codes 1 to 4, and it performs the matching UI step. Codes 1 and 4 behave the same: close
	 * the dialog, open the tab screen, store firstrun as true and finish.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Intent intent = new Intent(SplashScreen.this, TabGroupActivity.class);
				startActivity(intent);
				edit.putBoolean("firstrun", true);
				edit.commit();
				finish();

				break;

			case 2:

				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Intent intent11 = new Intent(SplashScreen.this, Login.class);
				startActivity(intent11);
				finish();

				break;

			case 3:

				// Reached when offline or when the call failed. No dialog is closed here, because
				// soapCallError already closes it and the offline path never opens one.
				Toast.makeText(SplashScreen.this,
						"You appear to be offline. Please check your connection and retry.", Toast.LENGTH_SHORT).show();
				finish();
				break;

			case 4:

				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Intent intent1 = new Intent(SplashScreen.this, TabGroupActivity.class);
				startActivity(intent1);

				edit.putBoolean("firstrun", true);
				edit.commit();

				finish();

				break;

			case 5:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash);

		// While permissions are still missing, init waits until onRequestPermissionsResult.
		if(validatePermissions())
			init();
	}

	/**
	 * Below API 23 this returns true, since runtime grants don't exist there. Otherwise it returns
	 * false and starts a request when any required permission is missing.
	 */
	public boolean validatePermissions(){
		boolean isValidate = true;
		if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)){
			if(!canAccessCamera() || !canAccessLocation() ||
					!canAccessExternalStorage() || !canAccessContacts()
					) {
				isValidate = false;
				requestPermissions(INITIAL_PERMS,
						INITIAL_REQUEST);

			}
		}
		return isValidate;
	}

	public void init(){
		// Creating threadPolicy to access network in the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		// Applying thread policy to main thread
		StrictMode.setThreadPolicy(policy);

		preferences = getSharedPreferences("login_status", MODE_PRIVATE);
		edit = preferences.edit();
		firstRun = preferences.getBoolean("firstrun", false);
		id = preferences.getInt("databaseid", 0);

		pref =getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE);
		// A missing key yields null rather than an empty string.
		userid = pref.getString("current_user_id", null);
		user_name = pref.getString("current_user_name", null);

		// 3000 ms is the splash delay. The network check and the routing happen in SplashHandler
		// at that point, while GCM registration starts right away.
		handler.postDelayed(new SplashHandler(), 3000);

		doGCMRegister();
	}

	@Override
	protected void onDestroy()
	{
		// A splash left within its three seconds routes nowhere.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void doGCMRegister() {
		Intent intent = new Intent( this, GcmRegisterIntentService.class );
		startService(intent);
	}

	class SplashHandler implements Runnable {
		public void run() {
			if (!Utilities.isNetWorking(SplashScreen.this)) {
				handler.sendEmptyMessage(3);
			} else {
				// firstRun is only stored as true by handler codes 1 and 4, after the tab screen
				// has opened. A true value therefore means an earlier launch got past login, and
				// the stored user name is checked with the server. A false value goes straight to
				// Login.
				if(firstRun){


						checkstatus = 3;
						progressDialog = ProgressDialog
								.show( SplashScreen.this, "", "Please wait..", false, true);
						String METHOD_NAME = "GetUserAccountStatusByUserName";
						SoapCallClass requestThread = new SoapCallClass(
								SplashScreen.this, user_name, METHOD_NAME, "NO",
								"USER", "FIRSTRUN", "SECONRUN", "USER1", "user2");
						requestThread.start();

				}else {
					checkstatus = 1;
					Intent intent11 = new Intent(SplashScreen.this, Login.class);
					startActivity(intent11);
					finish();
				}
			}
		}
	}

	@Override
	public void soapCallResponse(SoapObject response) {
		Log.e("hi", "hiiiiiiiiiii in the soap response");
		// Checks the response's text form in this order; Active Client and Active Guest lead to
		// the same tab screen. A response matching none of the three sends no message, so the
		// dialog stays open and the screen does not move on.
		if (response.toString().contains("Active Client")) {
			handler.sendEmptyMessage(1);
		} else if (response.toString().contains("Active Guest")) {
			handler.sendEmptyMessage(4);
		} else if (response.toString().contains("Wrong User Name")) {
			checkstatus = 1;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void soapCallError(String errorMessage) {

		// On error the dialog is closed and, as when offline, a message is shown and this screen closes.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// If any permission was denied, init never runs and the splash stays on screen with
		// nothing scheduled.
		if (canAccessLocation() && canAccessCamera() &&
				canAccessExternalStorage()	&& canAccessContacts()
				)
			init();


	}

	private boolean canAccessLocation() {
		return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
	}

	private boolean canAccessCamera() {
		return (hasPermission(android.Manifest.permission.CAMERA));
	}

	private boolean canAccessExternalStorage() {
		return (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))&&
				(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	private boolean canAccessContacts() {
		return (hasPermission(Manifest.permission.GET_ACCOUNTS));
	}

	/**
	 * Only reached on API 23 or later: validatePermissions guards its own call, and this callback
	 * follows a request made there.
	 */
	private boolean hasPermission(String perm) {
		return(PackageManager.PERMISSION_GRANTED== SplashScreen.this.checkSelfPermission(perm));
	}
}
