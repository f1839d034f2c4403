/*
 * Checks that TabGroupActivity builds five tabs tagged "Tab 1" to "Tab 5". Their content intents
 * must open the feed, check-in, meal, reports and settings screens in that order. The first tab
 * opens by default, and a TAB_INDEX extra picks a different one.
 */
package com.fenrazo.buddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.fenrazo.buddy.activities.CheckInActivity;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.activities.MealActivity;
import com.fenrazo.buddy.activities.ReportsActivity;
import com.fenrazo.buddy.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabGroupActivityTest {

	@Test
	public void fiveTabsInOrderAndTabIndexPicksTheOpenOne() {
		Robolectric.buildActivity(TabGroupActivity.class).setup();
		// tabHost is static and is overwritten by every new TabGroupActivity, so the first host is
		// read here, before the second build replaces it.
		TabHost host = TabGroupActivity.tabHost;
		Class<?>[] screens = { FeedsActivity.class, CheckInActivity.class, MealActivity.class, ReportsActivity.class,
				SettingsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			TabHost.TabSpec spec = shadowOf(host).getSpecByTag("Tab " + (i + 1));
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(0, host.getCurrentTab());

		// Index 2 is the third tab, the meal screen; the second build must open on it instead of
		// on index 0.
		Intent third = new Intent().putExtra("TAB_INDEX", 2);
		Robolectric.buildActivity(TabGroupActivity.class, third).setup();
		assertEquals(2, TabGroupActivity.tabHost.getCurrentTab());
	}
}
