/*
 * Builds Android ContentValues rows from the app's model objects, one static method per table,
 * each copying model getters (and sometimes caller-supplied strings) into fixed column names.
 * Every method logs the row it built under the shared tag before returning it. The methods keep no
 * state between calls and can be called in any order; the caller decides which table each row goes
 * to.
 */
package com.fenrazo.buddy.dao;

import android.content.ContentValues;
import android.util.Log;

import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.model.FollowersModel;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.model.WeekWeightGraphModel;

public class LeanBuddyContentValues 
{
	/**
	 * Log tag shared by every builder here.
	 */
	public static final String tag="LeanBuddyContentValues";
	
	/**
	 * Row for the user table, keyed by the user's id in _id; every other column is copied straight
	 * from the model except LastCheckinDate.
	 */
	public static ContentValues getContentValues(UserLeanBuddyModel user)
	{
		ContentValues value = new ContentValues();
		value.put("_id", user.getUserId());
		value.put("TrainerId",user.getTrainerId());
		value.put("IsPaid",user.getIsPaid());
		value.put("UserName",user.getUsername());
		value.put("Password",user.getPassword());
		value.put("FullName",user.getFirstLastName());
		value.put("Email",user.getEmailAddress());
		value.put("CurrentWeight",user.getCurrentWeight());
		value.put("GoalWeight",user.getGoalWeight());
		value.put("UserType",user.getUserType());
		value.put("Trainer",user.getTrainer());
		value.put("Latittude",user.getLattitude());
		value.put("Longitude",user.getLongitude());
		value.put("GUID",user.getGuid());
		value.put("RegistrationDate",user.getRegistrationDate());
		value.put("LastPaymentDate",user.getLastPaymentDate());
		// LastCheckinDate does not come from the model: every row built here carries an empty
		// string for it.
		value.put("LastCheckinDate","");
		// The log line uses a copy with Password removed, while the returned row still holds
		// Password; removing it from value itself would drop the password from what the caller
		// stores.
		ContentValues loggedValue = new ContentValues(value);
		loggedValue.remove("Password");
		Log.i(tag,"Content Valuues of UserLeanBuddy Table ="+loggedValue.toString());
		return value;
	}
	
	/**
	 * Both _id and user_id take the model's user id, so two rows for the same user share _id;
	 * MessageId holds the message's own id.
	 */
	public static ContentValues getMessagesValues(FeedModel userfeedModel)
	{
		ContentValues msgvalue=new ContentValues();
		msgvalue.put("_id", userfeedModel.getUserId());
		msgvalue.put("MessageId",userfeedModel.getMessageId());
		msgvalue.put("FromUserId",userfeedModel.getMessageSenderId());
		msgvalue.put("user_id",userfeedModel.getUserId());
		msgvalue.put("SendFrom",userfeedModel.getMessageSenderName());
		msgvalue.put("FromUserName",userfeedModel.getFromUserName());
		msgvalue.put("MessageText",userfeedModel.getMessageText());
		msgvalue.put("SentOn", userfeedModel.getMessageSentTime());
		
		Log.i(tag,"Content Valuues of Message Table ="+msgvalue.toString());
		return msgvalue;
	}
	
	 /**
	  * _id comes from the userid argument and current_day from the day argument, while MealDay is
	  * the meal's own date from the model.
	  */
	 public static ContentValues getMealsValues(MealModel mealModel,String userid,String day)
	 {
		 ContentValues meal_value=new ContentValues();
		 meal_value.put("_id", userid);
		 meal_value.put("MealDay",mealModel.getDateOfMeal());
		 meal_value.put("MealItem",mealModel.getMealName());
		 meal_value.put("MealItemDesc",mealModel.getMealDescription());
		 meal_value.put("MealType",mealModel.getMealType());
		 meal_value.put("current_day", day);
		 meal_value.put("MealPlanTypeId",mealModel.getMealTypeId());
		 Log.i(tag,"Content Values of MealLeanBuddy Table ="+meal_value.toString());
		 return meal_value;
	 }
	 
	 /**
	  * Row with four columns: user id, username, full name and location.
	  */
	 public static ContentValues getFollowingValues(FollowingModel followingModel)
	 {
		 ContentValues followingValue =new ContentValues();
		 followingValue.put("UserId", followingModel.getUserId());
		 followingValue.put("Username",followingModel.getUsername());
		 followingValue.put("Fullname",followingModel.getFullname());
		 followingValue.put("Location",followingModel.getLocation());
		 Log.i(tag,"Content Valuues of FollowingLeanBuddy Table ="+followingValue.toString());
		 return followingValue;
	 }
	 
	 /**
	  * Same columns as the following row except Location, which is not written here.
	  */
	 public static ContentValues getFollowerValues(FollowersModel followersModel)
	 {
		 ContentValues followerValue =new ContentValues();
		 followerValue.put("UserId", followersModel.getUserId());
		 followerValue.put("Username",followersModel.getUserName());
		 followerValue.put("Fullname",followersModel.getFullname());
		 Log.i(tag,"Content Valuues of FollowingLeanBuddy Table ="+followerValue.toString());
		 return followerValue;
	 }
	 
	 /**
	  * Both values are stored exactly as the caller passes them, with no parsing or formatting.
	  */
	 public static ContentValues getCheckinValues(String lastcheckindate, String days)
	 {
		 ContentValues checkValue =new ContentValues();
		 checkValue.put("LastCheckIn", lastcheckindate);
		 checkValue.put("Days", days);
		 Log.i(tag,"Content Valuues of checkLeanBuddy Table ="+checkValue.toString());
		 return checkValue;
	 }
	 
	 /**
	  * StartDate and EndDate come from the arguments rather than the model; the week, month, year
	  * and weight fields come from the model.
	  */
	 public static ContentValues getweekWeightGraphValues(WeekWeightGraphModel weekWeightGraphModel,String startDate,String endDate)
	 {
		 ContentValues weekWeightValue=new ContentValues();
		 weekWeightValue.put("UserId", weekWeightGraphModel.getUserId());
		 weekWeightValue.put("Week",weekWeightGraphModel.getWeek());
		 weekWeightValue.put("Month",weekWeightGraphModel.getMonth());
		 weekWeightValue.put("Year",weekWeightGraphModel.getYear());
		 weekWeightValue.put("StartDate",startDate);
		 weekWeightValue.put("EndDate", endDate);
		 weekWeightValue.put("InitialWeight", weekWeightGraphModel.getInitialWeight());
		 weekWeightValue.put("GoalWeight", weekWeightGraphModel.getGoalWeight());
		 weekWeightValue.put("WeightType", weekWeightGraphModel.getWeightType());
		 Log.i(tag,"Content Values of MealLeanBuddy Table ="+weekWeightValue.toString());
		 return weekWeightValue;
	 }
	 
}
