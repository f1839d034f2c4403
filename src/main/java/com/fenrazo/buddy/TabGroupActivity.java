/*
 * Builds the main screen as a row of five image-only tabs, each running its own activity inside
 * the TabHost, then opens the tab the launching intent asks for. onCreate adds the tabs in a fixed
 * order, and that order alone defines the indexes the TAB_INDEX extra refers to. makeTabIndicator
 * builds each tab's button, and onKeyDown closes the whole group on back.
 */
package com.fenrazo.buddy;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.fenrazo.buddy.activities.CheckInActivity;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.activities.MealActivity;
import com.fenrazo.buddy.activities.ReportsActivity;
import com.fenrazo.buddy.activities.SettingsActivity;
import com.fenrazo.buddy.utils.Constants;

public class TabGroupActivity extends TabActivity
{
	/**
	 * Public and static so the host can be reached without a reference to this activity; it is
	 * null until onCreate sets it.
	 */
	public static TabHost tabHost=null;
	TabHost.TabSpec spec=null;
	Intent intent = null;
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			setContentView(R.layout.tab_group_activity);
			
			tabHost=getTabHost();
			
			getIntent().getExtras();
			
			// Every tab repeats the same four steps: new spec, selector icon, content intent,
			// addTab. The spec tag is only a label, and the tab's position decides its index.
			spec=tabHost.newTabSpec("Tab 1");
			spec.setIndicator(makeTabIndicator(getResources().getDrawable(R.drawable.messages_selector)));
			intent=new Intent(this,FeedsActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);


			spec=tabHost.newTabSpec("Tab 2");
			spec.setIndicator(makeTabIndicator(getResources().getDrawable(R.drawable.checkin_selector)));
			intent=new Intent(this,CheckInActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);


			spec=tabHost.newTabSpec("Tab 3");
			spec.setIndicator(makeTabIndicator(getResources().getDrawable(R.drawable.meals_selector)));
			intent=new Intent(this,MealActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);

			spec=tabHost.newTabSpec("Tab 4");
			spec.setIndicator(makeTabIndicator(getResources().getDrawable(R.drawable.weighin_selector)));
			intent=new Intent(this,ReportsActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);

			spec=tabHost.newTabSpec("Tab 5");
			spec.setIndicator(makeTabIndicator(getResources().getDrawable(R.drawable.followers_selector)));
			intent=new Intent(this,SettingsActivity.class);
			spec.setContent(intent);
			tabHost.addTab(spec);

			// Callers can open a given tab through the TAB_INDEX extra, counted from zero in the
			// order the tabs are added below; with no extra the check-in tab opens after the auto
			// check-in prompt, else the first tab.
			int tabIndex = getIntent().getIntExtra("TAB_INDEX", Constants.isNotification ? 1 : 0);
			tabHost.setCurrentTab(tabIndex);
		}
	
		/**
		 * Weight 1 with a wrap_content width makes every tab icon share the bar's width evenly.
		 * The margins are raw pixels, one on each side.
		 */
		private View makeTabIndicator(Drawable drawable)
		{
		  ImageView Tabimage = new ImageView(this);
		  LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		
		  LP.setMargins(1, 0, 1, 0);
		
		  Tabimage.setLayoutParams(LP);
		  Tabimage.setImageDrawable(drawable);
		  Tabimage.setBackgroundResource(R.drawable.bottom_bar_bg);
		  return Tabimage;
	    }
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back finishes the host, which closes every tab activity at once instead of stepping
			// back within a single tab.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
