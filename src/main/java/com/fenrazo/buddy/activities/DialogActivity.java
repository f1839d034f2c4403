/*
 * Asks the user, once a notification has brought them here, whether to check in now. Both buttons
 * store today's date string under "checkinstatusdate" in the shared preferences and stop the
 * Autocheckin service before closing. "Yes" also sets Constants.isNotification and opens
 * TabGroupActivity. "No" instead removes the notification with id 1.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.services.Autocheckin;
import com.fenrazo.buddy.utils.Constants;

import java.util.Calendar;

public class DialogActivity extends Activity {

	private Button yes, no;

	SharedPreferences pref;
	String checkinstatusdate = "";

	Calendar cl;
	String dateTime;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		cl = Calendar.getInstance();
		int calendarMonth = cl.get(Calendar.MONTH);
		int currentyear = cl.get(Calendar.YEAR);
		int dateofmonth = cl.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so the fifth day of the third month is written as "5/2/"
		// followed by the year; any reader of "checkinstatusdate" compares against this same
		// format.
		dateTime = dateofmonth + "/" + calendarMonth + "/" + currentyear;

		Log.e("date vaule in dualog  is***********", dateTime);

		pref = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE);

		yes = (Button) findViewById(R.id.Checkin);
		no = (Button) findViewById(R.id.Cancel);

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Constants.isNotification = true;
				
				// commit() writes synchronously, so the date is saved before the service is
				// stopped and the screen closes.
				pref.edit().putString("checkinstatusdate", dateTime).commit();
				
				Intent intent = new Intent(DialogActivity.this,TabGroupActivity.class);
				startActivity(intent);
				
				Intent serviceintent = new Intent(DialogActivity.this, Autocheckin.class);
				stopService(serviceintent);
				
				finish();

			}

		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				pref.edit().putString("checkinstatusdate", dateTime).commit();

				NotificationManager nc = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Id 1 must match the id the notification was posted with, or the notification
				// stays visible.
				nc.cancel(1);
				
				Intent serviceintent = new Intent(DialogActivity.this, Autocheckin.class);
				stopService(serviceintent);

				finish();
			}
		});
	}

}
