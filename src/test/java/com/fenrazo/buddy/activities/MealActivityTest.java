/*
 * Robolectric tests for the meals tab. They cover today's plan, the seven-day cache of 28 meals,
 * the more list, skipping a meal, posting a meal picture or video, and the reload after a saved
 * weight. openMeals builds the tab and joins the request threads it started. rows renders every
 * adapter row into a "header | type: description" string. dayRows and planned build the strings
 * expected for a day from the service's current plan, so each test compares what is shown with
 * what the service holds at that moment.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.SoapCallClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MealActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Index i is meal type id i + 1, matching the 1 to 4 loop in planned and the type id 2 used
	 * for lunch in the skip test.
	 */
	static final String[] TYPES = { "Breakfast", "Lunch", "Snack", "Dinner" };

	/** Opens the meals tab and waits until both GetUserMeals calls (its own and UpdateMealplan's) are done. */
	static ActivityController<MealActivity> openMeals() throws Exception {
		ActivityController<MealActivity> controller = Robolectric.buildActivity(MealActivity.class).setup();
		// Joins every SoapCallClass thread alive right after setup, waiting up to ten seconds
		// each. Threads started later are not covered by this loop.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SoapCallClass) {
				thread.join(10000);
			}
		}
		waitUntil(() -> true);
		return controller;
	}

	/** What each row of the list shows: "header | type: description", the header only where visible. */
	static List<String> rows(Activity meals) {
		ListView list = (ListView) meals.findViewById(R.id.mealListView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Only rows whose header layout is visible get the date and " | " prefix. In practice
			// that is the first row of each day.
			String header = row.findViewById(R.id.top_header_layout).getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.date_text_view)).getText() + " | " : "";
			rows.add(header + ((TextView) row.findViewById(R.id.meal_type_meal_list_item)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.meal_description_meal_list_item)).getText());
		}
		return rows;
	}

	/** The rows a day of the given meals shows: its header on the first, then type and description. */
	static List<String> dayRows(LocalDate day, List<String> descriptions) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < descriptions.size(); i++) {
			// For four descriptions this yields the dated Breakfast row, then Lunch, Snack and
			// Dinner rows. The date uses US English month names in "d MMMM, yyyy" form to match
			// the screen.
			rows.add((i == 0 ? day.format(DateTimeFormatter.ofPattern("d MMMM, yyyy", Locale.US)) + " | " : "") + TYPES[i]
					+ ": " + descriptions.get(i));
		}
		return rows;
	}

	/**
	 * Reads the plan at call time, so after a skip it returns the replacement meal.
	 */
	List<String> planned(LocalDate day) {
		List<String> descriptions = new ArrayList<String>();
		for (int type = 1; type <= 4; type++) {
			descriptions.add(StandInState.meal(standIn.service, "clientann", day, type));
		}
		return descriptions;
	}

	static LocalDate dayOf(MealModel meal) {
		// Keeps the text before the first space of the stored date and parses it as
		// month/day/year, dropping any time part.
		return LocalDate.parse(meal.getDateOfMeal().split(" ")[0], DateTimeFormatter.ofPattern("M/d/yyyy"));
	}

	@Test
	public void aFailedTrainerListCallGivesNoTrainers() {
		// A failed call yields an empty list rather than null.
		assertTrue(new SoapCallClass().getTrainerNameEmails("GetTrainerNameEmail", "7").isEmpty());
	}

	@Test
	public void todaysPlanShowsUnderOneHeaderIsCachedAndShowsOffline() throws Exception {
		StandIn.loggedInClient("clientann");
		LocalDate today = LocalDate.now();
		MealActivity meals = openMeals().get();

		// On first load only today's four meals show, under a single header.
		assertEquals(dayRows(today, planned(today)), rows(meals));
		List<MealModel> cached = DatabaseutilityMethods.getAllMealsrows(app());
		// 28 rows are 7 days of 4 meal types each.
		assertEquals(28, cached.size());
		List<String> allDays = new ArrayList<String>();
		// Steps by 4 to each day's first row. This relies on the cache being grouped by day in
		// type order, each day falling between today and six days ahead.
		for (int i = 0; i < 28; i += 4) {
			LocalDate day = dayOf(cached.get(i));
			assertTrue(!day.isBefore(today) && day.isBefore(today.plusDays(7)));
			allDays.addAll(dayRows(day, planned(day)));
		}

		StandIn.offline();
		// Offline, the tab shows every cached day from the database, each with its own header.
		assertEquals(allDays, rows(openMeals().get()));
	}

	@Test
	public void moreShowsEveryCachedDayWithOneHeaderEach() throws Exception {
		StandIn.loggedInClient("clientann");
		MealActivity meals = openMeals().get();
		meals.findViewById(R.id.more_button).performClick();

		List<String> shown = rows(meals);
		List<MealModel> cached = DatabaseutilityMethods.getAllMealsrows(app());
		assertEquals(28, shown.size());
		for (int i = 0; i < 28; i += 4) {
			LocalDate day = dayOf(cached.get(i));
			// The more list shows the cache in its stored order, four rows per day.
			assertEquals(dayRows(day, planned(day)), shown.subList(i, i + 4));
		}
	}

	@Test
	public void skipReplacesTheRowAndTheCachedMealAndNeedsAConnection() throws Exception {
		StandIn.loggedInClient("clientann");
		LocalDate today = LocalDate.now();
		MealActivity meals = openMeals().get();
		ListView list = (ListView) meals.findViewById(R.id.mealListView);
		// Saved before skipping so the replacement can be told apart from it.
		String lunch = StandInState.meal(standIn.service, "clientann", today, 2);

		// Row 1 of today's list is lunch, type id 2.
		list.getAdapter().getView(1, null, list).findViewById(R.id.skipButton).performClick();
		// The skip completes off the test thread, and its toast marks the end.
		waitUntil(() -> "Lunch is skipped successfully.".equals(ShadowToast.getTextOfLatestToast()));

		List<String> plan = planned(today);
		assertFalse(plan.get(1).equals(lunch));
		assertEquals(dayRows(today, plan), rows(meals));
		int cachedLunch = 0;
		for (MealModel meal : DatabaseutilityMethods.getAllMealsrows(app())) {
			if (dayOf(meal).equals(today) && meal.getMealTypeId() == 2) {
				assertEquals(plan.get(1), meal.getMealDescription());
				cachedLunch++;
			}
		}
		// Exactly one cached lunch for today remains, so the skip replaced the row rather than
		// adding a second one.
		assertEquals(1, cachedLunch);

		StandIn.offline();
		list.getAdapter().getView(0, null, list).findViewById(R.id.skipButton).performClick();
		// Offline, the skip is refused with a toast and the rows stay as they were.
		assertEquals("You seems to be offline, please check connectivity and retry.", ShadowToast.getTextOfLatestToast());
		assertEquals(dayRows(today, plan), rows(meals));
	}

	@Test
	public void pictureButtonOpensTheUploadScreenAsAMealPost() throws Exception {
		StandIn.loggedInClient("clientann");
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.example";
		camera.activityInfo.name = "camera.example.Capture";
		// Registers an activity for video capture so the package manager resolves that action.
		// Without it, no handler for the video option would be found.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
		MealActivity meals = openMeals().get();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		Uri video = Uri.parse("content://media/external/video/media/8");
		String[] actions = { MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, MediaStore.ACTION_VIDEO_CAPTURE };
		// The photo capture returns no data, because its picture is the EXTRA_OUTPUT URI the
		// screen itself passed in the request.
		Uri[] results = { null, picked, video };

		for (int option = 0; option < 3; option++) {
			meals.findViewById(R.id.clickimage).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
			Intent asked = shadowOf(meals).getNextStartedActivity();
			assertEquals(actions[option], asked.getAction());
			shadowOf(meals).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(results[option]));

			Intent upload = shadowOf(meals).getNextStartedActivity();
			assertEquals(SendUploadActivity.class.getName(), upload.getComponent().getClassName());
			// For a capture, the upload gets the URI the screen asked the camera to write to. For
			// a pick or a video, it gets the returned URI.
			assertEquals(option == 0 ? asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : results[option], upload.getData());
			// SendMessageType is 2 for a video and 1 for either picture. isContentUri is set only
			// for the gallery pick.
			assertEquals(option == 2 ? 2 : 1, upload.getIntExtra("SendMessageType", 0));
			assertTrue(upload.getBooleanExtra("isMealScreen", false));
			assertEquals(option == 1, upload.getBooleanExtra("isContentUri", false));
		}
	}

	@Test
	public void aSavedWeightReloadsTheFirstCachedDayOnce() throws Exception {
		StandIn.loggedInClient("clientann");
		ActivityController<MealActivity> controller = openMeals();
		MealActivity meals = controller.get();
		// The more list's first row is the first cached day's breakfast: skipping it changes the cache only.
		meals.findViewById(R.id.more_button).performClick();
		ListView list = (ListView) meals.findViewById(R.id.mealListView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.skipButton).performClick();
		waitUntil(() -> "Breakfast is skipped successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// The first cached row's day is the day the reload must show.
		LocalDate first = dayOf(DatabaseutilityMethods.getAllMealsrows(app()).get(0));

		// A weightChange of 1 makes the resume reload the first cached day, which then shows its
		// new plan. The flag is reset to 0 afterwards.
		app().getSharedPreferences("lean_buddy_prefrences", 0).edit().putInt("weightChange", 1).commit();
		controller.pause().resume();
		assertEquals(dayRows(first, planned(first)), rows(meals));
		assertEquals(0, app().getSharedPreferences("lean_buddy_prefrences", 0).getInt("weightChange", -1));

		// Saved before the tab is first opened: the day shows once, not once from the cache and again from the reply.
		app().getSharedPreferences("lean_buddy_prefrences", 0).edit().putInt("weightChange", 1).commit();
		// 4 rows is one day of four meals.
		assertEquals(4, rows(openMeals().get()).size());
	}
}
