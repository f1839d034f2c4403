/*
 * Exposes an on-device SQLite database of ten tables through Android's ContentProvider interface,
 * so other components read and write rows by content URI instead of opening the database
 * themselves. A static UriMatcher maps each table path under the provider's authority to an
 * integer code. Each of query, insert, update, delete and getType switches on that code to pick a
 * table name, projection map or content type. The nested DBHelper builds the schema the first time
 * the database is opened and drops and rebuilds tables when the version changes. The nested column
 * classes supply each table's column names, content type and content URI, and changes that affect
 * rows are announced through the content resolver so cursors returned by query can refresh.
 */
package com.fenrazo.buddy.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.HashMap;

/**
 * Every public operation resolves the incoming URI through sUriMatcher first, so a URI whose path
 * is not one of the ten registered table names fails with IllegalArgumentException before any
 * database work happens. The database itself is reached only through dbHelper, which onCreate sets
 * before the framework routes any call here.
 */
public class LeanBuddyContentProvider extends ContentProvider {

	/** Common TAG for the class */
	final static String tag="";
	
	/**
	 * Database Name for the application
	 */
	public static final String DATABASE_NAME = "lean_buddy_database";
	
	/**
	 * Database version for the application
	 */
	public static final int DATA_BASE_VERSION = 1;
	
	
	/**
	 * Authority of this content provider
	 */
	private static final String AUTHORITY = "com.fenrazo.buddy.content.LeanBuddyContentProvider";
	
	/**
	 * Table Name and CODE to access the same
	 */
	public static final String TABLE_USER_LEANBUDDY = "user_leanbuddy";
	/**
	 * Each table name doubles as the URI path registered in sUriMatcher, and each int beside it is
	 * the code match() returns for that path. The codes must stay distinct and must not equal
	 * UriMatcher.NO_MATCH (-1), or two tables would share a switch case or a table would fall into
	 * the default branch. For example, the path table_meal under AUTHORITY matches to 2, and every
	 * switch then uses TABLE_MEAL.
	 */
	public static final int TABLE_USER_LEANBUDDY_ID = 1;
	
	public static final String TABLE_MEAL = "table_meal";
	public static final int TABLE_MEAL_ID = 2;
	
	public static final String TABLE_MESSAGE = "table_message";
	public static final int TABLE_MESSAGES_ID =3;
	
	public static final String TABLE_CURRENT_WEIGHT = "table_current_weight";
	public static final int TABLE_CURRENT_WEIGHT_ID = 4;
	
	public static final String TABLE_GOAL_WEIGHT = "table_goal_weight";
	public static final int TABLE_GOAL_WEIGHT_ID = 5;
	
	public static final String TABLE_FOLLOWERS = "table_followers";
	public static final int TABLE_FOLLOWERS_ID = 6;
	
	public static final String TABLE_PREFERENCES = "table_preferences"; 
	public static final int TABLE_PREFERENCES_ID = 7;
	
	public static final String TABLE_FOLLOWING = "table_following";
	public static final int TABLE_FOLLOWING_ID = 8;
	
	public static final String TABLE_CHECKIN_DATE = "table_checkin_date";
	public static final int TABLE_CHECKIN_ID = 9;
	
	public static final String TABLE_WEEK_WEIGHT_GRAPH = "table_week_weight_graph";
	public static final int TABLE_WEEK_WEIGHT_GRAPH_ID = 10;
	
	
	/**
	 * Bases for the Creating Urimatcher. Only integers are allowed in this
	 */
	private static final UriMatcher	sUriMatcher;
	static {
		// The root node is built with NO_MATCH, so match() returns -1 for any URI not registered
		// below. That -1 falls to the default branch of every switch in this class and throws.
		// Each addURI call registers a single path segment with no "#" or "*" wildcard, so a table
		// URI with a row id appended, such as the URI insert returns, matches none of these
		// entries.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, TABLE_USER_LEANBUDDY, TABLE_USER_LEANBUDDY_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_MEAL, TABLE_MEAL_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_MESSAGE, TABLE_MESSAGES_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_CURRENT_WEIGHT, TABLE_CURRENT_WEIGHT_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_GOAL_WEIGHT, TABLE_GOAL_WEIGHT_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_FOLLOWERS, TABLE_FOLLOWERS_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_PREFERENCES, TABLE_PREFERENCES_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_FOLLOWING, TABLE_FOLLOWING_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_CHECKIN_DATE, TABLE_CHECKIN_ID);
		sUriMatcher.addURI(AUTHORITY, TABLE_WEEK_WEIGHT_GRAPH, TABLE_WEEK_WEIGHT_GRAPH_ID);
	}
	
	/**
	 * Database helper, created in onCreate
	 */
	DBHelper dbHelper;
	
