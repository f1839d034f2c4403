/*
 * Reads and writes per-user preferences held as string rows behind the app's content provider,
 * each row keyed by user id and preference name. SharedPreferences is used here only to look up
 * the current user id, which the two- and three-argument shorthand overloads pass on to the
 * uuid-taking methods. Ints and booleans are stored as their string form and parsed back on read.
 * Writing a null value deletes the row, and writing a non-null value inserts it or updates the
 * existing one.
 */
package com.fenrazo.buddy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.fenrazo.buddy.content.LeanBuddyContentProvider;

public class LeanBuddyUserPreferences 
{
	/**
	 * Holds the stored current_user_id; the preference values themselves live in the content
	 * provider.
	 */
	SharedPreferences pref=null;
	Context context =null;
	
	public static LeanBuddyUserPreferences leanBuddyUserPreferences=null;
	public LeanBuddyUserPreferences(Context mcontext)
	{
		context=mcontext;
		pref=context.getSharedPreferences("lean_buddy_prefrences", Context.MODE_PRIVATE);
	}
	/**
	 * Lazily creates one shared instance; later calls return it and ignore their context argument.
	 */
	public static LeanBuddyUserPreferences getInstance(Context mcontext)
	{
		if(leanBuddyUserPreferences==null)
		{
			return leanBuddyUserPreferences=new LeanBuddyUserPreferences(mcontext);
		}
		return leanBuddyUserPreferences;
	}
	/**
	 * Returns null when no user id has been stored, and that null is then passed on as the uuid
	 * filter.
	 */
	public String getCurrentUserID()
	{
		return pref.getString("current_user_id", null);
	}
	
	public String getStringPrefernces(String prefName,String defaultValue)
	{
		return getStringPrefernces(getCurrentUserID(), prefName, defaultValue);
	}
	
	public int getIntPrefernces(String prefName, int defaultValue)
	{
		return getIntPrefernces(getCurrentUserID(), prefName, defaultValue);
	}
	
	public boolean getBooleanPrefernces(String prefName,boolean defaultValue)
	{
		return getBoolPrefernces(getCurrentUserID(), prefName, defaultValue);
	}
	
	/**
	 * A null prefName throws before any query is made. If a row matches, the first row's
	 * pref_value is returned; otherwise the default. The cursor is closed on both paths.
	 */
	public String getStringPrefernces(String uuid,String prefName,String defaultValue)
	{
		String value = defaultValue;
		if(prefName == null)
		{
			throw new IllegalArgumentException("Preference Name can't be NULL");
		}
		Cursor cur = context.getContentResolver().query(LeanBuddyContentProvider.Preferences.CONTENT_URI, DataFilteration.getUserPreferenceProjection(),
				DataFilteration.getUserPrefFilter(uuid, prefName), null, null);
		if(cur.moveToFirst())
		{
			value = cur.getString(cur.getColumnIndex("pref_value"));
		}
		cur.close();
		
		return value;
	}
	
	/**
	 * The int is parsed from the stored string, so "12" gives 12; a stored non-numeric string
	 * makes parseInt throw NumberFormatException.
	 */
	public int getIntPrefernces(String uuid,String prefName, int defaultValue)
	{
		int value = defaultValue;
		String storedValue = getStringPrefernces(uuid, prefName,null);
		if(storedValue != null)
		{
			value = Integer.parseInt(storedValue);
		}
		return value;
	}
	
	/**
	 * Boolean.valueOf yields true only for "true", ignoring case; any other stored string reads as
	 * false.
	 */
	public boolean getBoolPrefernces(String uuid,String prefName, Boolean defaultValue)
	{
		boolean value;
		String storedValue = getStringPrefernces(uuid, prefName,null);
		if(storedValue == null)
		{
			return defaultValue;
		}
		else
		{
			value = Boolean.valueOf(storedValue);
		}
		
		return value;
	}
	
	/**
	 * Stored as String.valueOf, so true becomes "true" and reads back through getBoolPrefernces.
	 */
	public void setBoolPreference(String prefName, Boolean value)
	{
		setStringPreference(getCurrentUserID(), prefName, String.valueOf(value));
	}
	
	public void setIntPreference(String prefName,int value)
	{
		setStringPreference(getCurrentUserID(), prefName, String.valueOf(value));
	}
	
	public void setStringPreference(String prefName,String value)
	{
		setStringPreference(getCurrentUserID(), prefName, value);
	}
	
	/**
	 * Upsert: a lookup first decides between insert and update so that a user and name pair is
	 * written at most once by this path. A null value takes the delete branch instead.
	 */
	public void setStringPreference(String uuid,String prefName,String value)
	{
		if(value != null)
		{
			String storedValue = getStringPrefernces(uuid, prefName, null);
			ContentValues values = new ContentValues();
			values.put("pref_name", prefName);
			values.put("pref_value", value);
			values.put("user_id", uuid);
			if(storedValue == null)
			{
				context.getContentResolver().insert(LeanBuddyContentProvider.Preferences.CONTENT_URI, values);
			}
			else
			{
				context.getContentResolver().update(LeanBuddyContentProvider.Preferences.CONTENT_URI,values, DataFilteration.getUserPrefFilter(uuid, prefName), null);		
			}
		}
		else if(value == null)
		{
			context.getContentResolver().delete(LeanBuddyContentProvider.Preferences.CONTENT_URI, DataFilteration.getUserPrefFilter(uuid, prefName), null);
		}
	}
}
