/*
 * Turns models into ContentValues and writes them to the tables of LeanBuddyContentProvider
 * through the ContentResolver: user profile, messages, meals, check-in dates, weekly weight graph,
 * followings and followers. Inserts log the new row id taken from the returned Uri, while deletes
 * and updates log the number of rows affected. None of the methods return a result to the caller.
 * One shared instance comes from getInstance, and it keeps the context passed on the first call.
 */
package com.fenrazo.buddy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fenrazo.buddy.content.LeanBuddyContentProvider;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.model.FollowersModel;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.model.WeekWeightGraphModel;

public class DataAccessFactory {
	public final static String tag = "DataAccessFactory";
	/**
	 * Static, so the instance and the context it holds live as long as the process.
	 */
	public static DataAccessFactory dataAccessFactory = null;
	Context context = null;

	public DataAccessFactory(Context context) {
		this.context = context;

	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static DataAccessFactory getInstance(Context context) {
		if (dataAccessFactory == null) {
			dataAccessFactory = new DataAccessFactory(context);
		}
		return dataAccessFactory;
	}

	/**
	 * The mapping of fields to columns is in LeanBuddyContentValues; this method only inserts and
	 * logs.
	 */
	public void insertUserLeanBuddy(UserLeanBuddyModel userLeanBuddyModel) {
		ContentValues values = LeanBuddyContentValues
				.getContentValues(userLeanBuddyModel);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.UserLeanBuddy.CONTENT_URI, values);
		if (resultUri != null) {
			// The last path segment of the returned Uri must be numeric, or parseInt throws
			// NumberFormatException; a null Uri skips the log.
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " UserLeanBuddy id Inserted = " + id);
		}
	}

	public void insertMessages(FeedModel feedModel) {
		ContentValues values = LeanBuddyContentValues
				.getMessagesValues(feedModel);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.Message.CONTENT_URI, values);
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " Message id Inserted = " + id);
		}
	}

	/**
	 * user_id and strCurrentDay go into getMealsValues along with the model to build the row.
	 */
	public void insertMeals(MealModel mealsModel, String user_id,
			String strCurrentDay) {
		ContentValues values = LeanBuddyContentValues.getMealsValues(
				mealsModel, user_id, strCurrentDay);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.Meal.CONTENT_URI, values);
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " Meal plain Inserted Id = " + id);
		}
	}

	/**
	 * Uses the context passed in, not the stored one.
	 */
	public void updateMeals(Context context, MealModel mealsModel,
			String strCurrentDay) {

		try {
			ContentValues values = new ContentValues();
			// MealDay and current_day both take strCurrentDay, and MealPlanTypeId keeps its value,
			// so the row still matches this selection on the next update.
			values.put("MealDay", strCurrentDay);
			values.put("MealItem", mealsModel.getMealName());
			values.put("MealItemDesc", mealsModel.getMealDescription());
			values.put("MealType", mealsModel.getMealType());
			values.put("current_day", strCurrentDay);
			values.put("MealPlanTypeId", mealsModel.getMealTypeId());

			// Rows are matched on day and meal type id. For ("3/14/2015", 2), only the type 2 row
			// of that day changes. When no row matches, nothing is inserted and i stays 0.
			String selection = "MealDay=? and MealPlanTypeId=?";
			String[] selectionArgs = { strCurrentDay,
					String.valueOf(mealsModel.getMealTypeId()) };

			int i = context.getContentResolver().update(
					LeanBuddyContentProvider.Meal.CONTENT_URI, values,
					selection, selectionArgs);

			Log.i(tag, "UPDATED Meal " + mealsModel.getDateOfMeal()
					+ " value of i = " + i);

		} catch (Exception e) {
			// A failure is printed, not passed on, so callers cannot tell a failed update from success.
			e.printStackTrace();
		}

	}

	public void insertCheckInDate(String lastcheckinday, String days) {
		ContentValues values = LeanBuddyContentValues.getCheckinValues(
				lastcheckinday, days);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.CheckInDate.CONTENT_URI, values);
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " UserLeanBuddy id Inserted = " + id);
		}
	}

	public void insertWeekWeightGraph(WeekWeightGraphModel weekWeightGraphModel,
			String startDate, String endDate) {

		ContentValues values = LeanBuddyContentValues.getweekWeightGraphValues(
				weekWeightGraphModel, startDate, endDate);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.WeekWeightGraph.CONTENT_URI, values);
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag,
					" UserLeanBuddy id for weekweightgraph Inserted = " + id);
		}
	}

	public void deletAllMeals() {
		try {
			// A null selection deletes every row of the meal table; an exception is printed and
			// not thrown.
			int count = this.context.getContentResolver().delete(
					LeanBuddyContentProvider.Meal.CONTENT_URI, null, null);
			if (count != 0) {
				Log.i(DataAccessFactory.tag, " UserLeanBuddy id Deleted = "
						+ count);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deletAllMessages() {
		// Unlike deletAllMeals, exceptions from the resolver reach the caller here.
		this.context.getContentResolver().delete(
				LeanBuddyContentProvider.Message.CONTENT_URI, null, null);
	}

	public void deletAllFollowing() {

		int count = this.context.getContentResolver().delete(
				LeanBuddyContentProvider.Following.CONTENT_URI, null, null);
		Log.e("in the dao class for following", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " FollowingLeanBuddy id Deleted = "
					+ count);
		}

	}

	public void insertFollowings(FollowingModel followingModel) {

		ContentValues values = LeanBuddyContentValues
				.getFollowingValues(followingModel);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.Following.CONTENT_URI, values);
		Log.e("in the dao class for following", resultUri + "");
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " FollowingLeanBuddy id Inserted = "
					+ id);
		}
	}

	public void deletefollowing(String id) {

		// The id is bound as a selection argument, so only following rows whose UserId equals it
		// are deleted.
		String arg[] = { id };
		int count = this.context.getContentResolver().delete(
				LeanBuddyContentProvider.Following.CONTENT_URI, "UserId= ?",
				arg);
		Log.e("in the dao class for followings", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " FollowersLeanBuddy id Deleted = "
					+ count);
		}

	}

	public void deletefollowers(String id) {

		// Same as deletefollowing, but on the followers table.
		String arg[] = { id };
		int count = this.context.getContentResolver().delete(
				LeanBuddyContentProvider.Followers.CONTENT_URI, "UserId= ?",
				arg);
		Log.e("in the dao class for followings", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " FollowersLeanBuddy id Deleted = "
					+ count);
		}

	}

	public void deletAllFollowers() {

		int count = this.context.getContentResolver().delete(
				LeanBuddyContentProvider.Followers.CONTENT_URI, null, null);
		Log.e("in the dao class for followers", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " FollowersLeanBuddy id Deleted = "
					+ count);
		}

	}

	public void insertFollowers(FollowersModel followerModel) {

		ContentValues values = LeanBuddyContentValues
				.getFollowerValues(followerModel);
		Uri resultUri = this.context.getContentResolver().insert(
				LeanBuddyContentProvider.Followers.CONTENT_URI, values);
		Log.e("in the dao class for followers", resultUri + "");
		if (resultUri != null) {
			int id = Integer.parseInt(resultUri.getLastPathSegment());
			Log.i(DataAccessFactory.tag, " FollowersLeanBuddy id Inserted = "
					+ id);
		}

	}

	public void updateCurrentweight(String current_weight) {
		ContentValues content = new ContentValues();
		content.put("CurrentWeight", current_weight);

		// With no selection, every row of the UserLeanBuddy table gets the new CurrentWeight,
		// stored as the string given.
		int count = this.context.getContentResolver().update(
				LeanBuddyContentProvider.UserLeanBuddy.CONTENT_URI, content,
				null, null);
		Log.e("in the dao class for userleanbuddy", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " Current weight is updated = " + count);
		}

	}

	public void updateGoalweight(String goal_weight) {

		ContentValues content = new ContentValues();
		content.put("GoalWeight", goal_weight);

		// As in updateCurrentweight, GoalWeight is set on every row of the table.
		int count = this.context.getContentResolver().update(
				LeanBuddyContentProvider.UserLeanBuddy.CONTENT_URI, content,
				null, null);
		Log.e("in the dao class for userleanbuddy", count + "");
		if (count != 0) {
			Log.i(DataAccessFactory.tag, " Goal weight is updated = " + count);
		}

	}

}
