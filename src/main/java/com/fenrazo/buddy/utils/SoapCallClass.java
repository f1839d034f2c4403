/*
 * Builds one SOAP request for a web service and sends it, either on its own thread through run()
 * or synchronously through getTrainerNameEmails. Every constructor except the empty one, and every
 * set... method, fills the same shared fields: the listener, the service URL, the SOAP action made
 * from a fixed namespace plus the method name, and a new request whose named properties carry the
 * arguments. Starting the thread posts that request and hands the response's top-level SoapObject
 * to the listener, or reports an error message when anything fails. Whichever builder ran last
 * decides what run() sends, so an instance is configured fully before it is started.
 */
package com.fenrazo.buddy.utils;

import android.util.Log;

import com.fenrazo.buddy.model.TrainerEmailModel;

import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * @description This class is use to make a soap call to the server and fetch the desired
 *              result
 */
public class SoapCallClass extends Thread
{
	/**
	 * Only getTrainerNameEmails assigns this. Each time that method reaches its parsing step it
	 * replaces the list with a new one, and it returns that same list object to its caller.
	 */
	ArrayList<TrainerEmailModel> arrayList;
	/**
	 * The request.
	 */
	SoapObject				request				= null;

	/**
	 * The SOAP action.
	 */
	String					SOAP_ACTION			= null;

	/**
	 * The soap call response listener.
	 */
	SoapCallResponseListener	soapCallResponseListener	= null;

	/**
	 * The soapcallresponseforfollowings.
	 */
	Soapcallresponseforfollowings	soapcallresponseforfollowings	= null;

	/**
	 * The URL.
	 */
	String URL = null;

	/**
	 * The Tag.
	 */
	public static final String	tag	= "SoapCallForSignIn";

	/**
	 * Instantiates an empty soap call.
	 */
	public SoapCallClass()
	{
		
	}
	
	/**
	 * Java chooses among these many constructors by argument types and their order alone. For
	 * example, (int, listener, String) lands here, while (listener, String, int) selects a later
	 * constructor that sends the same userId and key. Reordering the arguments at a call site can
	 * therefore switch to a different request shape without any compile error.
	 */
	public SoapCallClass(int userId, SoapCallResponseListener soapCallResponseListener,
			String METHOD_NAME)
	{
		// The listener is only stored here. It is first used when run() finishes or fails.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		// ksoap2 writes properties into the request body in the order they are added, so the
		// sequence of addProperty calls is the order the service receives.
		request.addProperty("userId", userId);
		request.addProperty("key", "YOUR_API_KEY");
	}
	