	/**
	 * All the projection maps for query
	 */
	private static HashMap<String, String> projectionUser;
	private static HashMap<String, String> projectionMeal;
	private static HashMap<String, String> projectionMessage;
	private static HashMap<String, String> projectionCurrentWeight;
	private static HashMap<String, String> projectionGoalWeight;
	private static HashMap<String, String> projectionFollowers;
	private static HashMap<String, String> projectionPreferences;
	private static HashMap<String, String> projectionFollowing;
	private static HashMap<String, String> projectionCheckInDate;
	private static HashMap<String, String> projectionWeekWeightGraph;
	
	
	static{
		// content provider for user table
		projectionUser = new HashMap<String,String>();
		// Every projection map is an identity map from column name to the same column name.
		// SQLiteQueryBuilder uses the map both ways: a requested column missing from the map's
		// keys makes the query throw, and a null projection is expanded to all of the map's
		// values. Adding a column to a table therefore also needs a put here before callers can
		// select it by name.
		projectionUser.put(UserLeanBuddy._ID, UserLeanBuddy._ID);
		projectionUser.put(UserLeanBuddy.TRAINER_ID, UserLeanBuddy.TRAINER_ID);
		projectionUser.put(UserLeanBuddy.IS_PAID, UserLeanBuddy.IS_PAID);
		projectionUser.put(UserLeanBuddy.USER_TYPE, UserLeanBuddy.USER_TYPE);
		projectionUser.put(UserLeanBuddy.USERNAME, UserLeanBuddy.USERNAME);
		projectionUser.put(UserLeanBuddy.PASSWORD, UserLeanBuddy.PASSWORD);
		projectionUser.put(UserLeanBuddy.FIRST_LAST_NAME, UserLeanBuddy.FIRST_LAST_NAME);
		projectionUser.put(UserLeanBuddy.EMAIL_ADDRESS, UserLeanBuddy.EMAIL_ADDRESS);
		projectionUser.put(UserLeanBuddy.CURRENT_WEIGHT, UserLeanBuddy.CURRENT_WEIGHT);
		projectionUser.put(UserLeanBuddy.GOAL_WEIGHT, UserLeanBuddy.GOAL_WEIGHT);
		projectionUser.put(UserLeanBuddy.TRAINER, UserLeanBuddy.TRAINER);
		projectionUser.put(UserLeanBuddy.LATTITUDE, UserLeanBuddy.LATTITUDE);
		projectionUser.put(UserLeanBuddy.LONGITUDE, UserLeanBuddy.LONGITUDE);
		projectionUser.put(UserLeanBuddy.GUID, UserLeanBuddy.GUID);
		projectionUser.put(UserLeanBuddy.REGISTRATION_DATE, UserLeanBuddy.REGISTRATION_DATE);
		projectionUser.put(UserLeanBuddy.LAST_PAYMENT, UserLeanBuddy.LAST_PAYMENT);
		projectionUser.put(UserLeanBuddy.LAST_CHECKIN_DATE, UserLeanBuddy.LAST_CHECKIN_DATE);

		// content provider for table_meal table
		projectionMeal = new HashMap<String,String>();
		projectionMeal.put(Meal._ID, Meal._ID);
		projectionMeal.put(Meal.MEAL_TYPE, Meal.MEAL_TYPE);
		projectionMeal.put(Meal.MEAL_NAME, Meal.MEAL_NAME);
		projectionMeal.put(Meal.MEAL_DESCRIPTION, Meal.MEAL_DESCRIPTION);
		projectionMeal.put(Meal.DATE_OF_MEAL, Meal.DATE_OF_MEAL);
		projectionMeal.put(Meal.CURRENT_DAY_FOM_SERVER, Meal.CURRENT_DAY_FOM_SERVER);
		projectionMeal.put(Meal.MEAL_PLAN_TYPE_ID, Meal.MEAL_PLAN_TYPE_ID);
		
		
		// content provider for message table
		projectionMessage = new HashMap<String,String>();
		projectionMessage.put(Message._ID, Message._ID);
		projectionMessage.put(Message.MESSAGE_ID, Message.MESSAGE_ID);
		projectionMessage.put(Message.USER_ID, Message.USER_ID);
		projectionMessage.put(Message.MESSAGE_SENDER_ID, Message.MESSAGE_SENDER_ID);
		projectionMessage.put(Message.MESSAGE_SENDER_NAME, Message.MESSAGE_SENDER_NAME);
		projectionMessage.put(Message.FROM_USER_NAME, Message.FROM_USER_NAME);
		projectionMessage.put(Message.MESSAGE_TEXT, Message.MESSAGE_TEXT);
		projectionMessage.put(Message.MESSAGE_SENT_TIME, Message.MESSAGE_SENT_TIME);
		
		// content provider for current_weight table
		projectionCurrentWeight = new HashMap<String,String>();
		projectionCurrentWeight.put(CurrentWeight._ID, CurrentWeight._ID);
		projectionCurrentWeight.put(CurrentWeight.USER_ID, CurrentWeight.USER_ID);
		projectionCurrentWeight.put(CurrentWeight.CURRENT_WEIGHT, CurrentWeight.CURRENT_WEIGHT);
		projectionCurrentWeight.put(CurrentWeight.CURRENT_WEIGHT_DATE, CurrentWeight.CURRENT_WEIGHT_DATE);
		
		// content provider for goal_weight table
		projectionGoalWeight = new HashMap<String,String>();
		projectionGoalWeight.put(GoalWeight._ID, GoalWeight._ID);
		projectionGoalWeight.put(GoalWeight.USER_ID, GoalWeight.USER_ID);
		projectionGoalWeight.put(GoalWeight.GOAL_WEIGHT, GoalWeight.GOAL_WEIGHT);
		projectionGoalWeight.put(GoalWeight.GOAL_WEIGHT_DATE, GoalWeight.GOAL_WEIGHT_DATE);
		
		// content provider for followers table
		projectionFollowers = new HashMap<String,String>();
		projectionFollowers.put(Followers._ID, Followers._ID);
		projectionFollowers.put(Followers.USER_ID, Followers.USER_ID);
		projectionFollowers.put(Followers.USER_NAME, Followers.USER_NAME);
		projectionFollowers.put(Followers.FULL_NAME, Followers.FULL_NAME);
		
		// content provider for preferences table
		projectionPreferences = new HashMap<String,String>();
		projectionPreferences.put(Preferences._ID, Preferences._ID);
		projectionPreferences.put(Preferences.USER_ID, Preferences.USER_ID);
		projectionPreferences.put(Preferences.NAME, Preferences.NAME);
		projectionPreferences.put(Preferences.VALUE, Preferences.VALUE);
				
		// content provider for following table
		projectionFollowing = new HashMap<String,String>();
		projectionFollowing.put(Following._ID, Following._ID);
		projectionFollowing.put(Following.USER_ID, Following.USER_ID);
		projectionFollowing.put(Following.USER_NAME, Following.USER_NAME);
		projectionFollowing.put(Following.FULL_NAME, Following.FULL_NAME);
		projectionFollowing.put(Following.LOCATION, Following.LOCATION);
		
		// content provider for check in date
		projectionCheckInDate = new HashMap<String, String>();
		// This map has no _ID entry, so a query on the check-in table that names _id throws, even
		// though the table is created with an _id column. A null projection returns only
		// LastCheckIn and Days.
		projectionCheckInDate.put(CheckInDate.LAST_CHECKIN, CheckInDate.LAST_CHECKIN);
		projectionCheckInDate.put(CheckInDate.DAYS, CheckInDate.DAYS);
		
		// content provider for week weight graph
		projectionWeekWeightGraph = new HashMap<String, String>();
		// The week-graph table is created without an _id column, and this map likewise has no _ID
		// key. Rows come back with only these nine columns.
		projectionWeekWeightGraph.put(WeekWeightGraph.USER_ID, WeekWeightGraph.USER_ID);
		projectionWeekWeightGraph.put(WeekWeightGraph.WEEK, WeekWeightGraph.WEEK);
		projectionWeekWeightGraph.put(WeekWeightGraph.MONTH, WeekWeightGraph.MONTH);
		projectionWeekWeightGraph.put(WeekWeightGraph.YEAR, WeekWeightGraph.YEAR);
		projectionWeekWeightGraph.put(WeekWeightGraph.START_DATE, WeekWeightGraph.START_DATE);
		projectionWeekWeightGraph.put(WeekWeightGraph.END_DATE,	WeekWeightGraph.END_DATE);
		projectionWeekWeightGraph.put(WeekWeightGraph.INITIAL_WEIGHT, WeekWeightGraph.INITIAL_WEIGHT);
		projectionWeekWeightGraph.put(WeekWeightGraph.GOAL_WEIGHT, WeekWeightGraph.GOAL_WEIGHT);
		projectionWeekWeightGraph.put(WeekWeightGraph.WEIGHT_TYPE, WeekWeightGraph.WEIGHT_TYPE);
	}
	
