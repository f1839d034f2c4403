/*
 * Shows the signed-in user's message feed and lets them send @mention messages, search messages or
 * users, follow and unfollow users, like and share posts, and pick a photo or video to upload.
 * Button and list events start SoapCallClass requests. Their listeners post what codes to the
 * handler, which dismisses the progress dialog and updates the list, the adapter or the local
 * message table. The activity's fields hold the state these paths share: the fetched messages, the
 * search results, the mention buffers, the upload flags and the camera file URI. onStart must
 * build the feed adapter before onResume fills it, and onResume builds the users adapter that user
 * search later shows.
 */
package com.fenrazo.buddy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.adapters.FeedsListAdapter;
import com.fenrazo.buddy.adapters.UsersListAdapter;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.model.SearchUserModel;
import com.fenrazo.buddy.services.DownloadTask;
import com.fenrazo.buddy.utils.Constants;
import com.fenrazo.buddy.utils.DatabaseutilityMethods;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class FeedsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SoapCallResponseListener,
		FeedsListAdapter.SenderNameClickDetectionListener,
		UsersListAdapter.OnClickedUserAsFriendListner {

	/**
	 * The three request codes are distinct so onActivityResult can tell a camera photo, a recorded
	 * video and a gallery pick apart.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int VIDEO_REQUEST = 1889;
	private static final int GALLERY_REQUEST = 1890;
	public static final String tag = "FeedsActivity";

	/**
	 * Static and loaded from preferences in onCreate. Every request parses it with
	 * Integer.parseInt, so it must hold a decimal integer by the time any request starts.
	 */
	public static String current_user_id = null;
	public static String current_trainer_id = null;
	private EditText msgEditText;
	private Button msgButton;
	private ListView listView;
	private TextView messageTextView;
	Bundle bundle;
	Context context;
	Intent intent;
	private Uri outputFileUri;
	EditText mEdtSearch;
	String username = null;
	Typeface typeFace;
	String messageBody = "";
	FeedsListAdapter adapter = null;
	ArrayList<FeedModel> arrayListOfMessages = null;
	ArrayList<SearchUserModel> userModels = null;
	ProgressDialog progressDialog = null;
	SharedPreferences pref = null;
	/**
	 * usernames, commaPrefixedNames and userList hold the recipients gathered from the last send;
	 * sendMultipleMessage rebuilds them and a successful send resets them.
	 */
	StringBuilder usernames = new StringBuilder();
	StringBuilder commaPrefixedNames = new StringBuilder();
	ArrayList<String> userList = new ArrayList<String>();
	UsersListAdapter usersListAdapter = null;
	/**
	 * Length of the text after leading mentions, updated on each edit; onClick treats 0 as an
	 * empty message.
	 */
	int messagelength;
	LinearLayout msgPanel = null;
	String mChosenAccountName = "";
	/**
	 * Picks whether the search box queries messages or users, and which icon the switch button
	 * shows.
	 */
	boolean isUserSearchMode = false;
	/**
	 * Set by the measurement and picture dialogs and forwarded as extras when a capture or pick
	 * returns in onActivityResult.
	 */
	boolean isMeasurement = false;
	boolean isMealScreen = false;

	/**
	 * Handles only the send reply. The reply text is matched: "Message was saved" posts 2 and
	 * "Error in saving message" posts 3, and any other text posts nothing.
	 */
	SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {

		@Override
		public void soapCallResponse(SoapObject soapObject) {
			if ((soapObject.toString()
					.contains("Message was saved"))) {
				handler.sendEmptyMessage(2);

			} else if (soapObject.toString().contains(
					"Error in saving message")) {
				handler.sendEmptyMessage(3);
			}
		}

		@Override
		public void soapCallError(String message) {
			// Dismissed here as well as in the ERROR_MESSAGE case; the isShowing check makes the
			// second dismiss a no-op.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(ERROR_MESSAGE);
		}
	};

	// Declare Constants
	public static final int ERROR_MESSAGE = 4;
	/**
	 * These what codes sit next to the literal 1 to 3 used by the handler, so every value from 1
	 * to 7 names one case.
	 */
	public static final int GET_SEARCH_USER_MESSAGE = 5;
	public static final int SET_FRIEND_MESSAGE = 6;
	public static final int DELETE_FRIEND_MESSAGE = 7;

	/**
	 * Built along with the activity on the main thread, so every case runs on the UI thread even
	 * though the listeners post from request code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Feed or keyword-search results stored by soapCallResponse. Keyword search results
			// also arrive here, because onSearchMessageFunc passes this activity as its listener.
			case 1:
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}
				// The local message table is wiped and refilled from the fetched list, so the
				// offline feed shows the last fetched messages.
				DataAccessFactory.getInstance(FeedsActivity.this).deletAllMessages();
				// Rows are inserted in list order, one call per message; an empty result leaves
				// the table empty.
				for (int i = 0; i < arrayListOfMessages.size(); i++) {
					FeedModel model = arrayListOfMessages.get(i);
					DataAccessFactory.getInstance(FeedsActivity.this).insertMessages(model);
				}
				// The feed adapter is set again because user search may have swapped in the users
				// adapter.
				listView.setAdapter(adapter);
				adapter.setArrayList(arrayListOfMessages);

				break;
			// Send succeeded: the input and the mention buffers are cleared, and the feed is
			// fetched again so the new message shows. That reply comes back through case 1.
			case 2:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				msgEditText.setText("");
				usernames = new StringBuilder();
				commaPrefixedNames = new StringBuilder();
				userList = new ArrayList<String>();
				Toast.makeText(FeedsActivity.this, "Message sent successfully.",
						Toast.LENGTH_SHORT).show();
				String METHOD_NAME = "GetMessagesByUserId";
				SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,
						Integer.parseInt(current_user_id), FeedsActivity.this);
				requestThread.start();
				break;
			case 3:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(FeedsActivity.this,
						"Message not sent successfully.", Toast.LENGTH_SHORT)
						.show();
				break;
			case ERROR_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(
						FeedsActivity.this,
						"Internet connection lost. Please check connectivity and retry.",
						Toast.LENGTH_LONG).show();
				break;

			// User search results replace the feed in the same ListView until a message search or
			// a feed refresh sets the feed adapter back.
			case GET_SEARCH_USER_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				listView.setAdapter(usersListAdapter);
				usersListAdapter.setArrayList(userModels);

				break;

			// Follow and unfollow replies are not parsed; the list is only redrawn from its
			// current models.
			case SET_FRIEND_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				usersListAdapter.notifyDataSetChanged();
				break;

			case DELETE_FRIEND_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				usersListAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feeds_activity);
		// Allows disk and network work on the main thread without StrictMode violations, such as
		// the database refill the handler performs.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		msgEditText = (EditText) findViewById(R.id.edit_text_feed_activity);
		bundle = getIntent().getExtras();
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(),
				"segoeprb.ttf");
		context = this;
		pref = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE);
		// The current static value is the default, so a missing preference keeps whatever id was
		// set before.
		current_user_id = pref.getString("current_user_id", current_user_id);
		current_trainer_id = pref.getString("current_trainer_id",
				current_trainer_id);
		Log.e("current user id is", "" + current_user_id);
		messageTextView = (TextView) findViewById(R.id.message_label);
		messageTextView.setTypeface(typeFace);
		msgEditText.setTypeface(typeFace);
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// messageBody is the text after any leading @mentions, so the 140 limit counts only the
				// message body. Mentions do not count toward it.
				messageBody = textAfterMentions(s.toString());
				Log.e("out put from edit is", "" + messageBody + "and the length is"
						+ messageBody.length());
				// The LengthFilter caps the whole field, mentions included. Once the body passes
				// 140, any edit that would leave the field longer than 140 characters is rejected,
				// while deletions still go through.
				if (messageBody.length() > 140) {
					Toast.makeText(context, "You can not write more than 140.",
							Toast.LENGTH_SHORT).show();
					int maxLength = 140;
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(maxLength);
					msgEditText.setFilters(FilterArray);
				}
				messagelength = messageBody.length();
				// When the body is back at 140 or under, the cap is raised to 500 characters so
				// mentions plus body fit.
				if (messageBody.length() <= 140) {
					int maxLength = 500;
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(maxLength);
					msgEditText.setFilters(FilterArray);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		msgButton = (Button) findViewById(R.id.msg_btn_feed_activity);
		msgButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view_feed_activity);
		listView.setOnItemClickListener(this);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		userModels = new ArrayList<SearchUserModel>();
		msgPanel = (LinearLayout) findViewById(R.id.lv_message_panel);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new empty adapter on each start; onResume or the handler fills it afterwards.
		adapter = new FeedsListAdapter(this, new ArrayList<FeedModel>(), this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("#$$$$$$$$$$", "in the constant vlaue is ,loop"
				+ Constants.FOLLOWER_FOLLOWING_USER_NAME);
		// A name handed over through Constants is used once. Clearing it stops the same mention
		// from being prepended again on the next resume.
		username = Constants.FOLLOWER_FOLLOWING_USER_NAME;
		Constants.FOLLOWER_FOLLOWING_USER_NAME = "";
		if (!username.equals("") && username.length() > 0) {
			Log.e("#$$$$$$$$$$", "in the constant ,loop");
			String messageSenderName = "@" + username;
			messageSenderName = messageSenderName + " "
					+ msgEditText.getText().toString();
			// The name goes ahead of the existing text, for example "hi" becomes "@ann hi", and
			// the cursor moves to the end.
			msgEditText.setText(messageSenderName);
			int position = msgEditText.length();
			Editable etext = msgEditText.getText();
			Selection.setSelection(etext, position);

		}
		// Online, the feed is fetched and arrives through soapCallResponse and case 1. Offline,
		// the copy stored by the last case 1 is shown instead.
		if (Utilities.isNetWorking(this)) {
			progressDialog = ProgressDialog.show(this, "",
					"Fetching messages..", false, true);
			// Start the getMessages request thread.
			String METHOD_NAME = "GetMessagesByUserId";
			SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,
					Integer.parseInt(current_user_id), this);
			requestThread.start();
		} else {
			if (arrayListOfMessages != null) {
				arrayListOfMessages.clear();
			}
			arrayListOfMessages = DatabaseutilityMethods
					.getAllMessages(context);
			adapter.setArrayList(arrayListOfMessages);
		}

		((Button) findViewById(R.id.btn_switch))
				.setBackgroundResource(R.drawable.ic_add_friend);
		// Each resume returns to message search mode with an empty users adapter, so search
		// results from before do not carry over.
		isUserSearchMode = false;
		userModels = new ArrayList<SearchUserModel>();
		usersListAdapter = new UsersListAdapter(this, userModels, this);
	}

	public void onClick(View object) {
		if (object.getId() == R.id.msg_btn_feed_activity) {
			// messagelength is 0 when nothing follows the mentions: "@ann" gives an empty body and
			// is refused.
			if (messagelength != 0) {
				for (int i = 0; i < msgEditText.getText().toString().length(); i++) {
					// Text that starts with whitespace is refused, whatever follows it.
					if (Character.isWhitespace(msgEditText.getText()
							.toString().charAt(0))) {
						Toast.makeText(getApplicationContext(),
								"Message can not be empty.", Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				
				if(msgEditText.getText().toString().length()==0)
				{
					Toast.makeText(FeedsActivity.this, "Message cannot be empty.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Offline, the typed text is discarded rather than kept for a retry.
				if (!Utilities.isNetWorking(context)) {
					Toast.makeText(
							context,
							"You appear to be offline. Please check your connection and retry..",
							Toast.LENGTH_LONG).show();
					msgEditText.setText("");
					return;
				}

				// Only text that begins with a mention is sent. Other text passes every check and
				// then does nothing, with no toast.
				if (msgEditText.getText().toString().startsWith("@")) {
					sendMultipleMessage(messageBody);
					msgEditText.setText("");
					msgPanel.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, "Message can not be empty.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * subStr is the body after the leading mentions and is trimmed before sending. Recipients are
	 * every word beginning with "@" anywhere in the field, not only the leading ones.
	 */
	public void sendMultipleMessage(String subStr) {
		progressDialog = ProgressDialog.show(this, "",
				"Sending message. Please wait..", false, true);
		Integer.parseInt(current_user_id);
		Log.e("msgEditText:", msgEditText.getText().toString());
		// Only this message's mentions are sent to; a failed send leaves none behind.
		userList = new ArrayList<String>();
		// Splitting on single spaces gives empty words for repeated spaces; those never start with
		// "@" and are skipped.
		String[] split = msgEditText.getText().toString().split(" ");
		for (int i = 0; i < split.length; i++) {
			String word = split[i];
			if (word.startsWith("@")) {

				userList.add(word.substring(1));
			}
		}
		usernames = new StringBuilder();
		commaPrefixedNames = new StringBuilder();
		// For "@ann @bob hi", userList is [ann, bob] and commaPrefixedNames is ",ann,bob".
		// substring(1) drops the first comma, giving "ann,bob". Because onClick only calls this
		// when the text starts with "@", the list is never empty, and substring(1) has a comma to
		// drop.
		for (int f = 0; f < userList.size(); f++) {
			commaPrefixedNames.append("," + userList.get(f));
		}
		usernames.append(commaPrefixedNames.toString().substring(1));
		Log.e("usernames below", usernames.toString());
		SoapCallClass requestThread = new SoapCallClass();
		// The date is sent as day-month-year, for example 05-03-2024. The reply goes to the
		// soapCallResponseListener field, not to this activity.
		requestThread.setSendMultipleMessageParams("SendMultipleMessage",
				Integer.parseInt(current_user_id), usernames.toString(), 4,
				subStr.trim(), new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
				soapCallResponseListener);
		requestThread.start();
	}

	public void onItemClick(AdapterView<?> arg0, View object, int position,
			long arg3) {
		// The row is read from the list shown, so a row of the user search list opens no message.
		Object item = arg0.getItemAtPosition(position);
		// The instanceof test lets the same click handler serve both adapters.
		FeedModel feedModel = item instanceof FeedModel ? (FeedModel) item : null;
		Log.d("Clicked Message", "" + position);
		if (feedModel != null) {
			// Prepare intent for message details screen.
			Intent explicitIntent = new Intent(this,
					MessageDetailsActivity.class);
			explicitIntent.putExtra("feed_model_object", feedModel);
			startActivity(explicitIntent);
		}
	}

	@Override
	public void soapCallResponse(SoapObject soapObject) {
		// Parsed before posting so the handler only reads the finished list. Both the feed fetch
		// and keyword search land here.
		arrayListOfMessages = ParseSoapResponses
				.parseGetMessagesByIdResponse(soapObject);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void soapCallError(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		handler.sendEmptyMessage(ERROR_MESSAGE);
	}

	@Override
	public void senderNameClickDetected(FeedModel model) {
		if (model != null) {
			// Tapping a sender's name adds "@name " to the front of the draft, the same way
			// onResume adds a handed-over name.
			String messageSenderName = "@" + model.getFromUserName();
			messageSenderName = messageSenderName + " "
					+ msgEditText.getText().toString();
			msgEditText.setText(messageSenderName);
			int position = msgEditText.length();
			Editable etext = msgEditText.getText();
			Selection.setSelection(etext, position);
		}
	}

	public String textAfterMentions(String subStr) {
		String result = "";
		String[] split = subStr.split(" ");
		for (int i = 0; i < split.length; i++) {
			if (!split[i].startsWith("@")) {

				result = conct(split, i);
				Log.e("value is", "" + result);
				break;
			}

		}

		return result;
	}

	public String conct(String[] str, int i) {

		String joined = "";
		for (int j = i; j < str.length; j++) {
			// Each word, the last one included, gets a trailing space, so the result is one
			// character longer per word than the words alone.
			joined = joined.concat(str[j] + " ");
			Log.e("result in concat is", "" + joined);
		}

		return joined;

	}

	public void onYoutubePlay(String videoId) {
		// Opens the installed YouTube app by video id, otherwise the watch page in a browser.
		if (Utilities.isAppInstalled(context, "com.google.android.youtube")) {
			Intent lVideoIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("vnd.youtube://" + videoId));
			startActivity(lVideoIntent);
		} else {
			Intent lWebIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.youtube.com/watch?v=" + videoId));
			startActivity(lWebIntent);
		}
	}

	public void onChat(View v) {
		isMeasurement = false;
		isMealScreen = false;
		Intent intent = new Intent(this, SendUploadActivity.class);
		// SendMessageType 0 is the text or stats screen; onActivityResult uses 1 for photos and 2
		// for videos.
		intent.putExtra("SendMessageType", 0);
		startActivity(intent);
	}

	public void onMeasurements(View v) {
		isMealScreen = false;
		isMeasurement = true;
		// Measurement choices: "Body Stats" opens the upload screen at once, and photo or video
		// first go through the camera. isMeasurement stays true so onActivityResult passes it on.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		CharSequence[] items = { "Body Stats",
				getResources().getString(R.string.take_photo),
				getResources().getString(R.string.take_video) };

		adb.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(FeedsActivity.this,
									SendUploadActivity.class);
							intent.putExtra("SendMessageType", 0);
							intent.putExtra("isMeasurement", true);
							startActivity(intent);
						} else if (which == 1) {
							onTakePhoto();
						} else if (which == 2) {
							onTakeVideo();
						}
						dialog.dismiss();
					}
				});
		adb.setNegativeButton("Cancel", null);
		adb.setTitle("Select option!");
		adb.show();

	}
	public void onSearch(View v) {
		// The same search box serves both modes; the keyword is read at the time of the call.
		if (!isUserSearchMode) {
			onSearchMessageFunc();
		} else {
			onSearchUsersFunc();
		}
	}

	public void onLike(FeedModel model) {
		int likeCount = model.getLikeCnt();
		// Optimistic toggle shown at once: a count of 3 with isLiked 0 becomes 4 with isLiked 1,
		// and pressing again goes back to 3 and 0.
		if (model.getIsLiked() == 0) {
			likeCount++;
			model.setLikeCnt(likeCount);
			model.setIsLiked(1);
		} else {
			likeCount--;
			model.setLikeCnt(likeCount);
			model.setIsLiked(0);
		}
		adapter.notifyDataSetChanged();

		// Both listener methods are empty, so the server reply and any error leave the local count
		// as toggled.
		SoapCallClass likeCallClass = new SoapCallClass();
		likeCallClass.setUserLikeParams("SetMessageUserLike",
				Integer.parseInt(current_user_id), model.getMessageId(),
				new SoapCallResponseListener() {

					@Override
					public void soapCallResponse(SoapObject soapObject) {
					}

					@Override
					public void soapCallError(String message) {
					}
				});
		likeCallClass.start();
	}

	public void onComment(FeedModel model) {
		if (model != null) {
			// Prepare intent for message details screen.
			Intent explicitIntent = new Intent(this,
					MessageDetailsActivity.class);
			explicitIntent.putExtra("feed_model_object", model);
			startActivity(explicitIntent);
		}
	}

	public void onSwitchSearchMode(View v) {

		Button btnAddFriend = (Button) v;

		// Switching runs the search for the new mode straight away with the current keyword.
		// Switching back to messages also refills the list from message search.
		if (!isUserSearchMode) {
			isUserSearchMode = true;
			onSearchUsersFunc();
			btnAddFriend.setBackgroundResource(R.drawable.ic_back);
		} else {
			isUserSearchMode = false;
			onSearchMessageFunc();
			btnAddFriend.setBackgroundResource(R.drawable.ic_add_friend);
		}
	}

	public void onSearchUsersFunc() {
		if (Utilities.isNetWorking(this)) {
			progressDialog = ProgressDialog.show(this, "", "Fetching users..",
					false, true);

			String METHOD_NAME = "GetSearchUsers";
			SoapCallClass requestThread = new SoapCallClass();

			// Offline, nothing is requested and no message is shown.
			String keyword = mEdtSearch.getText().toString();
			requestThread.setGetSearchUsersParams(METHOD_NAME,
					Integer.parseInt(current_user_id), keyword,
					new SoapCallResponseListener() {

						@Override
						public void soapCallResponse(SoapObject soapObject) {
							// Parsed on the listener's side, then shown by the handler, which
							// swaps the ListView to the users adapter.
							userModels = ParseSoapResponses
									.parseGetSearchUserResponse(soapObject);
							handler.sendEmptyMessage(GET_SEARCH_USER_MESSAGE);
						}

						@Override
						public void soapCallError(String message) {
							handler.sendEmptyMessage(ERROR_MESSAGE);
						}
					});
			requestThread.start();
		}
	}
	public void onSearchMessageFunc() {
		if (Utilities.isNetWorking(this)) {
			progressDialog = ProgressDialog.show(this, "",
					"Searching messages..", false, true);
			String METHOD_NAME = "SearchByKeyword";

			String keyword = mEdtSearch.getText().toString();
			// Uses the activity as listener, so results are parsed as a message list and shown and
			// stored by handler case 1.
			SoapCallClass requestThread = new SoapCallClass(METHOD_NAME,
					Integer.parseInt(current_user_id), keyword, this);
			requestThread.start();
		}
	}

	public void onDeleteFriendFunc(int followerId) {
		if (Utilities.isNetWorking(this)) {
			progressDialog = ProgressDialog.show(this, "", "Please wait..",
					false, true);

			String METHOD_NAME = "DeleteFollower";

			SoapCallClass requestThread = new SoapCallClass();
			requestThread.setDeleteFriendParams(METHOD_NAME,
					Integer.parseInt(current_user_id), followerId,
					new SoapCallResponseListener() {

						@Override
						public void soapCallResponse(SoapObject soapObject) {
							// The reply body is ignored; any reply counts as done.
							handler.sendEmptyMessage(DELETE_FRIEND_MESSAGE);

						}

						@Override
						public void soapCallError(String message) {
							handler.sendEmptyMessage(ERROR_MESSAGE);
						}
					});
			requestThread.start();
		}
	}
	public void onFollowFriendFunc(String userName) {
		if (Utilities.isNetWorking(this)) {
			progressDialog = ProgressDialog.show(this, "", "Please wait..",
					false, true);

			String METHOD_NAME = "FollowAFriend";

			SoapCallClass requestThread = new SoapCallClass();
			requestThread.setFollowAFriendParams(METHOD_NAME,
					Integer.parseInt(current_user_id), userName,
					new SoapCallResponseListener() {

						@Override
						public void soapCallResponse(SoapObject soapObject) {
							handler.sendEmptyMessage(SET_FRIEND_MESSAGE);
						}

						@Override
						public void soapCallError(String message) {
							handler.sendEmptyMessage(ERROR_MESSAGE);
						}
					});
			requestThread.start();
		}
	}

	@Override
	public void onClickedUserAsFriend(SearchUserModel model) {
		// The model's isFollowed flag picks the call: true runs FollowAFriend by user name, and
		// false runs DeleteFollower by user id.
		if (model.isFollowed) {
			onFollowFriendFunc(model.userName);
		} else {
			onDeleteFriendFunc(model.userId);
		}
	}
	public void onPicture(View v) {
		isMealScreen = false;
		isMeasurement = false;
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		CharSequence[] items = {
				"Meal Picture",
				getResources().getString(R.string.take_photo),
				getResources().getString(R.string.choose_from_gallery),
				getResources().getString(R.string.take_video) };

		adb.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// "Meal Picture" and "Take photo" both open the camera; only the first
						// sets isMealScreen, which onActivityResult forwards.
						if (which == 0) {
							isMealScreen = true;
							onTakePhoto();
						} else if (which == 1) {
							onTakePhoto();
						} else if (which == 2) {
							onChooseGallery();
						} else if (which == 3) {
							onTakeVideo();
						}
						dialog.dismiss();
					}
				});
		adb.setNegativeButton("Cancel", null);
		adb.setTitle("Select option!");
		adb.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each OK result opens the upload screen with the media URI, its type (1 photo, 2 video)
		// and the two flags set by the dialog that started it. Cancelled or failed results do
		// nothing.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// The camera was told to write to outputFileUri, so the result intent is not read. The
			// field is restored in onRestoreInstanceState if the activity was recreated while the
			// camera ran.
			Uri imageUri = outputFileUri;
			Log.d("photo file is took", imageUri.getPath());
			Intent intent = new Intent(this, SendUploadActivity.class);
			intent.setData(imageUri);
			intent.putExtra("SendMessageType", 1);
			intent.putExtra("isMeasurement", isMeasurement);
			intent.putExtra("isMealScreen", isMealScreen);
			intent.putExtra("isContentUri", false);
			startActivity(intent);
		} else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
			Uri imageUri = data.getData();
			Log.d("photo file is took", imageUri.getPath());
			Intent intent = new Intent(this, SendUploadActivity.class);
			intent.setData(imageUri);
			intent.putExtra("SendMessageType", 1);
			intent.putExtra("isMeasurement", isMeasurement);
			intent.putExtra("isMealScreen", isMealScreen);
			// Only gallery picks are marked as content URIs; camera and video results are sent
			// with false.
			intent.putExtra("isContentUri", true);
			startActivity(intent);
		} else if (requestCode == VIDEO_REQUEST && resultCode == RESULT_OK) {
			Uri videoUri = data.getData();
			Log.d("Video file is took", videoUri.getPath());
			Intent intent = new Intent(this, SendUploadActivity.class);
			intent.putExtra("SendMessageType", 2);
			intent.putExtra("isMeasurement", isMeasurement);
			intent.putExtra("isMealScreen", isMealScreen);
			intent.putExtra("isContentUri", false);
			intent.setData(videoUri);
			startActivity(intent);
		}
	}

	public void onTakePhoto() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// A fixed file name in the public pictures folder, so each capture overwrites the previous
		// one.
		File file = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"leanbuddy_picture.jpeg");
		outputFileUri = Uri.fromFile(file);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}
	public void onTakeVideo() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// If no app can record video, the request is skipped silently.
		if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takeVideoIntent, VIDEO_REQUEST);
		}
	}
	public void onChooseGallery() {
		// A failure to start the picker is caught and shown as a toast instead of ending the
		// activity.
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("vnd.android.cursor.dir/image");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, GALLERY_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Your device doesn't support gallery images!",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onShare(final FeedModel model) {
		String imageUrl = model.getImagePath();
		String videoId = model.getVideoId();
		String message = model.getMessageText();
		String trainerUrl = PrefManager.readPrefString(this, "TrainerUrl");
		// A missing or empty TrainerUrl preference falls back to a fixed site for the share line.
		if (trainerUrl == null || trainerUrl.equals("")) {
			trainerUrl = "www.fitpal.example";
		}
		final String shareUrl = "#Leanbuddy  " + trainerUrl + " via @fitpal.example";

		// An image takes priority over a video. A post with neither is shared as text with the
		// share line appended, while a video post gets a watch link instead of the share line.
		if (imageUrl.equals("") && videoId.equals("")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			message = message + "\r\n" + shareUrl;
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Share..."));
		} else if (!imageUrl.equals("")) {
			// The image is downloaded first and shared as a local file once onComplete reports
			// success; cancelling shares nothing.
			new DownloadTask(this, imageUrl,
					new DownloadTask.onDownloadListener() {

						@Override
						public void onComplete(String remoteURL, boolean success) {
							// A failed download leaves no file to share.
							if (success)
								shareImage(
									Utilities.getDownloadFilePath(remoteURL),
									shareUrl, model.getMessageText());
						}

						@Override
						public void onCancel(String remoteURL) {
						}
					}).execute();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			message = message + "\r\nhttp://www.youtube.com/watch?v="
					+ videoId;
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Share..."));
		}
	}

	public void shareImage(String imagePath, String shareUrl, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message is the subject, the share line is the text, and the downloaded file is
		// attached as the stream.
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, message);
		intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(imagePath)));
		startActivity(Intent.createChooser(intent, "Share.."));
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Keeps the camera file URI across recreation, so onActivityResult can still find the
		// photo.
		savedInstanceState.putParcelable("FileUri", outputFileUri);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restored only when a bundle exists, under the same "FileUri" key used when saving.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("FileUri");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
