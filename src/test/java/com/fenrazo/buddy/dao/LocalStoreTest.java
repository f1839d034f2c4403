/*
 * Exercises the app's local storage directly. Rows written through the DataAccessFactory singleton
 * are read back through DatabaseutilityMethods. Per-user values go through
 * LeanBuddyUserPreferences, and weight rows go through the content provider's two weight URIs.
 */
package com.fenrazo.buddy.dao;

import static com.fenrazo.buddy.StandIn.app;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenrazo.buddy.content.LeanBuddyContentProvider.CurrentWeight;
import com.fenrazo.buddy.content.LeanBuddyContentProvider.GoalWeight;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	DataAccessFactory store;

	@Before
	public void freshStore() {
		// Both singletons are static; clearing them makes getInstance build new ones for this
		// test's application instead of reusing an instance from an earlier test.
		DataAccessFactory.dataAccessFactory = null;
		LeanBuddyUserPreferences.leanBuddyUserPreferences = null;
		store = DataAccessFactory.getInstance(app());
	}

	@Test
	public void rowsGoInThroughTheFactoryAndComeBackThroughTheReaders() {
		UserLeanBuddyModel user = new UserLeanBuddyModel();
		user.setUserId(7);
		user.setUsername("clientann");
		user.setCurrentWeight(180);
		store.insertUserLeanBuddy(user);
		// updateCurrentweight takes no user id; with one stored user, that user's row changes from
		// 180 to 175.
		store.updateCurrentweight("175");
		assertEquals(175f, DatabaseutilityMethods.getAllrows(app(), "7").get(0).getCurrentWeight(), 0.01);

		MealModel meal = new MealModel();
		meal.setDateOfMeal("3/14/2027 12:00:00 AM");
		meal.setMealType("Breakfast");
		meal.setMealName("Oat porridge");
		meal.setMealTypeId(1);
		// The meal is stored for user 7 on the given day, and the update finds it by its full
		// date-of-meal string and replaces the name.
		store.insertMeals(meal, "7", "3/14/2027");
		meal.setMealName("Rice cakes");
		store.updateMeals(app(), meal, "3/14/2027 12:00:00 AM");
		assertEquals("Rice cakes", DatabaseutilityMethods.getAllMealsrows(app()).get(0).getMealName());

		for (String id : new String[] { "3", "4" }) {
			FollowingModel following = new FollowingModel();
			following.setUserId(id);
			following.setUsername("user" + id);
			store.insertFollowings(following);
		}
		// Deleting by user id 3 leaves only the user4 row.
		store.deletefollowing("3");
		ArrayList<FollowingModel> left = DatabaseutilityMethods.getAllFollowing(app());
		assertEquals(1, left.size());
		assertEquals("user4", left.get(0).getUsername());
	}

	@Test
	public void userPreferencesArePerUser() {
		// User 7 is made current; the two-argument calls below act on that user, while the
		// three-argument ones name user 8.
		app().getSharedPreferences("lean_buddy_prefrences", 0).edit().putString("current_user_id", "7").commit();
		LeanBuddyUserPreferences preferences = LeanBuddyUserPreferences.getInstance(app());
		preferences.setIntPreference("steps", 12);
		// The second set replaces the first value.
		preferences.setIntPreference("steps", 15);
		preferences.setBoolPreference("shown", true);
		preferences.setStringPreference("8", "steps", "99");

		assertEquals(15, preferences.getIntPrefernces("steps", 0));
		assertEquals(true, preferences.getBooleanPrefernces("shown", false));
		assertEquals("99", preferences.getStringPrefernces("8", "steps", null));
		// Setting null clears user 7's value, so the int read falls back to its default, while
		// user 8's value stays.
		preferences.setStringPreference("steps", null);
		assertEquals(-1, preferences.getIntPrefernces("steps", -1));
		assertEquals("99", preferences.getStringPrefernces("8", "steps", null));
	}

	@Test
	public void weightRowsKeepTheirDates() {
		String[][] tables = { { CurrentWeight.CURRENT_WEIGHT, CurrentWeight.CURRENT_WEIGHT_DATE }, { GoalWeight.GOAL_WEIGHT, GoalWeight.GOAL_WEIGHT_DATE } };
		Uri[] uris = { CurrentWeight.CONTENT_URI, GoalWeight.CONTENT_URI };
		for (int i = 0; i < 2; i++) {
			ContentValues values = new ContentValues();
			values.put(tables[i][0], "175");
			values.put(tables[i][1], "3/14/2027");
			app().getContentResolver().insert(uris[i], values);
			// The projection lists the value column and then the date column, so column 1 is the
			// date.
			Cursor cursor = app().getContentResolver().query(uris[i], tables[i], null, null, null);
			cursor.moveToFirst();
			assertEquals("3/14/2027", cursor.getString(1));
			cursor.close();
		}
	}
}