	/**
	 * This is a required method from the ContentProvider.
	 * For Simple and quick Content Providers it is required
	 * to initialize all resources
	 * @return boolean(true/false)
	 */
	@Override
	public boolean onCreate() {
		
		// Building the helper does not open or create the database file. SQLiteOpenHelper defers
		// that until the first getReadableDatabase or getWritableDatabase call, so
		// DBHelper.onCreate or onUpgrade runs inside whichever of query, insert, update or delete
		// is called first. Returning true tells the framework the provider loaded.
		dbHelper = new DBHelper(getContext());
		
        return true;
	}
	
	/**
	 * Returns the content type of the table pointed by the uri
	 */
	@Override
	public String getType(Uri uri) {
		
		String uriType = null;
		
		// The result is the CONTENT_TYPE constant declared in the matching column class, for
		// example Meal.CONTENT_TYPE for the table_meal path. No separate per-row type exists,
		// because row-id paths are never registered.
		switch(sUriMatcher.match(uri)){
		case TABLE_USER_LEANBUDDY_ID:
			uriType = UserLeanBuddy.CONTENT_TYPE;
			break;
		case TABLE_MEAL_ID:
			uriType = Meal.CONTENT_TYPE;
			break;
		case TABLE_MESSAGES_ID:
			uriType = Message.CONTENT_TYPE;
			break;
		case TABLE_CURRENT_WEIGHT_ID:
			uriType = CurrentWeight.CONTENT_TYPE;
			break;
		case TABLE_GOAL_WEIGHT_ID:
			uriType = GoalWeight.CONTENT_TYPE;
			break;
		case TABLE_FOLLOWERS_ID:
			uriType = Followers.CONTENT_TYPE;
			break;
		case TABLE_FOLLOWING_ID:
			uriType = Following.CONTENT_TYPE;
			break;
		case TABLE_PREFERENCES_ID:
			uriType = Preferences.CONTENT_TYPE;
			break;
		case TABLE_CHECKIN_ID:
			uriType = CheckInDate.CONTENT_TYPE;
			break;
		case TABLE_WEEK_WEIGHT_GRAPH_ID:
			uriType = WeekWeightGraph.CONTENT_TYPE;
			break;
		default:
			// An unmatched URI, including one carrying a row id, throws rather than returning
			// null.
			throw new IllegalArgumentException("Unknown URI in getType "+uri);
		}
		
		return uriType;
	}
	
