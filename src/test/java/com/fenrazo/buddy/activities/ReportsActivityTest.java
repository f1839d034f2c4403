/*
 * Robolectric tests of ReportsActivity: the weight labels, the unit shown for the user's weight
 * type, saving the current and goal weights, and the monthly weight chart as the user pages
 * between months. The screen calls the service on SoapCallClass threads. settle joins those
 * threads and then drains the main looper, so the replies they posted have run before anything is
 * asserted. The chart is read back by drawing the graph layout's first child into a 400 by 200
 * bitmap and sampling pixels. The local cache of weekly rows is read through
 * DatabaseutilityMethods.
 */
package com.fenrazo.buddy.activities;

import static com.fenrazo.buddy.StandIn.app;
import static com.fenrazo.buddy.StandIn.waitUntil;
import static com.fenrazo.buddy.graphclass.GeneratedChartDemoTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.StandIn;
import com.fenrazo.buddy.model.WeekWeightGraphModel;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.SoapCallClass;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.StandInState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * TODAY and WEEK are fixed when the class loads, so a run that crosses midnight compares
	 * against the day it started.
	 */
	static final LocalDate TODAY = LocalDate.now();
	/**
	 * Week of the month counted in blocks of seven days. Days 1 to 7 give 1, and day 15 gives 14 /
	 * 7 + 1 = 3. Days 29 to 31 give 5.
	 */
	static final int WEEK = (TODAY.getDayOfMonth() - 1) / 7 + 1;
	/**
	 * Opaque ARGB values: the chart draws the current weight in RED and the goal in BLUE.
	 */
	static final int RED = 0xFFFF0000, BLUE = 0xFF1E64C8;

	static ReportsActivity open() throws Exception {
		ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
		settle();
		return reports;
	}

	/** Waits for every service call still running, then runs what their replies posted. */
	static void settle() throws Exception {
		// Only threads that are SoapCallClass instances are joined, for up to ten seconds each.
		// Joining comes before idling so that replies have been posted before the looper runs
		// them.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SoapCallClass) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(ReportsActivity reports, int id) throws Exception {
		reports.findViewById(id).performClick();
		settle();
	}

	static void save(ReportsActivity reports, int edit, int button, String weight) throws Exception {
		((EditText) reports.findViewById(edit)).setText(weight);
		// The current chart view is captured before the click. The wait ends only when the layout
		// holds a different view object, which shows the chart was rebuilt after the save.
		View chart = graph(reports).getChildAt(0);
		reports.findViewById(button).performClick();
		waitUntil(() -> graph(reports).getChildAt(0) != chart);
		settle();
	}

	static String text(ReportsActivity reports, int id) {
		return ((TextView) reports.findViewById(id)).getText().toString();
	}

	static String month(LocalDate day) {
		// Builds the full US English month name, a space and the year, as in the month_name label
		// and the cache keys.
		return day.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + day.getYear();
	}

	static LinearLayout graph(ReportsActivity reports) {
		return reports.findViewById(R.id.graph_linear_layout);
	}

	static List<WeekWeightGraphModel> cached(LocalDate day) {
		// The month is passed as the English month name and the year as a string; this must match
		// how the screen keys its cached rows.
		return DatabaseutilityMethods.getweekweightdetails(app(), day.getMonth().getDisplayName(TextStyle.FULL, Locale.US), "" + day.getYear());
	}

	/** The colour the pound chart (weeks 1..5 across, 100..300 lbs up) shows at a week and weight. */
	static int chartAt(ReportsActivity reports, int week, float pounds) {
		// Weeks 1 to 5 sit 100 pixels apart, and week 5 is capped at x 399 to stay inside the
		// 400-pixel width. Weight runs upward: 180 lbs gives y = 120 and 150 lbs gives y = 150.
		return draw(graph(reports).getChildAt(0), 400, 200).getPixel(Math.min((week - 1) * 100, 399), (int) (300 - pounds));
	}

	/** The colour the stones chart (5..25 st up) shows at a week and weight. */
	static int stonesAt(ReportsActivity reports, int week, float stones) {
		// Stones are mapped onto the pound scale, so 25 st lands on 300 and 5 st on 100. For
		// example, 12.9 st gives 300 - 12.1 * 10 = 179.
		return chartAt(reports, week, 300 - (25 - stones) * 10);
	}

	@Test
	public void opensWithWeightsDateMonthAndThisMonthsChart() throws Exception {
		StandIn.loggedInClient("reportann");
		ReportsActivity reports = open();

		assertEquals("180", text(reports, R.id.current_weight_lebel));
		// Weight to go is current minus goal: 180 - 150 = 30.
		assertEquals("30", text(reports, R.id.weight_to_go_lebel));
		assertEquals("180", text(reports, R.id.edit_current_weight_edit_text));
		assertEquals("150", text(reports, R.id.edit_goal_weight_edit_text));
		assertEquals("lbs", text(reports, R.id.weightTypeLabel2));
		assertEquals(TODAY.getDayOfMonth() + " " + month(TODAY), text(reports, R.id.current_date_lebel));
		assertEquals(month(TODAY), text(reports, R.id.month_name));
		List<WeekWeightGraphModel> rows = cached(TODAY);
		// Opening the screen leaves exactly one cached row for this month, in this week, with the
		// current weight as its initial weight.
		assertEquals(1, rows.size());
		assertEquals("" + WEEK, rows.get(0).getWeek());
		assertEquals("180.0", rows.get(0).getInitialWeight());
		assertEquals(1, graph(reports).getChildCount());
		assertEquals(RED, chartAt(reports, WEEK, 180));
		assertEquals(BLUE, chartAt(reports, WEEK, 150));
	}

	@Test
	public void savingTheCurrentWeightRefreshesLabelsChartAndMealPlan() throws Exception {
		StandIn.loggedInClient("reportann");
		ReportsActivity reports = open();
		save(reports, R.id.edit_current_weight_edit_text, R.id.current_weight_save_btn, "170");

		// The toast text is trimmed before the compare, so padding around the message does not
		// matter; only the current weight changed on the service.
		assertEquals("Weight updated successfuly.", ShadowToast.getTextOfLatestToast().trim());
		assertEquals(170f, StandInState.weight(standIn.service, "reportann")[0], 0.01);
		assertEquals(150f, StandInState.weight(standIn.service, "reportann")[1], 0.01);
		assertEquals("170", text(reports, R.id.current_weight_lebel));
		assertEquals("20", text(reports, R.id.weight_to_go_lebel));
		assertEquals(RED, chartAt(reports, WEEK, 170));
		SharedPreferences pref = app().getSharedPreferences("lean_buddy_prefrences", 0);
		// Saving the current weight also records a change flag and the new weight in shared
		// preferences. The meal rows that appear afterwards are loaded in the background, so they
		// are polled for.
		assertEquals(1, pref.getInt("weightChange", 0));
		assertEquals(170f, pref.getFloat("current_weight_new", 0), 0.01);
		waitUntil(() -> !DatabaseutilityMethods.getAllMealsrows(app()).isEmpty());
	}

	@Test
	public void savingTheGoalShowsTheNewGoalAndWeightToGo() throws Exception {
		StandIn.loggedInClient("reportann");
		ReportsActivity reports = open();
		save(reports, R.id.edit_goal_weight_edit_text, R.id.goal_weight_save_btn, "140");

		assertEquals("Weight updated successfuly.", ShadowToast.getTextOfLatestToast());
		assertEquals(180f, StandInState.weight(standIn.service, "reportann")[0], 0.01);
		assertEquals(140f, StandInState.weight(standIn.service, "reportann")[1], 0.01);
		assertEquals("140", text(reports, R.id.edit_goal_weight_edit_text));
		// With the goal lowered to 140, the amount to go becomes 180 - 140 = 40.
		assertEquals("40", text(reports, R.id.weight_to_go_lebel));
		assertEquals(BLUE, chartAt(reports, WEEK, 140));
	}

	@Test
	public void refusesEmptyZeroAndOver500Weights() throws Exception {
		StandIn.loggedInClient("reportann");
		ReportsActivity reports = open();
		// Each row holds the input, then the toast expected from the current weight button, then
		// the toast expected from the goal button. The two buttons word their messages
		// differently, so each text is pinned separately.
		String[][] cases = {
				{ "", "Current weight/Goal weight can not be empty.", "Current Weight/Goal weight can not be empty." },
				{ "0", "Current weight/goal weight can not be 0.", "Current weight/goal weight can not be 0." },
				{ "0000", "Current weight/goal weight can not be 0.", "Current weight/goal weight can not be 0." },
				{ "501", "Current weight/Goal weight can not be 0 or greater than 500.",
						"Current weight/goal weight can not be 0 or greater than 500." } };
		for (String[] c : cases) {
			((EditText) reports.findViewById(R.id.edit_current_weight_edit_text)).setText(c[0]);
			click(reports, R.id.current_weight_save_btn);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			((EditText) reports.findViewById(R.id.edit_goal_weight_edit_text)).setText(c[0]);
			click(reports, R.id.goal_weight_save_btn);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs reached the service, so both stored weights are unchanged.
		assertEquals(180f, StandInState.weight(standIn.service, "reportann")[0], 0.01);
		assertEquals(150f, StandInState.weight(standIn.service, "reportann")[1], 0.01);
	}

	@Test
	public void kilogramAndStoneUsersSeeTheirUnitAndSaveInPounds() throws Exception {
		StandIn.loggedInClient("reportkim");
		// Weight type 2 makes the screen show and accept kilograms.
		StandInState.setWeightType(standIn.service, "reportkim", 2);
		ReportsActivity reports = open();
		// 180 lbs = 81.6 kg, 150 lbs = 68.0 kg
		assertEquals("kgs", text(reports, R.id.weightTypeLabel1));
		// Kilogram values drop their fraction: 81.6 shows as 81 and 68.0 as 68. Weight to go is
		// 81.6 - 68.0 = 13.6, shown as 13.
		assertEquals("81", text(reports, R.id.current_weight_lebel));
		assertEquals("68", text(reports, R.id.edit_goal_weight_edit_text));
		assertEquals("13", text(reports, R.id.weight_to_go_lebel));
		save(reports, R.id.edit_current_weight_edit_text, R.id.current_weight_save_btn, "80");
		// 80 kg is sent as pounds, 80 * 2.2046 = 176.37.
		assertEquals(176.37f, StandInState.weight(standIn.service, "reportkim")[0], 0.01);
		assertEquals("80", text(reports, R.id.current_weight_lebel));

		StandInState.setWeightType(standIn.service, "reportkim", 3);
		ReportsActivity stones = open();
		// 176.37 lbs = 12.6 st, 150 lbs = 10.7 st
		assertEquals("stones", text(stones, R.id.weightTypeLabel4));
		// In stones, 12.6 shows as 12 and 10.7 as 10, while the amount to go 12.6 - 10.7 = 1.9
		// shows as 1.
		assertEquals("12", text(stones, R.id.current_weight_lebel));
		assertEquals("10", text(stones, R.id.edit_goal_weight_edit_text));
		assertEquals("1", text(stones, R.id.weight_to_go_lebel));
		save(stones, R.id.edit_goal_weight_edit_text, R.id.goal_weight_save_btn, "11");
		// A goal of 11 st is sent as 11 * 14 = 154 lbs.
		assertEquals(154f, StandInState.weight(standIn.service, "reportkim")[1], 0.01);

		// 90 kg and 72 kg come back as 89.9998 and 71.9999 kg
		StandInState.setWeightType(standIn.service, "reportkim", 2);
		ReportsActivity kilos = open();
		save(kilos, R.id.edit_goal_weight_edit_text, R.id.goal_weight_save_btn, "72");
		save(kilos, R.id.edit_current_weight_edit_text, R.id.current_weight_save_btn, "90");
		// Although the service returns values just under whole kilos, the label must still read
		// 18, and it must read the same when the screen is opened again offline.
		assertEquals("18", text(kilos, R.id.weight_to_go_lebel));
		StandIn.offline();
		assertEquals("18", text(open(), R.id.weight_to_go_lebel));
	}

	@Test
	public void stoneUsersSeeTheirChartAndAGoalJustUnderTheirWeightLeavesNothingToGo() throws Exception {
		StandIn.loggedInClient("reportsam");
		StandInState.setWeightType(standIn.service, "reportsam", 3);
		ReportsActivity reports = open();
		// 180 lbs = 12.9 st, 150 lbs = 10.7 st
		assertEquals(RED, stonesAt(reports, WEEK, 12.9f));
		// Both markers are sampled at this week's column, on the stones scale.
		assertEquals(BLUE, stonesAt(reports, WEEK, 10.7f));
		save(reports, R.id.edit_goal_weight_edit_text, R.id.goal_weight_save_btn, "12");
		// A goal of 12 st is below the 12.9 st current weight, and the 0.9 difference shows as 0.
		assertEquals("0", text(open(), R.id.weight_to_go_lebel));
	}

	@Test
	public void opensOfflineOnThisMonthAndPagesBackOnceOnline() throws Exception {
		StandIn.loggedInClient("reportann");
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved before going offline so that the same NetworkInfo can be
		// restored later.
		NetworkInfo network = manager.getActiveNetworkInfo();
		StandIn.offline();
		ReportsActivity reports = open();
		assertEquals(month(TODAY), text(reports, R.id.month_name));
		assertEquals(TODAY.getDayOfMonth() + " " + month(TODAY), text(reports, R.id.current_date_lebel));

		shadowOf(manager).setActiveNetworkInfo(network);
		// Once the network is restored, the previous button pages back even though the screen
		// opened offline.
		click(reports, R.id.previous_graph_btn);
		assertEquals(month(TODAY.minusMonths(1)), text(reports, R.id.month_name));
	}

	@Test
	public void pagesMonthsFromTheCacheOrTheServiceAndClearsMonthsWithoutWeights() throws Exception {
		StandIn.loggedInClient("reportann");
		LocalDate lastMonth = TODAY.minusMonths(1);
		// Registering on the first day of last month gives the service weights to report for that
		// month but not for the month before.
		StandInState.registeredOn(standIn.service, "reportann", lastMonth.withDayOfMonth(1));
		ReportsActivity reports = open();

		click(reports, R.id.previous_graph_btn);
		assertEquals(month(lastMonth), text(reports, R.id.month_name));
		// Paging back fetches the month from the service and caches at least four weekly rows for
		// it.
		assertTrue(cached(lastMonth).size() >= 4);
		assertEquals(1, graph(reports).getChildCount());
		assertEquals(RED, chartAt(reports, 1, 180));

		click(reports, R.id.previous_graph_btn);
		assertEquals(month(TODAY.minusMonths(2)), text(reports, R.id.month_name));
		// The month before registration has no weights, so the chart is removed and the layout is
		// left empty.
		assertEquals(0, graph(reports).getChildCount());

		StandIn.offline();
		// Offline, paging forward is served from the rows cached above, so last month and this
		// month still show their charts.
		click(reports, R.id.next_graph_btn);
		assertEquals(month(lastMonth), text(reports, R.id.month_name));
		assertEquals(RED, chartAt(reports, 1, 180));
		click(reports, R.id.next_graph_btn);
		assertEquals(month(TODAY), text(reports, R.id.month_name));
		assertEquals(RED, chartAt(reports, WEEK, 180));
		click(reports, R.id.next_graph_btn);
		// Next month has no weights yet, so no chart is shown; paging back restores this month's
		// chart.
		assertEquals(month(TODAY.plusMonths(1)), text(reports, R.id.month_name));
		assertEquals(0, graph(reports).getChildCount());
		click(reports, R.id.previous_graph_btn);
		assertEquals(month(TODAY), text(reports, R.id.month_name));
		assertEquals(1, graph(reports).getChildCount());
	}

	@Test
	public void pagingCrossesYearEndsAndASaveReturnsToThisYear() throws Exception {
		StandIn.loggedInClient("reportann");
		ReportsActivity reports = open();
		// Pressing previous once per month value lands on last December. For example, month 3
		// gives February, January, then December.
		for (int i = 0; i < TODAY.getMonthValue(); i++) {
			click(reports, R.id.previous_graph_btn);
		}
		assertEquals("December " + (TODAY.getYear() - 1), text(reports, R.id.month_name));
		assertEquals(0, graph(reports).getChildCount());
		((EditText) reports.findViewById(R.id.edit_current_weight_edit_text)).setText("170");
		// Saving a weight while viewing another year brings the view back to the current month.
		click(reports, R.id.current_weight_save_btn);
		settle();
		assertEquals(month(TODAY), text(reports, R.id.month_name));
		click(reports, R.id.previous_graph_btn);
		assertEquals(month(TODAY.minusMonths(1)), text(reports, R.id.month_name));
		click(reports, R.id.next_graph_btn);
		assertEquals(1, graph(reports).getChildCount());

		// As if this month were December 2040: the January after it has no chart.
		reports.currentmonth = reports.graphmonth = 12;
		// The public month and year fields are overwritten directly, so the next press has to roll
		// December over into January of the following year.
		reports.currentyear = reports.graphYear = 2040;
		click(reports, R.id.next_graph_btn);
		assertEquals("January 2041", text(reports, R.id.month_name));
		assertEquals(0, graph(reports).getChildCount());
	}
}
