/*
 * Static methods here turn ksoap2 SoapObject responses into the app's model objects. Most parsers
 * treat property 0 of the response as a container and walk its child objects in order, building
 * one model per child through getStringPropertyValue, getIntPropertyValue and
 * getFloatPropertyValue. Those helpers turn the text "anyType{}", a missing key or unparsable text
 * into "" or 0 instead of throwing. Each parser catches its own exceptions and prints them, so a
 * failure returns whatever was built up to that point: a partial list, a default value or null.
 * The only shared state is the log tag constant.
 */
package com.fenrazo.buddy.utils;

import android.util.Log;

import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.model.FollowersModel;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.FriendModel;
import com.fenrazo.buddy.model.LastCheckInModel;
import com.fenrazo.buddy.model.MealModel;
import com.fenrazo.buddy.model.PaidclientTrainerLocation;
import com.fenrazo.buddy.model.SearchUserModel;
import com.fenrazo.buddy.model.TrainerEmailModel;
import com.fenrazo.buddy.model.TrainerLocationModel;
import com.fenrazo.buddy.model.TrainerModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.model.WeekWeightGraphModel;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ParseSoapResponses {
    /**
     * Log tag used by the meal parser and by the int and float helpers when a value cannot be
     * parsed.
     */
    public static final String tag = "ParseSoapResponses";

    /**
     * Builds one TrainerModel per child of property 0. The username comes from "UserName" and the
     * display name from "FullName". If the response has no property 0, or a child is not a
     * SoapObject, the cast or lookup throws and the method returns the trainers read before that
     * point.
     */
    public static ArrayList<TrainerModel> parseActiveTrainersResponse(SoapObject response) {
        ArrayList<TrainerModel> arraylist_of_trainers = new ArrayList<TrainerModel>();

        try {
            // Any exception from here on ends the loop early, so callers get a shorter list rather
            // than an error.
            SoapObject trainers = (SoapObject) response.getProperty(0);
            for (int j = 0; j < trainers.getPropertyCount(); j++) {
                SoapObject trainer = (SoapObject) trainers.getProperty(j);
                TrainerModel trainerModel = new TrainerModel();
                trainerModel.setTrainerId(getStringPropertyValue(trainer, "TrainerId"));
                trainerModel.setTrainerName(getStringPropertyValue(trainer, "UserName"));
                trainerModel.setGym(getStringPropertyValue(trainer, "Gym"));
                trainerModel.setTrainerFullName(getStringPropertyValue(trainer, "FullName"));

                arraylist_of_trainers.add(trainerModel);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_trainers;
    }

    /**
     * Builds one TrainerLocationModel per child. Latitude and longitude are kept as strings
     * exactly as sent, and are "" when empty or absent.
     */
    public static ArrayList<TrainerLocationModel> parseTrainerLocationsResponse(SoapObject response) {
        ArrayList<TrainerLocationModel> arraylist_of_trainer_location = new ArrayList<TrainerLocationModel>();
        try {
            SoapObject trainerInfo = (SoapObject) response.getProperty(0);

            for (int j = 0; j < trainerInfo.getPropertyCount(); j++) {
                SoapObject trainerLocation = (SoapObject) trainerInfo.getProperty(j);
                TrainerLocationModel trainerLocationModel = new TrainerLocationModel();
                trainerLocationModel.setTrainerLocation(getStringPropertyValue(trainerLocation, "Location"));
                // Property keys are looked up exactly as written, so this parser reads "Lattitude"
                // while the paid-client parser below reads "Latittude".
                trainerLocationModel.setTrainerLatitude(getStringPropertyValue(trainerLocation, "Lattitude"));
                trainerLocationModel.setTarinerLongitude(getStringPropertyValue(trainerLocation, "Longitude"));
                arraylist_of_trainer_location.add(trainerLocationModel);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_trainer_location;
    }

    /**
     * Same walk as parseTrainerLocationsResponse, but it fills PaidclientTrainerLocation from the
     * "Address", "Latittude" and "Longitude" keys.
     */
    public static ArrayList<PaidclientTrainerLocation> parsePaidTrainerLocationsResponse(SoapObject response) {
        ArrayList<PaidclientTrainerLocation> arraylist_of_trainer_location = new ArrayList<PaidclientTrainerLocation>();
        try {
            SoapObject trainerInfo = (SoapObject) response.getProperty(0);
            for (int j = 0; j < trainerInfo.getPropertyCount(); j++) {
                SoapObject trainerLocation = (SoapObject) trainerInfo.getProperty(j);
                PaidclientTrainerLocation paidclientTrainerLocation = new PaidclientTrainerLocation();
                paidclientTrainerLocation.setAddress(getStringPropertyValue(trainerLocation, "Address"));
                paidclientTrainerLocation.setLatittude(getStringPropertyValue(trainerLocation, "Latittude"));
                paidclientTrainerLocation.setLongitude(getStringPropertyValue(trainerLocation, "Longitude"));
                arraylist_of_trainer_location.add(paidclientTrainerLocation);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_trainer_location;
    }

    /**
     * Returns null when the container has no children or the first cast fails. Because a new model
     * is created on every pass, only the last child's values survive when there are several.
     */
    public static UserLeanBuddyModel parseLoginResponse(SoapObject response) {

        UserLeanBuddyModel user_webserviceModel = null;

        try {

            SoapObject userInfo = (SoapObject) response.getProperty(0);
            for (int j = 0; j < userInfo.getPropertyCount(); j++) {
                SoapObject user = (SoapObject) userInfo.getProperty(j);
                // A fresh model replaces the previous one here, so for three children only the
                // third is returned.
                user_webserviceModel = new UserLeanBuddyModel();
                user_webserviceModel.setUserId(getIntPropertyValue(user, "UserId"));
                user_webserviceModel.setUsername(getStringPropertyValue(user, "UserName"));
                user_webserviceModel.setPassword(getStringPropertyValue(user, "Password"));
                user_webserviceModel.setFirstLastName(getStringPropertyValue(user, "FullName"));
                user_webserviceModel.setEmailAddress(getStringPropertyValue(user, "Email"));
                // Weights are parsed as floats. "80.5" becomes 80.5f, while an empty or malformed
                // value becomes 0.
                user_webserviceModel.setCurrentWeight(getFloatPropertyValue(user, "CurrentWeight"));
                user_webserviceModel.setGoalWeight(getFloatPropertyValue(user, "GoalWeight"));
                user_webserviceModel.setUserType(getStringPropertyValue(user, "UserType"));
                user_webserviceModel.setIsPaid(getIntPropertyValue(user, "IsPaid"));
                user_webserviceModel.setTrainerId(getIntPropertyValue(user, "TrainerId"));
                user_webserviceModel.setTrainer(getStringPropertyValue(user, "Trainer"));
                user_webserviceModel.setLattitude(getStringPropertyValue(user, "Latittude"));
                user_webserviceModel.setLongitude(getStringPropertyValue(user, "Longitude"));
                user_webserviceModel.setGuid(getStringPropertyValue(user, "GUID"));
                user_webserviceModel.setRegistrationDate(getStringPropertyValue(user, "RegistrationDate"));
                user_webserviceModel.setLastPaymentDate(getStringPropertyValue(user, "LastPaymentDate"));
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return user_webserviceModel;
    }

    /**
     * Starts at 1, so a response with no children yields 1. Otherwise the last child's
     * "WeightType" wins, and an empty or bad value yields 0 rather than 1.
     */
    public static int parseWeightType(SoapObject response) {
        int nWeightType = 1;
        try {
            SoapObject userInfo = (SoapObject) response.getProperty(0);
            for (int j = 0; j < userInfo.getPropertyCount(); j++) {
                SoapObject user = (SoapObject) userInfo.getProperty(j);
                nWeightType = getIntPropertyValue(user, "WeightType");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return nWeightType;

    }

    /**
     * Builds one FeedModel per message child. Counts and flags such as LikeCount, CommentCount,
     * IsLiked and IsMeasured are parsed as ints and fall back to 0. ImageRatio is parsed as a
     * float and also falls back to 0.
     */
    public static ArrayList<FeedModel> parseGetMessagesByIdResponse(SoapObject response) {

        ArrayList<FeedModel> arrayListOfMessages = new ArrayList<FeedModel>();

        try {

            SoapObject messages = (SoapObject) response.getProperty(0);

            for (int j = 0; j < messages.getPropertyCount(); j++) {

                SoapObject message = (SoapObject) messages.getProperty(j);

                FeedModel feedModel = new FeedModel();

                feedModel.setMessageId(getIntPropertyValue(message, "MessageId"));
                feedModel.setMessageText(getStringPropertyValue(message, "MessageText"));
                feedModel.setMessageSenderName(getStringPropertyValue(message, "From"));
                feedModel.setFromUserName(getStringPropertyValue(message, "FromUserName"));
                feedModel.setFromUserImage(getStringPropertyValue(message, "FromUserImage"));

                feedModel.setMessageSenderId(getIntPropertyValue(message, "FromUserId"));
                feedModel.setMessageSentTime(getStringPropertyValue(message, "SentOn"));
                feedModel.setImagePath(getStringPropertyValue(message, "ImagePath"));
                feedModel.setVideoId(getStringPropertyValue(message, "VideoId"));
                feedModel.setLikeCnt(getIntPropertyValue(message, "LikeCount"));
                feedModel.setCommentCnt(getIntPropertyValue(message, "CommentCount"));
                feedModel.setIsLiked(getIntPropertyValue(message, "IsLiked"));
                feedModel.setIsMeasured(getIntPropertyValue(message, "IsMeasured"));
                feedModel.setImageRatio(getFloatPropertyValue(message, "ImageRatio"));
                arrayListOfMessages.add(feedModel);
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arrayListOfMessages;
    }

    /**
     * Builds one MealModel per child, using "MealDay" as the date text and "MealPlanTypeId" as an
     * int type id.
     */
    public static ArrayList<MealModel> parseGetUserMeals(SoapObject response) {
        ArrayList<MealModel> arraylist_of_meals = new ArrayList<MealModel>();
        MealModel mealModel = null;
        try {
            SoapObject meals = (SoapObject) response.getProperty(0);
            Log.e("Parse meals count", "" + meals.getPropertyCount());
            for (int i = 0; i < meals.getPropertyCount(); i++) {

                SoapObject meal = (SoapObject) meals.getProperty(i);
                mealModel = new MealModel();
                mealModel.setDateOfMeal(getStringPropertyValue(meal, "MealDay"));
                mealModel.setMealName(getStringPropertyValue(meal, "MealItem"));
                mealModel.setMealDescription(getStringPropertyValue(meal, "MealItemDesc"));
                mealModel.setMealType(getStringPropertyValue(meal, "MealType"));
                mealModel.setMealTypeId(getIntPropertyValue(meal, "MealPlanTypeId"));
                Log.d(tag, "Meal: " + mealModel.getDateOfMeal() + " " + mealModel.getMealType() + mealModel.getMealTypeId());
                arraylist_of_meals.add(mealModel);
            }
            // Reads the last parsed meal. With zero meals, mealModel is still null, so this throws
            // and is caught, and the returned list is empty either way.
            String mealType = mealModel.getMealType();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_meals;
    }

    /**
     * Builds one FollowersModel per child. UserId is kept as a string here, while the friend and
     * search parsers parse it as an int.
     */
    public static ArrayList<FollowersModel> parseGetFollowers(SoapObject response) {

        ArrayList<FollowersModel> arraylist_of_followers = new ArrayList<FollowersModel>();

        try {

            SoapObject followers = (SoapObject) response.getProperty(0);
            Log.e("follower count is", "" + followers.getPropertyCount());

            for (int i = 0; i < followers.getPropertyCount(); i++) {

                FollowersModel followersModel;
                SoapObject follower = (SoapObject) followers.getProperty(i);
                followersModel = new FollowersModel();

                // Keys are "Username" and "Fullname", spelled differently from the login parser's
                // "UserName" and "FullName".
                followersModel.setUserId(getStringPropertyValue(follower, "UserId"));
                followersModel.setUserName(getStringPropertyValue(follower, "Username"));
                followersModel.setFullname(getStringPropertyValue(follower, "Fullname"));

                arraylist_of_followers.add(followersModel);

                String name = followersModel.getUserName();

                Log.e("outside name full name is", "" + name);

            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_followers;
    }

    /**
     * Fills the public fields of FriendModel directly rather than through setters. A UserId that
     * is empty or not an integer becomes 0.
     */
    public static ArrayList<FriendModel> parseGetUserFriends(SoapObject response) {
        ArrayList<FriendModel> frendsModels = new ArrayList<FriendModel>();
        try {
            SoapObject friends = (SoapObject) response.getProperty(0);
            Log.e("Friends count is", "" + friends.getPropertyCount());
            for (int i = 0; i < friends.getPropertyCount(); i++) {
                FriendModel friendModel;
                SoapObject friend = (SoapObject) friends.getProperty(i);
                friendModel = new FriendModel();

                friendModel.userId = getIntPropertyValue(friend, "UserId");
                friendModel.userName = getStringPropertyValue(friend, "Username");
                friendModel.fullName = getStringPropertyValue(friend, "Fullname");
                friendModel.userImage = getStringPropertyValue(friend, "UserImage");
                Log.e("userName is", "" + friendModel.userName);
                frendsModels.add(friendModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frendsModels;
    }

    /**
     * Builds one FollowingModel per child, including a "Location" string. UserId is kept as a
     * string.
     */
    public static ArrayList<FollowingModel> parseGetFollowing(SoapObject response) {

        ArrayList<FollowingModel> arraylist_of_following = new ArrayList<FollowingModel>();

        try {

            SoapObject followings = (SoapObject) response.getProperty(0);
            Log.e("following count is", "" + followings.getPropertyCount());

            for (int i = 0; i < followings.getPropertyCount(); i++) {

                SoapObject following = (SoapObject) followings.getProperty(i);
                FollowingModel followingModel = new FollowingModel();
                followingModel.setUserId(getStringPropertyValue(following, "UserId"));
                followingModel.setUsername(getStringPropertyValue(following, "Username"));
                followingModel.setFullname(getStringPropertyValue(following, "Fullname"));
                followingModel.setLocation(getStringPropertyValue(following, "Location"));

                arraylist_of_following.add(followingModel);
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_following;
    }

    /**
     * Builds one LastCheckInModel per child from "LastCheckIn" and "Days", both stored as strings.
     */
    public static ArrayList<LastCheckInModel> parseLastCheckIn(SoapObject response) {

        ArrayList<LastCheckInModel> arraylist_of_lastcheckin = new ArrayList<LastCheckInModel>();

        try {

            SoapObject lastcheckin = (SoapObject) response.getProperty(0);
            Log.e("lastcheckin count is", "" + lastcheckin.getPropertyCount());

            for (int i = 0; i < lastcheckin.getPropertyCount(); i++) {

                SoapObject checkin = (SoapObject) lastcheckin.getProperty(i);
                LastCheckInModel lastCheckInModel = new LastCheckInModel();

                lastCheckInModel.setLastCheckIn(getStringPropertyValue(checkin, "LastCheckIn"));
                lastCheckInModel.setDays(getStringPropertyValue(checkin, "Days"));

                String days = lastCheckInModel.getLastCheckIn();
                String lastcheck = lastCheckInModel.getLastCheckIn();

                // Only rows that pass this null check are added. Rows that fail it are skipped
                // without stopping the loop.
                if (days != null && lastcheck != null) {
                    arraylist_of_lastcheckin.add(lastCheckInModel);
                }

            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_lastcheckin;
    }

    /**
     * Unlike the list parsers, this reads its four fields straight from property 0 itself, not
     * from its children. It always returns a model, and fields that were never reached keep
     * whatever the model starts with.
     */
    public static LastCheckInModel parseLastCheckInExtra(SoapObject response) {
        LastCheckInModel lastCheckInModel = new LastCheckInModel();
        try {
            SoapObject lastcheckin = (SoapObject) response.getProperty(0);
            Log.e("lastcheckin count is", "" + lastcheckin.getPropertyCount());

            lastCheckInModel.trainerUrl = getStringPropertyValue(lastcheckin, "TrainerUrl");
            lastCheckInModel.workoutUrl = getStringPropertyValue(lastcheckin, "WorkoutUrl");
            lastCheckInModel.thumbnail = getStringPropertyValue(lastcheckin, "Thumbnail");
            lastCheckInModel.workoutDescription = getStringPropertyValue(lastcheckin, "WorkoutDescription");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastCheckInModel;
    }

    /**
     * Builds one WeekWeightGraphModel per child. UserId and WeightType are parsed as ints, and the
     * date and weight fields are kept as strings.
     */
    public static ArrayList<WeekWeightGraphModel> parseWeekWeightGraph(SoapObject response) {

        ArrayList<WeekWeightGraphModel> arraylist_of_weekweightgraphs = new ArrayList<WeekWeightGraphModel>();

        try {

            SoapObject weekweightgraphs = (SoapObject) response.getProperty(0);
            Log.e("week weight graph count is", "" + weekweightgraphs.getPropertyCount());

            for (int i = 0; i < weekweightgraphs.getPropertyCount(); i++) {

                SoapObject weekweightgraph = (SoapObject) weekweightgraphs.getProperty(i);
                WeekWeightGraphModel weekWeightGraphModel = new WeekWeightGraphModel();

                weekWeightGraphModel.setUserId(getIntPropertyValue(weekweightgraph, "UserId"));
                weekWeightGraphModel.setWeek(getStringPropertyValue(weekweightgraph, "Week"));
                weekWeightGraphModel.setMonth(getStringPropertyValue(weekweightgraph, "Month"));
                weekWeightGraphModel.setYear(getStringPropertyValue(weekweightgraph, "Year"));
                weekWeightGraphModel.setYear(getStringPropertyValue(weekweightgraph, "Year"));
                weekWeightGraphModel.setStartDate(getStringPropertyValue(weekweightgraph, "StartDate"));
                weekWeightGraphModel.setEndDate(getStringPropertyValue(weekweightgraph, "EndDate"));
                weekWeightGraphModel.setInitialWeight(getStringPropertyValue(weekweightgraph, "InitialWeight"));
                weekWeightGraphModel.setGoalWeight(getStringPropertyValue(weekweightgraph, "GoalWeight"));
                weekWeightGraphModel.setWeightType(getIntPropertyValue(weekweightgraph, "WeightType"));
                arraylist_of_weekweightgraphs.add(weekWeightGraphModel);

            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

        return arraylist_of_weekweightgraphs;
    }

    /**
     * Returns the property's toString text, with "anyType{}" mapped to "". A missing key or a null
     * property makes the lookup or toString throw, which is caught, so the result is "". For
     * example, a value of 72.5 returns "72.5".
     */
    public static String getStringPropertyValue(SoapObject soapObject, String inputProperty) {
        String returnValue = "";
        try {
            returnValue = soapObject.getProperty(inputProperty).toString();
            if (returnValue.equals("anyType{}") || returnValue == null) {
                returnValue = "";
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Parses the property text with Integer.parseInt. "anyType{}" gives 0, "12" gives 12, and
     * "12.5" or "" throws NumberFormatException, which is caught and logged with the key name
     * before returning 0. A missing key also ends up as 0.
     */
    public static int getIntPropertyValue(SoapObject soapObject, String inputProperty) {
        int returnValue = 0;
        try {
            if (soapObject.getProperty(inputProperty).toString().equals("anyType{}") || soapObject.getProperty(inputProperty).toString().equals(null))
                returnValue = 0;
            else
                returnValue = Integer.parseInt(soapObject.getProperty(inputProperty).toString());

        } catch (Exception ex) {
        	ex.printStackTrace();
            Log.i(tag, " ERROR DURING PAERSING " + inputProperty);
        }
        return returnValue;
    }

    /**
     * Same flow as getIntPropertyValue but with Float.parseFloat. "72.5" gives 72.5f, while
     * "anyType{}", "abc" or a missing key gives 0.
     */
    public static float getFloatPropertyValue(SoapObject soapObject, String inputProperty) {
        float returnValue = 0;
        try {
            if (soapObject.getProperty(inputProperty).toString().equals("anyType{}") || soapObject.getProperty(inputProperty).toString().equals(null))
                returnValue = 0;
            else
                returnValue = Float.parseFloat(soapObject.getProperty(inputProperty).toString());
        } catch (Exception ex) {
        	ex.printStackTrace();
            Log.i(tag, " ERROR DURING PAERSING " + inputProperty);
        }
        return returnValue;
    }

    /**
     * Builds one TrainerEmailModel per child from "TrainerName" and "TrainerEmail".
     */
    public static ArrayList<TrainerEmailModel> parseTrainerDetail(SoapObject response) {
        ArrayList<TrainerEmailModel> trainerdetail = new ArrayList<TrainerEmailModel>();
        try {
            SoapObject tObject = (SoapObject) response.getProperty(0);
            Log.e("tObject", "" + tObject.getPropertyCount());

            for (int i = 0; i < tObject.getPropertyCount(); i++) {
                SoapObject trainer = (SoapObject) tObject.getProperty(i);
                TrainerEmailModel trainerEmailModel = new TrainerEmailModel();

                trainerEmailModel.setTrainerName(getStringPropertyValue(trainer, "TrainerName"));
                trainerEmailModel.setTrainerEmail(getStringPropertyValue(trainer, "TrainerEmail"));
                
                trainerdetail.add(trainerEmailModel);

                // get(i) matches the model just added, because exactly one item is appended per
                // pass.
                Log.e("trainerdetail", trainerdetail.get(i).getTrainerEmail());
                Log.e("trainerdetail", trainerdetail.get(i).getTrainerName());

            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return trainerdetail;
    }

    /**
     * Reads the "path" property of the first response object; null if it is missing.
     */
    public static String parseImagePath(SoapObject response) {

        String uploadedImage = null;

        try {

            // Returns the raw toString text without the "anyType{}" mapping the helpers apply. A
            // cast or lookup failure is caught and the method returns null.
            uploadedImage = ((SoapObject) response.getProperty(0)).getProperty("path").toString();

            return uploadedImage;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uploadedImage;
    }

    /**
     * Builds one SearchUserModel per child, filling its public fields directly.
     */
    public static ArrayList<SearchUserModel> parseGetSearchUserResponse(SoapObject response) {
        ArrayList<SearchUserModel> userModels = new ArrayList<SearchUserModel>();
        try {
            SoapObject users = (SoapObject) response.getProperty(0);
            for (int j = 0; j < users.getPropertyCount(); j++) {
                SoapObject user = (SoapObject) users.getProperty(j);
                SearchUserModel userModel = new SearchUserModel();
                userModel.userId = getIntPropertyValue(user, "UserId");
                userModel.userName = getStringPropertyValue(user, "Username");
                userModel.fullName = getStringPropertyValue(user, "Fullname");
                userModel.userImage = getStringPropertyValue(user, "UserImage");
                // isFollowed is true only when the text is exactly "Followed". An empty, missing
                // or differently cased value gives false.
                userModel.isFollowed = getStringPropertyValue(user, "Followed").equals("Followed");
                userModels.add(userModel);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return userModels;
    }

}
