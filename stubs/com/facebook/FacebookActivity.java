package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the Facebook SDK's share screen (Facebook cannot be reached): it accepts the
 * link it is given and returns RESULT_OK at once.
 */
public class FacebookActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
