package com.fenrazo.buddy.activities;

import android.app.Activity;

/**
 * Invites someone by text message.
 */
public class Sendmessage extends Activity {
}
