/*
 * Reads rows from the app's content provider tables and turns each row into a model object, with
 * one static method per table. Each method builds a column projection and queries through the
 * context's ContentResolver. It walks the cursor from the first row to the last, copies the
 * columns into a fresh model per row, and returns the collected list. The methods share no state,
 * and each one opens and closes its own cursor. An exception during the query or read is caught
 * and printed, so callers get the rows collected before the failure: possibly an empty list, but
 * never null.
 */
package com.fenrazo.buddy.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenrazo.buddy.content.LeanBuddyContentProvider;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.model.FollowersModel;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.LastCheckInModel;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.model.WeekWeightGraphModel;

import java.util.ArrayList;

/**
 * Holds static readers only, with no fields, so methods can be called in any order without setup.
 */
public class DatabaseutilityMethods
{
	/***
	 * 
	 * Returns all the rows matching the given user id.
	 * @param context
	 * @return list of UserLeanBuddyModel
	 */
	public static ArrayList<UserLeanBuddyModel> getAllrows(Context context,String userid)
	{
		// Declared outside the try block so the finally block can still see and close it when the
		// query or a read throws.
		Cursor cursor = null;
		
        // Created before the query, so the caller gets an empty list rather than null when nothing
        // matches, the resolver returns no cursor, or an exception is caught.
        ArrayList<UserLeanBuddyModel> userRecordModelList = new ArrayList<UserLeanBuddyModel>();
        UserLeanBuddyModel userModel = null;
        // The getColumnIndex lookups below use these exact names. A column removed here makes its
        // lookup return -1, the read then throws, and the list stops growing at that row.
        String[] projectionOfRecord = new String[] { 
        "_id",
    	"TrainerId",
    	"IsPaid",
    	"UserType",
        "UserName", 
        "Password", 
        "FullName", 
        "Email", 
        "CurrentWeight", 
        "GoalWeight" 
        };
        // The user id is bound through the placeholder rather than pasted into the string. For
        // example, userid "7" selects only the row whose _id is 7.
        String condition="_id=?";
        
        try 
        {
            // A null sort order leaves row order to the provider, so the list order here is not
            // guaranteed.
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.UserLeanBuddy.CONTENT_URI, projectionOfRecord, condition, new String[] { userid }, null);
            Log.e("cursor value is zero","cursor is"+cursor);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
            	Log.e("in the databaseutility class","cursor count is"+cursor.getCount());
                // The loop is entered only after moveToFirst succeeded, so the first row is read
                // before moveToNext runs. A plain while(moveToNext) at this point would skip row
                // one.
                do 
                {
                    // A new model per row matters. Reusing one instance would fill the list with
                    // references to a single object holding the last row's values.
                    userModel = new UserLeanBuddyModel();

                    userModel.setUserId(cursor.getInt(cursor
                            .getColumnIndex("_id")));
                    userModel.setTrainerId(cursor.getInt(cursor
                            .getColumnIndex("TrainerId")));
                    userModel.setIsPaid(cursor.getInt(cursor
                            .getColumnIndex("IsPaid")));
                    userModel.setUserType(cursor.getString(cursor
                            .getColumnIndex("UserType")));
                    userModel.setUsername(cursor.getString(cursor
                            .getColumnIndex("UserName")));
                    userModel.setPassword(cursor.getString(cursor
                            .getColumnIndex("Password")));
                    userModel.setFirstLastName(cursor.getString(cursor
                            .getColumnIndex("FullName")));
                    userModel.setEmailAddress(cursor.getString(cursor
                            .getColumnIndex("Email")));
                    // Both weights are read as floats, while the ids and the paid flag above are
                    // read as ints.
                    userModel.setCurrentWeight(cursor.getFloat(cursor
                            .getColumnIndex("CurrentWeight")));	
                    userModel.setGoalWeight(cursor.getFloat(cursor
                            .getColumnIndex("GoalWeight")));
                    

                    // Added only after every column is set, so an exception on any column leaves
                    // that row out entirely.
                    userRecordModelList.add(userModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
        	// The failure is logged and swallowed, so the method still returns the list built so
        	// far.
        	Log.e("","exception");
            e.printStackTrace();
        } finally {
        	// Runs on both normal and exceptional exits, so the cursor is released even when the
        	// loop breaks off partway.
        	if(cursor!=null)
        		cursor.close();
        }
        
		return userRecordModelList;
	}
	
	/***
	 * 
	 * Returns all the stored messages
	 * @param context
	 * @return list of FeedModel
	 */
	public static ArrayList<FeedModel> getAllMessages(Context context)
	{
		// Same query-and-copy pattern as getAllrows, applied to the message table with no filter.
		Cursor cursor = null;
		
        ArrayList<FeedModel> feedRecordModelList = new ArrayList<FeedModel>();
        FeedModel feedModel = null;
        // Each "X as X" alias keeps the result column name identical to the name looked up below,
        // so getColumnIndex finds it.
        String[] projectionOfRecord = new String[] 
             { 
	        "MessageId as MessageId",
	        "FromUserId as FromUserId",
	        "SendFrom as SendFrom",
	        "MessageText as MessageText",
	        "SentOn as SentOn"
             };
        
        try 
        {
            // No selection and no sort are given, so every stored message comes back in provider
            // order.
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.Message.CONTENT_URI, projectionOfRecord, null, null, null);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
            	Log.e("in the databaseutility class for messages","cursor count is"+cursor.getCount());
                do 
                {
                	feedModel = new FeedModel();

                	feedModel.setMessageId(cursor.getInt(cursor
                            .getColumnIndex("MessageId")));
                	feedModel.setMessageSenderId(cursor.getInt(cursor
                            .getColumnIndex("FromUserId")));
                	feedModel.setMessageSenderName(cursor.getString(cursor
                            .getColumnIndex("SendFrom")));
                	feedModel.setMessageText(cursor.getString(cursor
                            .getColumnIndex("MessageText")));
                	// The send time is kept as the stored string and is not parsed.
                	feedModel.setMessageSentTime(cursor.getString(cursor
                            .getColumnIndex("SentOn")));
                    

                    feedRecordModelList.add(feedModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
		return feedRecordModelList;
	}
	
	
	
	
	/***
	 * 
	 * Returns all the meals in the database
	 * @param context
	 * @return list of MealModel
	 */
	public static ArrayList<MealModel> getAllMealsrows(Context context)
	{
		// Reads every meal row, ordered by day and then by plan type.
		Cursor cursor = null;
		
        ArrayList<MealModel> mealRecordModelList = new ArrayList<MealModel>();
        MealModel mealModel = null;
        String[] projectionOfRecord = new String[] 
             { 
	        "MealDay as MealDay",
	        "MealItem as MealItem",
	        "MealItemDesc as MealItemDesc",
	        "MealType as MealType",
	        "current_day as current_day",
	        "MealPlanTypeId as MealPlanTypeId"
             };
        // Orders rows by MealDay first and then by MealPlanTypeId within a day. Two rows for the
        // same day with type ids 2 and 1 therefore arrive as 1 then 2.
        String sortOrder="MealDay ASC, MealPlanTypeId ASC";
        
        try 
        {
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.Meal.CONTENT_URI, projectionOfRecord, null, null, sortOrder);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
            	Log.e("meal count in database","cursor count is"+cursor.getCount());
                do 
                {
                	mealModel = new MealModel();

                    mealModel.setDateOfMeal(cursor.getString(cursor
                            .getColumnIndex("MealDay")));
                    mealModel.setMealName(cursor.getString(cursor
                            .getColumnIndex("MealItem")));
                    mealModel.setMealDescription(cursor.getString(cursor
                            .getColumnIndex("MealItemDesc")));
                    mealModel.setMealType(cursor.getString(cursor
                            .getColumnIndex("MealType")));
                    // This is the same column used as the secondary sort key, read here as an int.
                    mealModel.setMealTypeId(cursor.getInt(cursor
                            .getColumnIndex("MealPlanTypeId")));
                    
                

                   mealRecordModelList.add(mealModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
		return mealRecordModelList;
	}
	
	/***
	 * 
	 * Returns all the followed users in the database
	 * @param context
	 * @return list of FollowingModel
	 */
	public static ArrayList<FollowingModel> getAllFollowing(Context context)
	{
		// Reads every row of the following table with the same pattern and no filter.
		Cursor cursor = null;
		
        ArrayList<FollowingModel> followingRecordModelList = new ArrayList<FollowingModel>();
        FollowingModel followingModel = null;
        String[] projectionOfRecord = new String[] 
             { 
	        "UserId",
	        "Username",
	        "Fullname",
	        "Location"
             };
        
        try 
        {
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.Following.CONTENT_URI, projectionOfRecord, null, null, null);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
                do 
                {
                	followingModel = new FollowingModel();

                    // User ids here are read as strings, unlike the integer _id in getAllrows.
                    // Callers comparing the two must convert one side.
                    followingModel.setUserId(cursor.getString(cursor
                            .getColumnIndex("UserId")));
                    followingModel.setUsername(cursor.getString(cursor
                            .getColumnIndex("Username")));
                    followingModel.setFullname(cursor.getString(cursor
                            .getColumnIndex("Fullname")));
                    followingModel.setLocation(cursor.getString(cursor
                            .getColumnIndex("Location")));
                    
                	
                	
                	

                	followingRecordModelList.add(followingModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
         
		return followingRecordModelList;
	}
	
	
	/***
	 * Get all the followers
	 * @param context
	 * @return list of FollowersModel
	 */
	public static ArrayList<FollowersModel> getAllFollowers(Context context)
	{
		// Reads every row of the followers table. The projection lacks Location, unlike
		// getAllFollowing.
		Cursor cursor = null;
		
        ArrayList<FollowersModel> followerRecordModelList = new ArrayList<FollowersModel>();
        FollowersModel followerModel = null;
        String[] projectionOfRecord = new String[] 
             { 
	        "UserId",
	        "Username",
	        "Fullname"
             };
        
        try 
        {
            // No selection, selection arguments or sort order are passed, so all rows come back in
            // provider order.
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.Followers.CONTENT_URI, projectionOfRecord, null, null, null);
            // The null check comes first because getCount on a null cursor would throw before the
            // main null guard is reached.
            if (cursor != null)
            	Log.e("in the cursor class of followers",""+cursor.getCount());
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
            	Log.e("in the databaseutility for followers class","cursor count is"+cursor.getCount());
                do 
                {
                	followerModel = new FollowersModel();

                    followerModel.setUserId(cursor.getString(cursor
                            .getColumnIndex("UserId")));
                    followerModel.setUserName(cursor.getString(cursor
                            .getColumnIndex("Username")));
                    followerModel.setFullname(cursor.getString(cursor
                            .getColumnIndex("Fullname")));
                    
                    
                	
                	
                	

                	followerRecordModelList.add(followerModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
		return followerRecordModelList;
	}
	
	
	
	/***
	 * Returns the stored check-in details (last check-in and days)
	 * @param context
	 * @return list of LastCheckInModel
	 */
	public static ArrayList<LastCheckInModel> getCheckInDetails(Context context)
	{
		// Returns a list, even though check-in details are read from the table in whatever number
		// of rows it holds.
		Cursor cursor = null;
		
        ArrayList<LastCheckInModel> checkInRecordModelList = new ArrayList<LastCheckInModel>();
        LastCheckInModel lastCheckInModel = null;
        String[] projectionOfRecord = new String[] 
             { 
	        "LastCheckIn",
	        "Days"
             };
       
        
        try 
        {
            // Reads every check-in row without a filter.
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.CheckInDate.CONTENT_URI, projectionOfRecord, null, null, null);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
                do 
                {
                	lastCheckInModel = new LastCheckInModel();

                   lastCheckInModel.setLastCheckIn(cursor.getString(cursor
                            .getColumnIndex("LastCheckIn")));
                   // Days is read as a string, so any arithmetic on it must be parsed by the
                   // caller.
                   lastCheckInModel.setDays(cursor.getString(cursor
                            .getColumnIndex("Days")));
                   
                	

                	checkInRecordModelList.add(lastCheckInModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
		return checkInRecordModelList;
	}
		
	/***
	 * Get weekly weights for the given month and year
	 * @param context
	 * @return list of WeekWeightGraphModel
	 */
	public static ArrayList<WeekWeightGraphModel> getweekweightdetails(Context context,String month,String year)
	{
		// Reads the weekly weight rows for one month and year.
		Cursor cursor = null;
		
        ArrayList<WeekWeightGraphModel> weightGraphModelList = new ArrayList<WeekWeightGraphModel>();
        WeekWeightGraphModel  weightGraphModel = null;
        String[] projectionOfRecord = new String[] 
             { 
	        "Week",
	        "InitialWeight",
	        "GoalWeight",
	        "WeightType"
             };
        // The two placeholders are bound in order, month to Month and year to Year. Swapping the
        // arguments at the call site silently matches the wrong rows.
        String condition="Month=? AND Year=?";
       
        
        try 
        {
            // Month and year are passed as strings, so they are compared against the stored values
            // in whatever form the table keeps them.
            cursor = context.getContentResolver().query(LeanBuddyContentProvider.WeekWeightGraph.CONTENT_URI, projectionOfRecord, condition, new String[] { month, year }, null);
            //Iterate thru the resultant cursor
            if (cursor != null && cursor.moveToFirst())
            {
            	Log.e("in the databaseutility class for weight ","cursor count is"+cursor.getCount());
                do 
                {
                	weightGraphModel = new WeekWeightGraphModel();

                	// Only the weight type is read as an int. Week and both weights stay strings
                	// for the caller to parse.
                	weightGraphModel.setWeightType(cursor.getInt(cursor
                            .getColumnIndex("WeightType")));
                    weightGraphModel.setWeek(cursor.getString(cursor
                            .getColumnIndex("Week")));
                    weightGraphModel.setInitialWeight(cursor.getString(cursor
                            .getColumnIndex("InitialWeight")));
                    weightGraphModel.setGoalWeight(cursor.getString(cursor
                            .getColumnIndex("GoalWeight")));
                    

                    weightGraphModelList.add(weightGraphModel);
                    

                } while (cursor.moveToNext());
           }

        } catch (Exception e) {
        	
            e.printStackTrace();
        } finally {
        	if(cursor!=null)
        		cursor.close();
        }
        
		// Empty when no row matches the month and year, or when the query failed.
		return weightGraphModelList;
	}
	
}