	/**
	 * Sends the same properties as the userId-only form, with followerId placed between userId and
	 * key. The trailing int argument is what selects this overload.
	 */
	public SoapCallClass(int userId, SoapCallResponseListener soapCallResponseListener,
			String METHOD_NAME, int followerId)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("followerId", followerId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * 日時指定体重取得API
	 * 
	 * @param userId
	 * @param soapCallResponseListener
	 * @param METHOD_NAME
	 * @param dateTime
	 */
	public SoapCallClass(int userId, SoapCallResponseListener soapCallResponseListener,
			String METHOD_NAME, String dateTime)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		Log.d(tag, "ID =========================================== " + userId);
		String NAMESPACE = "http://tempuri.org/";
		// The action is always the monthly weight details call, whatever METHOD_NAME is
		SOAP_ACTION = NAMESPACE + "GetUserWeightDetailsMonthwise";
		Log.e("soap action is", "" + SOAP_ACTION);
		// The body element still takes its name from METHOD_NAME, not from the name used in the
		// action above.
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		// The dateTime string is passed through exactly as the caller formatted it. Nothing here
		// checks or reformats it.
		request.addProperty("dt", dateTime);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Both weights travel as the caller's strings, so any unit or decimal formatting is settled
	 * before this call.
	 */
	public SoapCallClass(int userId, SoapCallResponseListener soapCallResponseListener,
			String METHOD_NAME, String currWeight, String goalWeight)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("currWeight", currWeight);
		request.addProperty("goalWeight", goalWeight);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call
	 * 
	 * 
	 * @param followerId
	 * @param soapCallResponseListener
	 * @param METHOD_NAME
	 * @param friendUsername
	 */
	public SoapCallClass(long followerId,
			SoapCallResponseListener soapCallResponseListener, String METHOD_NAME, String friendUsername)
	{
		// This overload differs from the (int, listener, String, String) dateTime constructor only
		// in taking a long first. A call like new SoapCallClass(5, l, m, s) binds to the dateTime
		// form, while new SoapCallClass(5L, l, m, s) binds here and sends followerId and
		// friendUsername instead of userId and dt.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("followerId", followerId);
		request.addProperty("friendUsername", friendUsername);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call
	 * 
	 * 
	 * @param soapCallResponseListener
	 * @param email
	 * @param METHOD_NAME
	 */
	public SoapCallClass(SoapCallResponseListener soapCallResponseListener, String email,
			String METHOD_NAME)
	{
		// Here the email comes before the method name. The (String, String, listener) form further
		// down sends the same email-and-key request with the method name first.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("email", email);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call with a caller supplied key.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(SoapCallResponseListener soapCallResponseListener, String METHOD_NAME,
			String text, String key)
	{
		// One of two builders whose key property takes a caller-supplied value. The text property
		// carries the argument that follows the method name.
		this.soapCallResponseListener = soapCallResponseListener;

		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("text", text);
		request.addProperty("key", key);
	}

	/**
	 * Instantiates a new soap call for a username.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(SoapCallResponseListener soapCallResponseListener, String username,
			String METHOD_NAME, String key, String yes)
	{
		// With four String arguments after the listener, Java picks this overload. With three, it
		// picks the text-and-key constructor above, where the method name comes second rather than
		// third.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a username.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(SoapCallResponseListener soapCallResponseListener, String username,
			String METHOD_NAME, String key, String yes, String three, String four, String five,
			String six)
	{
		// Builds the same username-and-key request as the five-argument form above. The longer
		// parameter list only changes which call sites bind to it.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new registration call.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String firstLasstName, String userName, String passWord, String emailId,
			String currentweight, String goalweight, int isPaid, String trainer, String location,
			int weightType)
	{
		// WeightType is sent here with a capital W, while the username-and-weight-type call below
		// uses weightType. XML element names are case-sensitive, so each spelling reaches the
		// service as written.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", userName);
		request.addProperty("password", passWord);
		request.addProperty("fullname", firstLasstName);
		request.addProperty("email", emailId);
		request.addProperty("currentweight", currentweight);
		request.addProperty("goalweight", goalweight);

		// isPaid and weightType go out as ints. Every other registration value goes out as the
		// caller's string.
		request.addProperty("isPaid", isPaid);
		request.addProperty("trainer", trainer);
		request.addProperty("trainerLocation", location);
		request.addProperty("WeightType", weightType);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new registration call that also follows a friend.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String firstLasstName, String userName, String passWord, String emailId,
			String currentweight, String goalweight, String followfriend, String key)
	{
		// Sends the same first six registration properties as the constructor above, in the same
		// order, then friendUsername and the fixed key.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", userName);
		request.addProperty("password", passWord);
		request.addProperty("fullname", firstLasstName);
		request.addProperty("email", emailId);
		request.addProperty("currentweight", currentweight);
		request.addProperty("goalweight", goalweight);
		request.addProperty("friendUsername", followfriend);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new registration call with trainer location and payment.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String username, String password, String firstLastName, String email,
			String currentweight, String goalweight, String locationvalue, String latitude,
			String longitude, String amount, String orderid, String key)
	{
		// The argument order differs from the two registration constructors above. Here it is
		// username, password, then name, whereas they take name, username, then password. Callers
		// switching between these forms must reorder their arguments to match.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("username", username);
		request.addProperty("password", password);
		request.addProperty("fullname", firstLastName);
		request.addProperty("email", email);
		request.addProperty("currentweight", currentweight);
		request.addProperty("goalweight", goalweight);
		request.addProperty("trainerLocation", locationvalue);
		request.addProperty("trainerLatittude", latitude);
		request.addProperty("trainerLongitude", longitude);
		request.addProperty("paymentAmount", amount);
		request.addProperty("username", amount);
		request.addProperty("transId", orderid);
		// The key property takes the caller's argument here rather than the fixed key string.
		request.addProperty("key", key);

	}

	/**
	 * Instantiates a new soap call for a user id given as text.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String userid, SoapCallResponseListener soapCallResponseListener,
			String METHOD_NAME, boolean status)
	{
		// userId is added as a String in this form, unlike the int overloads. The value therefore
		// reaches the service exactly as the caller wrote it.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userid);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a user id.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(SoapCallResponseListener soapCallResponseListener, String METHOD_NAME,
			int userId)
	{
		// Sends userId and key, like the first constructor, but with the listener placed first.
		// This form also logs the action.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Log.e("soap action is", "" + SOAP_ACTION);
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a user id.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, int userId,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Sends the same userId-and-key request as the overload above, differing only in parameter
		// order and in not logging the action.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a user id and a keyword.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, int userId, String keyword,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Sends the same userId, keyword and key properties as setGetSearchUsersParams, but in
		// constructor form.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("keyword", keyword);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call without parameters besides the key.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener)
	{
		// The request carries only the key, for service methods that need no other input.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a trainer id.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			int trainerId)
	{
		// Compare (String, listener, int) here, which sends trainerId, with (listener, String,
		// int) above, which sends userId. Only the argument order tells them apart.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("trainerId", trainerId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new payment call.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			int userid, String amount, String productid, String yes)
	{
		// The amount argument is sent under amt, and productid under transactionId.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userid);
		request.addProperty("amt", amount);
		request.addProperty("transactionId", productid);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a username.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String username)
	{
		// Sends the username and the fixed key.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for a username and a weight type.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String username, int weightType)
	{
		// weightType goes out as an int after the username.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("weightType", weightType);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new login call.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String username, String password)
	{
		// Calling toString() on a null username or password throws NullPointerException here, in
		// the caller's thread, before any request exists.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username.toString());
		request.addProperty("password", password.toString());
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new change password call.
	 * 
	 * @param soapCallResponseListener
	 *            the soap call response listener
	 */
	public SoapCallClass(String METHOD_NAME, SoapCallResponseListener soapCallResponseListener,
			String username, String oldpassword, String newpassword)
	{
		// The old and new passwords are sent as given. Any comparison between them is left to the
		// caller or the service.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("oldpassword", oldpassword);
		request.addProperty("newpassword", newpassword);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Instantiates a new soap call for an email.
	 * 
	 * @param METHOD_NAME
	 * @param emailSelected
	 * @param soapCallResponseListener
	 */
	public SoapCallClass(String METHOD_NAME, String emailSelected,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Same email-and-key request as the (listener, String, String) constructor, with the
		// method name first and the listener last.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("email", emailSelected);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Image upload
	 * 
	 * @param METHOD_NAME
	 * @param userid
	 * @param image
	 * @param uploaddatetime
	 * @param soapCallResponseListener
	 */
	public SoapCallClass(String METHOD_NAME, String userid, String image, String uploaddatetime,
			SoapCallResponseListener soapCallResponseListener)
	{
		// userid, image and uploaddatetime are sent as the caller's strings, with no conversion
		// here.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userid", userid);
		request.addProperty("image", image);
		request.addProperty("uploaddatetime", uploaddatetime);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Skip Meal
	 * 
	 * @param userid
	 * @param mealTypeId
	 * @param usersentDate
	 * @param soapCallResponseListener
	 */
	public void setSkipMealParams(String METHOD_NAME, String userid, int mealTypeId,
			String usersentDate, SoapCallResponseListener soapCallResponseListener)
	{
		// The set... methods do the same work as the constructors, on an instance built with the
		// empty constructor. A Thread can be started only once, and a second start() throws
		// IllegalThreadStateException, so each request needs its own instance. Calling another
		// setter before start() simply replaces the earlier request.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("userId", userid);
		request.addProperty("mealPlanTypeId", mealTypeId);
		request.addProperty("mealDate", usersentDate);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Send Mutliple Meesages
	 * 
	 * 
	 * @param fromUserId
	 * @param usernames
	 * @param messageText
	 * @param imagePath
	 * @param videoId
	 * @param imageRatio
	 * @param isMeasured
	 * @param soapCallResponseListener
	 */
	public void setSendMultipleMessageParams(String METHOD, int fromUserId, String usernames,
			String messageText, String imagePath, String videoId, double imageRatio,
			boolean isMeasured, SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD;
		// Logs the recipient list before building the request.
		Log.e("", "Usernames =" + usernames);
		request = new SoapObject(NAMESPACE, METHOD);
		request.addProperty("fromUserId", fromUserId);
		request.addProperty("message", messageText);
		request.addProperty("usernames", usernames);
		request.addProperty("imagePath", imagePath);
		request.addProperty("video", videoId);
		// Locale.US keeps a dot as the decimal separator whatever the device locale is, and %f
		// gives six decimals. For example, 1.5 becomes "1.500000", where a German default locale
		// would otherwise produce "1,500000".
		request.addProperty("imageRatio", String.format(Locale.US, "%f", imageRatio));
		// The boolean is sent as the integer 1 for true and 0 for false.
		request.addProperty("isMeasured", isMeasured ? 1 : 0);
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * Send Meesages
	 * 
	 * @param fromUserId
	 * @param toUserId
	 * @param messageTypeId
	 * @param messageText
	 * @param datesent
	 * @param imagePath
	 * @param videoId
	 * @param imageRatio
	 * @param isMeasured
	 * @param soapCallResponseListener
	 */
	public void setSendMessageParams(String METHOD, int fromUserId, int toUserId,
			int messageTypeId, String messageText, String datesent, String imagePath,
			String videoId, double imageRatio, boolean isMeasured,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Sends a message to a single recipient id, with the same media fields and number
		// formatting as the multi-recipient form.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD;
		request = new SoapObject(NAMESPACE, METHOD);
		request.addProperty("fromUserId", fromUserId);
		request.addProperty("toUserId", toUserId);
		request.addProperty("messageTypeId", messageTypeId);
		request.addProperty("message", messageText);
		request.addProperty("dateSent", datesent);
		request.addProperty("imagePath", imagePath);
		request.addProperty("video", videoId);
		request.addProperty("imageRatio", String.format(Locale.US, "%f", imageRatio));
		// Like the multi-recipient form, the isMeasured flag becomes 1 or 0.
		request.addProperty("isMeasured", isMeasured ? 1 : 0);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Send Meal Screen
	 * 
	 * @param mUserId
	 * @param mTrainerId
	 * @param mUsernames
	 * @param mMessageText
	 * @param imagePath
	 * @param videoId
	 * @param imageRatio
	 * @param mCalories
	 * @param mTodayFeel
	 * @param mTomorrowFeel
	 * @param soapCallResponseListener
	 */
	public void setSendMealScreen(String METHOD, int mUserId, int mTrainerId,
			String mUsernames, String mMessageText, String imagePath, String videoId,
			double imageRatio, int mCalories, int mTodayFeel, int mTomorrowFeel,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Carries both the trainer id and a username list, plus three int ratings. imageRatio is
		// formatted as in the message calls, so 0.75 is sent as "0.750000".
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD;
		request = new SoapObject(NAMESPACE, METHOD);
		request.addProperty("userId", mUserId);
		request.addProperty("trainerId", mTrainerId);
		request.addProperty("usernames", mUsernames);
		request.addProperty("message", mMessageText);
		request.addProperty("imagePath", imagePath);
		request.addProperty("video", videoId);
		request.addProperty("imageRatio", String.format(Locale.US, "%f", imageRatio));
		request.addProperty("calories", mCalories);
		request.addProperty("todayFeel", mTodayFeel);
		request.addProperty("tommorrowFeel", mTomorrowFeel);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * UpdateProfileImage
	 * 
	 * @param userId
	 * @param imageData
	 * @param soapCallResponseListener
	 */

	public void setUpdateProfileImageParams(String METHOD_NAME, int userId, String imageData,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Reuses the image-upload property names, with uploaddatetime sent as an empty string, so
		// the caller supplies no timestamp.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userid", userId);
		request.addProperty("image", imageData);
		request.addProperty("uploaddatetime", "");
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Send Mutliple Meesages
	 * 
	 * 
	 * @param fromUserId
	 * @param usernames
	 * @param messageTypeId
	 * @param messageText
	 * @param datesent
	 * @param soapCallResponseListener
	 */
	public void setSendMultipleMessageParams(String METHOD, int fromUserId, String usernames,
			int messageTypeId, String messageText, String datesent,
			SoapCallResponseListener soapCallResponseListener)
	{
		// This overload takes messageTypeId and datesent but no media, and it sends the usernames
		// string under the toUserId property.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD;
		request = new SoapObject(NAMESPACE, METHOD);
		request.addProperty("fromUserId", fromUserId);
		request.addProperty("toUserId", usernames);
		request.addProperty("messageTypeId", messageTypeId);
		request.addProperty("message", messageText);
		request.addProperty("dateSent", datesent);
		request.addProperty("key", "YOUR_API_KEY");
		// The media properties go out blank, after the key, so the request still has the same
		// property names as the media-carrying message calls.
		request.addProperty("imagePath", "");
		request.addProperty("video", "");
		// 0.0 formats to "0.000000".
		request.addProperty("imageRatio", String.format(Locale.US, "%f", 0.0));
		
	}

	/**
	 * Get User Friends
	 * 
	 * @param userId
	 * @param soapCallResponseListener
	 */

	
	public void setGetUserFriends(String METHOD_NAME, int userId,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Sends the userId and the fixed key.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("key", "YOUR_API_KEY");
	}


	/**
	 * Get Users Like Parameters
	 * 
	 */
	public void setUserLikeParams(String METHOD_NAME, int userid, int messageId,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Sends the user and message ids as ints, followed by the key.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("userId", userid);
		request.addProperty("messageId", messageId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Getcommmens Params
	 * 
	 */
	public void setGetCommentsParams(String METHOD_NAME, int messageId,
			SoapCallResponseListener soapCallResponseListener)
	{
		// Only the message id and the key are sent.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("messageId", messageId);
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * Post Comment Details
	 * 
	 * @param userId
	 * @param messageId
	 * @param commentText
	 * @param datesent
	 * @param soapCallResponseListener
	 */
	public void setSendCommentParams(String METHOD_NAME, int userId, int messageId,
			String commentText, String datesent,
			SoapCallResponseListener soapCallResponseListener)
	{
		// The comment text and datesent string are passed through exactly as given.
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("userId", userId);
		request.addProperty("messageId", messageId);
		request.addProperty("comment", commentText);
		request.addProperty("dateSent", datesent);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Delete Message
	 * 
	 * @param messageId
	 * @param soapCallResponseListener
	 */

	public void setDeleteMessageParams(String METHOD_NAME, int messageId,
			SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The id is sent as a decimal string rather than an int; for example, 42 becomes "42".
		request.addProperty("messageId", String.format("%d", messageId));
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * Edit Message
	 * 
	 * @param messageId
	 * @param message
	 * @param imagePath
	 * @param videoId
	 * @param soapCallResponseListener
	 */

	public void setUpdateMessageParams(String METHOD_NAME, int messageId, String message,
			String imagePath, String videoId, SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("messageId", messageId);
		request.addProperty("message", message);
		request.addProperty("imagePath", imagePath);
		// This call names the video property videoId, while the message-sending calls name it
		// video.
		request.addProperty("videoId", videoId);
		request.addProperty("key", "YOUR_API_KEY");
	}

	/**
	 * Save DeviceToken
	 * 
	 * @param userId
	 * @param deviceToken
	 * @param soapCallResponseListener
	 */
	public void setRegisterTokenParams(String METHOD_NAME, int userId, String deviceToken,
			SoapCallResponseListener soapCallResponseListener)
	{

		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userId", userId);
		request.addProperty("deviceToken", deviceToken);
		// deviceType is always sent as the number 1, whatever the caller passes.
		request.addProperty("deviceType", 1);
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * FollowAFriend
	 * 
	 * @param userId
	 * @param friendName
	 * @param soapCallResponseListener
	 */
	public void setFollowAFriendParams(String METHOD_NAME, int userId, String friendName,
			SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		// friendUsername is added before followerId, the reverse of the (long, listener, String,
		// String) constructor, so the two requests list their properties in different orders.
		request.addProperty("friendUsername", friendName);
		request.addProperty("followerId", userId);
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * Delete A Friend
	 * 
	 * @param userId
	 * @param friendId
	 * @param soapCallResponseListener
	 */
	public void setDeleteFriendParams(String METHOD_NAME, int userId, int friendId,
			SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The friend's id is sent under userId and the caller's own id under followerId. Both are
		// formatted as decimal strings, so friendId 7 and userId 3 send userId "7" and followerId
		// "3".
		request.addProperty("userId", String.format("%d", friendId));
		request.addProperty("followerId", String.format("%d", userId));
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * GetSearchUser
	 * 
	 * @param userId
	 * @param keyword
	 * @param soapCallResponseListener
	 */
	public void setGetSearchUsersParams(String METHOD_NAME, int userId, String keyword,
			SoapCallResponseListener soapCallResponseListener)
	{
		this.soapCallResponseListener = soapCallResponseListener;
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Same properties, in the same order, as the (String, int, String, listener) constructor.
		request.addProperty("userId", userId);
		request.addProperty("keyword", keyword);
		request.addProperty("key", "YOUR_API_KEY");

	}

	/**
	 * Runs this operation.
	 * 
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run()
	{
		// run() performs the network call on whichever thread invokes it. start() runs it on the
		// new thread, while calling run() directly blocks the caller, and the listener callbacks
		// then happen on that same thread.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The dotNet flag switches ksoap2 serialization to the style that .NET web services
		// expect.
		envelope.dotNet = true;
		// The request is read here, outside the try. If no builder has set it, a
		// NullPointerException ends the thread without reaching either listener callback.
		Log.e("request", request.getPropertyCount() + " properties");
		envelope.setOutputSoapObject(request);
		// A new transport is created for every run, so nothing is reused between calls.
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		try
		{
			Log.e("SOAP_ACTION", SOAP_ACTION);
			// This blocks until the server answers or the transport fails. Both outcomes are
			// handled inside the try.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.d(tag, "BEFORE RESPONSE >>>>>>>> = " + envelope.getResponse().getClass().getSimpleName());

			// A response that is not a SoapObject throws ClassCastException here. Because that
			// happens inside the try, it is reported to the listener like a network failure.
			SoapObject response = (SoapObject) envelope.getResponse();
			Log.d(tag, "RESPONSE >>>>>>>> = " + response.getPropertyCount() + " properties");
			// With no listener, a successful result is logged and then discarded.
			if (soapCallResponseListener != null)
			{
				soapCallResponseListener.soapCallResponse(response);
			}

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Log.e(tag, "ERROR OCCURED WHILE CALL TO THE SERVER");
			if (soapCallResponseListener != null)
			{
				// Every failure, whether a timeout, a SOAP fault raised by getResponse, or a bad
				// cast, reaches the listener as the same message, so callers cannot tell these
				// cases apart.
				soapCallResponseListener.soapCallError("Server Down");
			}

		}
	}
	
	/**
	 * Unlike run(), this method blocks the calling thread and returns its result directly without
	 * using the listener. Android rejects network access on the main thread, so it has to be
	 * called from a background thread. It also overwrites the shared request, action and URL
	 * fields.
	 */
	public ArrayList<TrainerEmailModel> getTrainerNameEmails(String METHOD_NAME, String userId)
	{
		URL = Constants.SERVICE_URL;
		String NAMESPACE = "http://tempuri.org/";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;
		request = new SoapObject(NAMESPACE, METHOD_NAME);
		// userId is sent as the caller's string.
		request.addProperty("userId", userId);
		request.addProperty("key", "YOUR_API_KEY");
		SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope1.setOutputSoapObject(request);
		envelope1.dotNet = true;
		// The encoding style is set only for this call; run() leaves ksoap2's default in place.
		envelope1.encodingStyle = "http://www.w3.org/2001/XMLSchema";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		// debug keeps the raw request and response text on the transport, for inspection while
		// diagnosing a call.
		androidHttpTransport.debug = true;
		// The request is sent with an explicit UTF-8 XML declaration.
		androidHttpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try
		{
			// A transport failure is only printed, and execution continues to the body check
			// below.
			androidHttpTransport.call(SOAP_ACTION, envelope1);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// After a failed call bodyIn is null, and after a SOAP fault it holds a SoapFault. Neither
		// passes this test, so both cases return an empty list instead of throwing.
		if (!(envelope1.bodyIn instanceof SoapObject))
		{
			return new ArrayList<TrainerEmailModel>();
		}
		
		// The body's first property is the result container, and each of its children describes
		// one trainer. An empty body makes this getProperty(0) call throw.
		SoapObject tObject = (SoapObject)((SoapObject) envelope1.bodyIn).getProperty(0);
		Log.e("tObject", ""+tObject.getPropertyCount());
		Log.e("tObject", ""+tObject.toString());
		arrayList = new ArrayList<TrainerEmailModel>();
		String mTrainerName;
		String mTrainerEmail;
		// One model is built per child, in order, so a container holding three trainer objects
		// yields a list of three.
		for (int j = 0; j < tObject.getPropertyCount(); j++)
		{
			SoapObject trainer = (SoapObject) tObject.getProperty(j);
			TrainerEmailModel trainerEmailModel = new TrainerEmailModel();
			// Both fields are read by name and converted with toString(). A child that lacks
			// either field, or is not a SoapObject, raises an exception that this method does not
			// catch.
			mTrainerName= trainer.getProperty("TrainerName").toString();			
			trainerEmailModel.setTrainerName(mTrainerName);
			mTrainerEmail= trainer.getProperty("TrainerEmail").toString();		
			trainerEmailModel.setTrainerEmail(mTrainerEmail);
			arrayList.add(trainerEmailModel);
		}
		return arrayList;
	}
}
