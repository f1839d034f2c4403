package com.fenrazo.buddy.utils;

import android.content.Context;
import android.util.Log;

import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.MealModel;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Starts a background GetUserMeals call as soon as it is built, then replaces the local meal store
 * with the result.
 */
public class UpdateMealplan implements SoapCallResponseListener {

	Context context;
	String user_id;
	ArrayList<MealModel> arrayListMain;
	public UpdateMealplan(Context context,String userid)
	{
		this.context=context;
		this.user_id=userid;
		//get all the meals for the specific user
		String METHOD_NAME= "GetUserMeals";
		// Throws NumberFormatException in the constructor if userid is not an integer.
		SoapCallClass requestThread = new SoapCallClass(METHOD_NAME, Integer.parseInt(user_id), this);
		requestThread.start();
	}
	@Override
	public void soapCallResponse(SoapObject response) {
		arrayListMain = new ArrayList<MealModel>();
		arrayListMain =ParseSoapResponses.parseGetUserMeals(response);
		Log.e("In the meals class","arraysize is"+arrayListMain.size());

		// Local meals are cleared only when the server returned at least one meal, so an empty or
		// failed response leaves old data in place. MealActivity refills the same table on the
		// main thread, so both hold this lock while they delete and insert.
		synchronized (UpdateMealplan.class) {
			if(arrayListMain.size()>0)
				{ DataAccessFactory.getInstance(context).deletAllMeals();}

			for(int i=0;i<arrayListMain.size();i++)
			{
				MealModel model=arrayListMain.get(i);


				String date = getDate(model.getDateOfMeal());
				Log.d("~~~~handler~~~~~~", "==date_value==" + date);
				DataAccessFactory.getInstance(context).insertMeals(model, user_id, date);

			}
		}

	}
	/**
	 * Errors are ignored, so a failed call leaves the local meals unchanged.
	 */
	@Override
	public void soapCallError(String error) {

	}
	/**
	 * Keeps the text before the first space; for example, "3/14/2015 12:00:00 AM" becomes
	 * "3/14/2015".
	 */
	public String getDate(String date) {

		String date_value = date.split(" ")[0];

		return date_value;

	}


}