	/**
	 * Deletes the rows matching the selection from the table pointed by the uri
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return it return an integer value that means the number of rows deleted from the database
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The selection and its arguments go to SQLiteDatabase.delete unchanged, so a null
		// selection removes every row of the matched table. The writable database opens here,
		// which on first use also creates the schema.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		
		switch(sUriMatcher.match(uri)){
		case TABLE_USER_LEANBUDDY_ID:
			count = db.delete(TABLE_USER_LEANBUDDY, selection, selectionArgs);
			break;
		case TABLE_MEAL_ID:
			count = db.delete(TABLE_MEAL, selection, selectionArgs);
			break;
		case TABLE_MESSAGES_ID:
			count = db.delete(TABLE_MESSAGE, selection, selectionArgs);
			break;
		case TABLE_CURRENT_WEIGHT_ID:
			count = db.delete(TABLE_CURRENT_WEIGHT, selection, selectionArgs);
			break;
		case  TABLE_GOAL_WEIGHT_ID:
			count = db.delete(TABLE_GOAL_WEIGHT, selection, selectionArgs);
			break;
		case  TABLE_FOLLOWERS_ID:
			count = db.delete(TABLE_FOLLOWERS, selection, selectionArgs);
			break;
		case TABLE_FOLLOWING_ID:
			count = db.delete(TABLE_FOLLOWING, selection, selectionArgs);
			break;
		case TABLE_PREFERENCES_ID:
			count = db.delete(TABLE_PREFERENCES, selection, selectionArgs);
			break;
		case TABLE_CHECKIN_ID:
			count = db.delete(TABLE_CHECKIN_DATE, selection, selectionArgs);
			break;
		case TABLE_WEEK_WEIGHT_GRAPH_ID:
			count = db.delete(TABLE_WEEK_WEIGHT_GRAPH, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Notification uses the same table URI that query registers on its cursors, so open
		// cursors on that table are told to re-query. When count is 0, nothing is sent and
		// observers do not wake needlessly.
		if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Insert a row into the table pointed by the uri
	 * @param uri
	 * @param initialValues
	 * @return an uri to the row that was inserted just now
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
        long rowId;
        Uri tempUri = null;
        ContentValues values;
        // A null argument becomes an empty ContentValues, so db.insert always receives a non-null
        // object and the nullColumnHack below can take effect.
        if (initialValues != null){
            values = new ContentValues(initialValues);
        }else{
            values = new ContentValues();
        }
        
        // The writable database is obtained only after the values are prepared. An unknown URI
        // still opens it before the switch throws.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        switch(sUriMatcher.match(uri)){
        case TABLE_USER_LEANBUDDY_ID:
        	// The second argument is SQLite's nullColumnHack. When values is empty, a bare INSERT
        	// with no columns is invalid, so the framework inserts NULL into _id instead. The
        	// returned number is SQLite's internal rowid, not the _id column. In this table _id is
        	// a plain INTEGER, so inserting a user with _id 57 into an empty table returns 1, and
        	// the URI built below ends in /1.
        	rowId = db.insert(TABLE_USER_LEANBUDDY, UserLeanBuddy._ID, values);
        	// SQLiteDatabase.insert returns -1 when the row cannot be written. Checking for a
        	// positive id means tempUri stays null and no notification is sent on failure. The
        	// same check repeats in every case below.
        	if(rowId > 0){
        		// The notified URI is the table's content URI with the new rowid appended. It is a
        		// descendant of the table URI that query's cursors watch, so those cursors still
        		// see the change.
        		tempUri = ContentUris.withAppendedId(UserLeanBuddy.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_MEAL_ID:
        	rowId = db.insert(TABLE_MEAL, Meal._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(Meal.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_MESSAGES_ID:
        	rowId = db.insert(TABLE_MESSAGE, Message._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(Message.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_CURRENT_WEIGHT_ID:
        	// _id here is INTEGER PRIMARY KEY AUTOINCREMENT, which makes it the rowid itself. The
        	// id in the returned URI therefore equals the stored _id, and an empty insert gets the
        	// next id automatically.
        	rowId = db.insert(TABLE_CURRENT_WEIGHT, CurrentWeight._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(CurrentWeight.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_GOAL_WEIGHT_ID:
        	rowId = db.insert(TABLE_GOAL_WEIGHT, GoalWeight._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(GoalWeight.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_FOLLOWERS_ID:
        	rowId = db.insert(TABLE_FOLLOWERS, Followers._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(Followers.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_FOLLOWING_ID:
        	rowId = db.insert(TABLE_FOLLOWING, Following._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(Following.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_PREFERENCES_ID:
        	rowId = db.insert(TABLE_PREFERENCES, Preferences._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(Preferences.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri, null);
        	}
        	break;
        case TABLE_CHECKIN_ID:
        	rowId = db.insert(TABLE_CHECKIN_DATE, CheckInDate._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(CheckInDate.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri,  null);
        	}
        	break;
        case TABLE_WEEK_WEIGHT_GRAPH_ID:
        	// This table has no _id column, so the appended id is purely SQLite's implicit rowid
        	// for the new row.
        	rowId = db.insert(TABLE_WEEK_WEIGHT_GRAPH, WeekWeightGraph._ID, values);
        	if(rowId > 0){
        		tempUri = ContentUris.withAppendedId(WeekWeightGraph.CONTENT_URI, rowId);
        		getContext().getContentResolver().notifyChange(tempUri,  null);
        	}
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // The return value is null whenever the insert reported failure, so callers must check it
        // before using it.
        return tempUri;
    }

	/**
	 * Query the from the table pointed at by the uri
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return returns cursor
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		
		Cursor c;
		
		// The builder is filled per request with one table and its projection map. The map
		// validates the caller's projection and expands a null projection, as described where the
		// maps are built.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		switch(sUriMatcher.match(uri)){
			case TABLE_USER_LEANBUDDY_ID:
				qb.setTables(TABLE_USER_LEANBUDDY);
				qb.setProjectionMap(projectionUser);
				break;
			case TABLE_MEAL_ID:
				qb.setTables(TABLE_MEAL);
				qb.setProjectionMap(projectionMeal);
				break;
			case TABLE_MESSAGES_ID:
				qb.setTables(TABLE_MESSAGE);
				qb.setProjectionMap(projectionMessage);
				break;
			case TABLE_CURRENT_WEIGHT_ID:
				qb.setTables(TABLE_CURRENT_WEIGHT);
				qb.setProjectionMap(projectionCurrentWeight);
				break;
			case TABLE_GOAL_WEIGHT_ID:
				qb.setTables(TABLE_GOAL_WEIGHT);
				qb.setProjectionMap(projectionGoalWeight);
				break;
			case TABLE_FOLLOWERS_ID:
				qb.setTables(TABLE_FOLLOWERS);
				qb.setProjectionMap(projectionFollowers);
				break;
			case TABLE_FOLLOWING_ID:
				qb.setTables(TABLE_FOLLOWING);
				qb.setProjectionMap(projectionFollowing);
				break;
			case TABLE_PREFERENCES_ID:
				qb.setTables(TABLE_PREFERENCES);
				qb.setProjectionMap(projectionPreferences);
				break;
			case TABLE_CHECKIN_ID:
				qb.setTables(TABLE_CHECKIN_DATE);
				qb.setProjectionMap(projectionCheckInDate);
				break;
			case TABLE_WEEK_WEIGHT_GRAPH_ID:
				qb.setTables(TABLE_WEEK_WEIGHT_GRAPH);
				qb.setProjectionMap(projectionWeekWeightGraph);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// A readable database is enough for SELECT. The grouping and having arguments are fixed to
		// null, so callers cannot aggregate through this provider. A null sortOrder leaves row
		// order to SQLite.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor is registered on the table URI it was queried with. notifyChange from insert
		// (row URI below this one), update or delete (this same URI) therefore marks it as
		// changed.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		
		return c;
	}
	
	/**
	 * Updates the rows matching the selection in the table pointed by the uri
	 * @param uri
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return number of rows updated succesfully
	 */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Values and selection are passed through as given. A null selection updates every row in
        // the matched table, and the returned count is what the notification below depends on.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        
        switch(sUriMatcher.match(uri)){
        case TABLE_USER_LEANBUDDY_ID:
        	count = db.update(TABLE_USER_LEANBUDDY, values, selection, selectionArgs);
        	break;
        case TABLE_MEAL_ID:
        	count = db.update(TABLE_MEAL, values, selection, selectionArgs);
        	break;
        case TABLE_MESSAGES_ID:
        	count = db.update(TABLE_MESSAGE, values, selection, selectionArgs);
        	break;
        case TABLE_CURRENT_WEIGHT_ID:
        	count = db.update(TABLE_CURRENT_WEIGHT, values, selection, selectionArgs);
        	break;
        case TABLE_GOAL_WEIGHT_ID:
        	count = db.update(TABLE_GOAL_WEIGHT, values, selection, selectionArgs);
        	break;
        case TABLE_FOLLOWERS_ID:
        	count = db.update(TABLE_FOLLOWERS, values, selection, selectionArgs);
        	break;
        case TABLE_FOLLOWING_ID:
        	count = db.update(TABLE_FOLLOWING, values, selection, selectionArgs);
        	break;
        case TABLE_PREFERENCES_ID:
        	count = db.update(TABLE_PREFERENCES, values, selection, selectionArgs);
        	break;
        case TABLE_CHECKIN_ID:
        	count = db.update(TABLE_CHECKIN_DATE, values, selection, selectionArgs);
        	break;
        case TABLE_WEEK_WEIGHT_GRAPH_ID:
        	count = db.update(TABLE_WEEK_WEIGHT_GRAPH, values, selection, selectionArgs);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri );
        }

        // As in delete, only an update that touched at least one row notifies observers of the
        // table URI.
        if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    
    /**
	 * Database Helper class for maintaining table
	 */
	public  static class DBHelper extends SQLiteOpenHelper {
		
		/**
		 * Context passed to the helper
		 */
		Context context = null;
		
		/**
		 * The context is handed to SQLiteOpenHelper, which uses it to locate the database file
		 * named DATABASE_NAME. The cursor factory is null, so default cursors are used. The stored
		 * context field is kept alongside.
		 */
		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATA_BASE_VERSION);
			this.context = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			 // All ten CREATE TABLE statements run inside one transaction. They become visible
			 // together when endTransaction commits after setTransactionSuccessful.
			 db.beginTransaction();
			 
			 try{
				 StringBuilder oCreateQuery = new StringBuilder();
				 
				 // Each table has its own try/catch, so a failing CREATE is printed and the
				 // remaining tables are still attempted. Because these inner catches absorb the
				 // error, control still reaches setTransactionSuccessful, and every table that did
				 // succeed is committed.
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_USER_LEANBUDDY);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(UserLeanBuddy._ID);
					 // _id is declared as a plain INTEGER, not a primary key. It may repeat or be
					 // NULL, and it is not the rowid that insert returns.
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(UserLeanBuddy.TRAINER_ID);
					 oCreateQuery.append(" INTEGER, ");
					 oCreateQuery.append(UserLeanBuddy.IS_PAID);
					 oCreateQuery.append(" INTEGER, ");
					 oCreateQuery.append(UserLeanBuddy.USER_TYPE);
					 // SQLite does not enforce VARCHAR lengths; the declared type only gives the
					 // column text affinity. A 40-character value stored in a VARCHAR(30) column
					 // is kept whole, so the numbers in these declarations are not limits the code
					 // can rely on.
					 oCreateQuery.append(" VARCHAR(20), ");
					 oCreateQuery.append(UserLeanBuddy.USERNAME);
					 oCreateQuery.append(" VARCHAR(30), ");
					 oCreateQuery.append(UserLeanBuddy.PASSWORD);
					 oCreateQuery.append(" VARCHAR(30), ");
					 oCreateQuery.append(UserLeanBuddy.FIRST_LAST_NAME);
					 oCreateQuery.append(" VARCHAR(50), ");
					 oCreateQuery.append(UserLeanBuddy.EMAIL_ADDRESS);
					 oCreateQuery.append(" VARCHAR(50), ");
					 oCreateQuery.append(UserLeanBuddy.CURRENT_WEIGHT);
					 oCreateQuery.append(" INTEGER, ");
					 oCreateQuery.append(UserLeanBuddy.GOAL_WEIGHT);
					 oCreateQuery.append(" INTEGER , ");
					 oCreateQuery.append(UserLeanBuddy.TRAINER);
					 oCreateQuery.append(" VARCHAR(30) , ");
					 oCreateQuery.append(UserLeanBuddy.LATTITUDE);
					 oCreateQuery.append(" VARCHAR(10) , ");
					 oCreateQuery.append(UserLeanBuddy.LONGITUDE);
					 oCreateQuery.append(" VARCHAR(10) , ");
					 oCreateQuery.append(UserLeanBuddy.GUID);
					 oCreateQuery.append(" VARCHAR(30) , ");
					 oCreateQuery.append(UserLeanBuddy.REGISTRATION_DATE);
					 oCreateQuery.append(" VARCHAR(30) , ");
					 oCreateQuery.append(UserLeanBuddy.LAST_PAYMENT);
					 oCreateQuery.append(" VARCHAR(30) ,");
					 oCreateQuery.append(UserLeanBuddy.LAST_CHECKIN_DATE);
					 oCreateQuery.append(" VARCHAR(30) ");
					 oCreateQuery.append(" );");
					 // The statement is logged only after execSQL returns. A failing table skips
					 // the log and goes to the catch block instead.
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
						oExc.printStackTrace();
				 }
				 
				 // A fresh builder is needed for each table. Appending to the previous one would
				 // prepend the earlier CREATE statement to this one.
				 oCreateQuery = new StringBuilder();
				 
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_MEAL);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(Meal._ID);
					 oCreateQuery.append("  INTEGER, ");
					 oCreateQuery.append(Meal.DATE_OF_MEAL);
					 oCreateQuery.append(" VARCHAR(30), ");
					 oCreateQuery.append(Meal.MEAL_NAME);
					 oCreateQuery.append(" VARCHAR(50), ");
					 oCreateQuery.append(Meal.MEAL_DESCRIPTION);
					 oCreateQuery.append(" VARCHAR(500), ");
					 oCreateQuery.append(Meal.MEAL_TYPE);
					 oCreateQuery.append(" VARCHAR(50), ");
					 oCreateQuery.append(Meal.CURRENT_DAY_FOM_SERVER);
					 // The current-day flag is stored as text of declared length 5, and
					 // MealPlanTypeId as an integer.
					 oCreateQuery.append("  VARCHAR(5), ");
					 oCreateQuery.append(Meal.MEAL_PLAN_TYPE_ID);
					 oCreateQuery.append("  INTEGER ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
						oExc.printStackTrace();
				 }
				 
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_MESSAGE);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(Message._ID);
					 oCreateQuery.append("  INTEGER, ");
					 oCreateQuery.append(Message.MESSAGE_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Message.MESSAGE_SENDER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Message.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Message.MESSAGE_SENDER_NAME);
					 oCreateQuery.append(" VARCHAR(60), ");
					 oCreateQuery.append(Message.FROM_USER_NAME);
					 oCreateQuery.append(" VARCHAR(60), ");
					 oCreateQuery.append(Message.MESSAGE_TEXT);
					 oCreateQuery.append(" VARCHAR(250), ");
					 oCreateQuery.append(Message.MESSAGE_SENT_TIME);
					 oCreateQuery.append(" VARCHAR(40) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
						oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_CURRENT_WEIGHT);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(CurrentWeight._ID);
					 // INTEGER PRIMARY KEY makes _id an alias of the rowid, and AUTOINCREMENT
					 // stops ids of deleted rows from being handed out again. For example, after
					 // rows 1–3 are inserted and row 3 is deleted, the next insert gets id 4, not
					 // 3.
					 oCreateQuery.append("  INTEGER PRIMARY KEY AUTOINCREMENT, ");
					 oCreateQuery.append(CurrentWeight.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(CurrentWeight.CURRENT_WEIGHT);
					 // Weights here are text, while the user table stores CurrentWeight as
					 // INTEGER. Sorting this column compares strings, so "100" sorts before "95".
					 oCreateQuery.append(" VARCHAR(40), ");
					 oCreateQuery.append(CurrentWeight.CURRENT_WEIGHT_DATE);
					 oCreateQuery.append(" VARCHAR(40) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
						oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_GOAL_WEIGHT);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(GoalWeight._ID);
					 oCreateQuery.append("  INTEGER PRIMARY KEY AUTOINCREMENT, ");
					 oCreateQuery.append(GoalWeight.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(GoalWeight.GOAL_WEIGHT);
					 oCreateQuery.append(" VARCHAR(40), ");
					 oCreateQuery.append(GoalWeight.GOAL_WEIGHT_DATE);
					 oCreateQuery.append(" VARCHAR(40) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
						oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_FOLLOWERS);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(Followers._ID);
					 // Plain INTEGER _id again, so the id in an insert URI for followers is the
					 // rowid, not this column.
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Followers.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Followers.USER_NAME);
					 oCreateQuery.append(" VARCHAR(60) , ");
					 oCreateQuery.append(Followers.FULL_NAME);
					 oCreateQuery.append(" VARCHAR(60) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
					oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_FOLLOWING);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(Following._ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Following.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Following.USER_NAME);
					 oCreateQuery.append(" VARCHAR(60) , ");
					 oCreateQuery.append(Following.FULL_NAME);
					 oCreateQuery.append(" VARCHAR(60) , ");
					 oCreateQuery.append(Following.LOCATION);
					 oCreateQuery.append(" VARCHAR(120) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
					oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_PREFERENCES);
					 oCreateQuery.append(" ( ");
					 oCreateQuery.append(Preferences._ID);
					 // Preferences rows get an auto-assigned _id equal to their rowid, the same
					 // way as the two weight tables.
					 oCreateQuery.append("  INTEGER PRIMARY KEY AUTOINCREMENT, ");
					 oCreateQuery.append(Preferences.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(Preferences.NAME);
					 oCreateQuery.append(" VARCHAR(80), ");
					 oCreateQuery.append(Preferences.VALUE);
					 oCreateQuery.append(" VARCHAR(60) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
					 oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_CHECKIN_DATE);
					 oCreateQuery.append(" ( ");
					 // The check-in table does have an _id column, but its projection map does not
					 // expose it to queries.
					 oCreateQuery.append(CheckInDate._ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(CheckInDate.LAST_CHECKIN);
					 oCreateQuery.append(" VARCHAR(20), ");
					 oCreateQuery.append(CheckInDate.DAYS);
					 oCreateQuery.append(" VARCHAR(20) ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
					 oExc.printStackTrace();
				 }
				 
				 oCreateQuery = new StringBuilder();
				 try{
					 oCreateQuery.append("CREATE TABLE ");
					 oCreateQuery.append(TABLE_WEEK_WEIGHT_GRAPH);
					 oCreateQuery.append(" ( ");
					 // This table starts with UserId and has no _id column at all. Rows can be
					 // told apart only by their values or by the implicit rowid.
					 oCreateQuery.append(WeekWeightGraph.USER_ID);
					 oCreateQuery.append("  INTEGER , ");
					 oCreateQuery.append(WeekWeightGraph.WEEK);
					 oCreateQuery.append(" VARCHAR(10), ");
					 oCreateQuery.append(WeekWeightGraph.MONTH);
					 oCreateQuery.append(" VARCHAR(10), ");
					 oCreateQuery.append(WeekWeightGraph.YEAR);
					 oCreateQuery.append(" VARCHAR(10), ");
					 oCreateQuery.append(WeekWeightGraph.START_DATE);
					 oCreateQuery.append(" VARCHAR(20), ");
					 oCreateQuery.append(WeekWeightGraph.END_DATE);
					 // EndDate is declared shorter than StartDate, but as with every VARCHAR here
					 // SQLite stores the full value.
					 oCreateQuery.append(" VARCHAR(10), ");
					 oCreateQuery.append(WeekWeightGraph.INITIAL_WEIGHT);
					 oCreateQuery.append(" VARCHAR(4), ");
					 oCreateQuery.append(WeekWeightGraph.GOAL_WEIGHT);
					 oCreateQuery.append(" VARCHAR(4), ");
					 oCreateQuery.append(WeekWeightGraph.WEIGHT_TYPE);
					 oCreateQuery.append(" INTEGER ");
					 oCreateQuery.append(" );");
					 db.execSQL(oCreateQuery.toString());
					 Log.e(tag,">>>>>>>>>>>> "+oCreateQuery.toString()+" <<<<<<<<<<<");
				 }catch(Exception oExc){
					 oExc.printStackTrace();
				 }
				 
				 // This is reached even when individual CREATE statements failed, because their
				 // own catch blocks swallow the errors. Only an exception outside those blocks
				 // skips it.
				 db.setTransactionSuccessful();
			 }catch(Exception oExc){
				 // An error outside the per-table blocks lands here, the transaction stays
				 // unmarked, and endTransaction rolls back every table created so far.
				 Log.e("", " Unable to Create Table ");
				 oExc.printStackTrace();
			 }finally{
				 // endTransaction runs in every case. It commits if setTransactionSuccessful was
				 // called and otherwise rolls back.
				 db.endTransaction();
			 }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// SQLiteOpenHelper calls this when the stored schema version is lower than
				// DATA_BASE_VERSION. For example, raising the constant to 2 makes the next open
				// drop these tables with all their rows and rebuild them. The IF EXISTS clause
				// keeps a missing table from aborting the sequence.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LEANBUDDY);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEAL);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENT_WEIGHT);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOAL_WEIGHT);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLLOWERS);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLLOWING);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHECKIN_DATE);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEEK_WEIGHT_GRAPH);
				// The schema is rebuilt through the same onCreate, so its per-table error handling
				// and transaction apply here too.
				onCreate(db);
			} catch (Exception oExc) {
				// A failed drop or rebuild is only printed, and the upgrade otherwise completes as
				// far as the caller can see.
				oExc.printStackTrace();
			}
		}
}
    
    
	/**
	 * Column names and addressing for the user table. _ID comes from BaseColumns. CONTENT_URI is
	 * the authority plus TABLE_USER_LEANBUDDY, exactly the path registered in sUriMatcher, so
	 * passing it to a ContentResolver call reaches the TABLE_USER_LEANBUDDY_ID case. AUTHORITY and
	 * the table name are compile-time constants, so building the URI does not depend on the outer
	 * class's static blocks having run.
	 */
	public static class UserLeanBuddy implements BaseColumns{
		
		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/userleanbuddy";
		// Coloumn names for user table
		public static final String TRAINER_ID = "TrainerId";
		/**
		 * These strings are the literal SQL column names used in CREATE TABLE, the projection map
		 * and ContentValues keys. Renaming one changes the schema only for newly created
		 * databases, so existing installs need DATA_BASE_VERSION raised to rebuild.
		 */
		public static final String IS_PAID = "IsPaid";
		public static final String USER_TYPE = "UserType";
		public static final String USERNAME = "UserName";
		public static final String PASSWORD = "Password";
		public static final String FIRST_LAST_NAME = "FullName";
		public static final String EMAIL_ADDRESS = "Email";
		public static final String CURRENT_WEIGHT = "CurrentWeight"; 
		public static final String GOAL_WEIGHT = "GoalWeight";
		public static final String TRAINER = "Trainer";
		public static final String LATTITUDE = "Latittude";
		public static final String LONGITUDE = "Longitude";
		public static final String GUID = "GUID";
		public static final String REGISTRATION_DATE = "RegistrationDate";
		public static final String LAST_PAYMENT = "LastPaymentDate";
		public static final String LAST_CHECKIN_DATE = "LastCheckinDate";
		// content uri
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_USER_LEANBUDDY);

		/**
		 * The private constructor leaves the class as a holder of constants only.
		 */
		private UserLeanBuddy() {}
	}
	
	/**
	 * Columns for the meal table. This class redeclares _ID with the same "_id" string that
	 * BaseColumns supplies, so code reading either constant gets the same column.
	 */
	public static class Meal implements BaseColumns{

		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/meal";
		// coloumns names for table_meal 
		public static final String _ID = "_id";
		public static final String MEAL_TYPE = "MealType";
		public static final String MEAL_NAME = "MealItem";
		public static final String MEAL_DESCRIPTION = "MealItemDesc";
		public static final String DATE_OF_MEAL = "MealDay";
		/**
		 * The column name for this constant is current_day, which is the key callers must use in
		 * ContentValues and projections.
		 */
		public static final String CURRENT_DAY_FOM_SERVER = "current_day";
		public static final String MEAL_PLAN_TYPE_ID = "MealPlanTypeId";
		//content uri
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_MEAL);

		private Meal() {}
	}
	
	/**
	 * Columns for the message table. The sender id, recipient user id and message id are stored as
	 * integers, while the sent time is text, so ordering by SentOn compares strings.
	 */
	public static class Message implements BaseColumns{

		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/message";
		// Coloumn names for table_message
		public static final String USER_ID = "user_id";
		public static final String MESSAGE_ID = "MessageId";
		public static final String MESSAGE_SENDER_NAME = "SendFrom";
		public static final String MESSAGE_SENDER_ID = "FromUserId";
		public static final String FROM_USER_NAME = "FromUserName";
		public static final String MESSAGE_TEXT = "MessageText";
		public static final String MESSAGE_SENT_TIME = "SentOn";
		// content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_MESSAGE);

		private Message() {}
	}
	
	/**
	 * Columns for per-user current-weight history. Its _id is the auto-incrementing rowid, so
	 * insert URIs for this table carry the stored _id.
	 */
	public static class CurrentWeight implements BaseColumns{

		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/currentweight";
		// coloumn names for CurrentWeight
		public static final String USER_ID = "user_id";
		public static final String CURRENT_WEIGHT = "current_weight";
		public static final String CURRENT_WEIGHT_DATE = "current_weight_date";
		// content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_CURRENT_WEIGHT);

		private CurrentWeight() {}
	}
	
	/**
	 * Columns for per-user goal-weight history. It has the same layout and key behaviour as
	 * CurrentWeight, with weight and date stored as text.
	 */
	public static class GoalWeight implements BaseColumns{

		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/goalweight";
		// Coloumn Names for goal weight
		public static final String USER_ID = "user_id";
		public static final String GOAL_WEIGHT = "goal_weight";
		public static final String GOAL_WEIGHT_DATE ="goal_weight_date";
		// Content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_GOAL_WEIGHT);

		private GoalWeight() {}
	}
	
	/**
	 * Columns for the followers table. The column strings match those of Following, and SQLite
	 * treats column names case-insensitively, so "Username" and "UserName" would refer to one
	 * column within a single table.
	 */
	public static class Followers implements BaseColumns{

		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/followers";
		// coloumn names 
		public static final String USER_ID = "UserId";
		public static final String USER_NAME = "Username";
		public static final String FULL_NAME = "Fullname";
		// content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_FOLLOWERS);

		private Followers() {}
	}
	
	/**
	 * Columns for the following table. It has the same three columns as Followers plus a free-text
	 * Location.
	 */
	public static class Following implements BaseColumns{

		// content type 
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/following";
		// coloumn names for following
		public static final String USER_ID = "UserId";
		public static final String USER_NAME = "Username";
		public static final String FULL_NAME = "Fullname";
		public static final String LOCATION = "Location";
		// content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_FOLLOWING);  

		private Following() {}
	}
	
	/**
	 * Name/value pairs stored per user id. CONTENT_URI is declared before the columns, which does
	 * not matter because every value is a constant.
	 */
	public static class Preferences implements BaseColumns{
		// content type
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/Preferences";
		// Content URI
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_PREFERENCES);
		// coloumn names for preferences
		public static final String USER_ID = "user_id";
		public static final String NAME = "pref_name";
		public static final String VALUE = "pref_value";
	}
	
	/**
	 * Columns for the check-in table: the last check-in and a day count, both stored as text. Its
	 * _ID exists in the schema but is not selectable through query.
	 */
	public static class CheckInDate implements BaseColumns{
		public static final String CONTENT_TYPE = "com.fenrazo.buddy/checkin";
		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_CHECKIN_DATE);
		public static final String LAST_CHECKIN = "LastCheckIn";
		public static final String DAYS = "Days";

		private CheckInDate() {}
	}
	
	/**
	 * Columns for weekly weight-graph rows. GOAL_WEIGHT has the same string as
	 * UserLeanBuddy.GOAL_WEIGHT but names a column in a different table, and the weights are
	 * stored as short text values.
	 */
	public static class WeekWeightGraph implements BaseColumns{
			public static final String CONTENT_TYPE = "com.fenrazo.buddy/weekweightgraph";
			public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+TABLE_WEEK_WEIGHT_GRAPH);
			public static final String USER_ID = "UserId";
			public static final String WEEK = "Week";
			public static final String MONTH = "Month";
			public static final String YEAR = "Year";
			public static final String START_DATE = "StartDate";
			public static final String END_DATE = "EndDate";
			public static final String INITIAL_WEIGHT = "InitialWeight";
			public static final String GOAL_WEIGHT = "GoalWeight";
			public static final String WEIGHT_TYPE = "WeightType";

			/**
			 * Constant holder only, with no instances.
			 */
			private WeekWeightGraph() {}
	}
}
