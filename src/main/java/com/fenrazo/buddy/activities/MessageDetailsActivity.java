/*
 * Shows one feed message with its comments beneath it, and lets the user comment on, like, share,
 * edit or delete that message. onCreate reads the serialized feed model from the intent and the
 * current user id from preferences, then binds a list whose adapter draws the message as row 0 and
 * each loaded comment as a later row. Each server request is a SoapCallClass object set up with a
 * listener and then started. Its callbacks report back by posting a numbered message to the
 * handler, which dismisses the shared progress dialog and then updates the list or closes the
 * screen. onResume reloads the comments every time the screen comes to the front, and a sent
 * comment also appears through a reload rather than being added locally.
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
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.model.CommentModel;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.services.DownloadTask;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity's own soapCallResponse maps a save-result text to handler codes 1 and 2; the
 * requests made in this class each pass their own anonymous listener instead.
 */
public class MessageDetailsActivity extends Activity implements View.OnClickListener, SoapCallResponseListener {
	public static final String tag = "MessageDetailsActivity";
	Context context;
	/**
	 * Intent extra key under which the FeedModel arrives, and under which it is passed on to the
	 * edit screen.
	 */
	public static final String FEED_MODEL_OBJECT = "feed_model_object";
	/**
	 * Request code for the edit screen; onActivityResult closes this screen when the edit screen
	 * returns RESULT_OK for it.
	 */
	public static final int EDIT_MESSAGE_CODE = 2888;
	FeedModel feedModel = null;
	Typeface typeFace;
	Bundle extras;
	ListView commentList;
	CommentListAdapter adapter;
	/**
	 * Backs rows 1..n of the list. Handler case 4 replaces it as a whole and never appends to it;
	 * it starts empty, so until the first load only the message row shows.
	 */
	ArrayList<CommentModel> commentModels;
	private TextView inReplyTo;
	/**
	 * One dialog field is shared by all requests; each new request replaces it, and every handler
	 * case dismisses whichever dialog is current.
	 */
	ProgressDialog progressDialog = null;
	SharedPreferences pref = null;
	/**
	 * Kept as a string and parsed with Integer.parseInt when sending, liking and deciding whether
	 * the edit button shows; a missing or non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	String current_user_id = null;
	String serverResponse = null;
	private Button backButton;
	private EditText messageEditText;
	private Button messageButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_comments_activity);

		// permitAll turns off every thread-policy check for the main thread, so StrictMode reports
		// nothing about disk or network work done there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		context = this;
		extras = getIntent().getExtras();
		// The activity requires a bundle with a FeedModel under FEED_MODEL_OBJECT; without extras,
		// getExtras returns null and this line throws.
		feedModel = (FeedModel) extras.getSerializable(FEED_MODEL_OBJECT);
		pref = getSharedPreferences("lean_buddy_prefrences", Context.MODE_PRIVATE);
		current_user_id = pref.getString("current_user_id", null);
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");

		inReplyTo = (TextView) findViewById(R.id.in_reply_to_message_details_activity);
		inReplyTo.setTypeface(typeFace);
		messageEditText = (EditText) findViewById(R.id.edit_text_message_details_activity);
		messageButton = (Button) findViewById(R.id.msg_btn_message_details_activity);
		backButton = (Button) findViewById(R.id.msgbackbutton);

		messageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		messageEditText.setTypeface(typeFace);
		messageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String text = arg0.toString();
				Log.e("out put from edit is", text + "and the length is"
                        + text.length());
				// The limit switches on every change: above 140 characters a toast shows and the
				// filter drops to 140, while at 140 or fewer it is reset to 500. For example,
				// typing the 141st character gives the toast and the 140 limit, and deleting back
				// to 140 restores 500.
				if (text.length() > 140) {
                    Toast.makeText(context,
							"You can not write more than 140 Character.",
							Toast.LENGTH_SHORT).show();
					int maxLength = 140;
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(maxLength);
					messageEditText.setFilters(FilterArray);
				}
                if (text.length() <= 140) {

					int maxLength = 500;
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(maxLength);
					messageEditText.setFilters(FilterArray);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		commentList = (ListView) findViewById(R.id.comment_list);
		commentModels = new ArrayList<CommentModel>();

		adapter = new CommentListAdapter(this);
		commentList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getComments();
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there. Background callbacks post codes 1 to 5, and only code 4 carries
	 * data, the parsed comment list in obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// message sent
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				Toast.makeText(MessageDetailsActivity.this,
						"Message sent successfully.",
						Toast.LENGTH_SHORT).show();
				messageEditText.setText("");
				// A saved message ends this screen.
				finish();
			}
			break;

			case 2: {
				// Error
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				Toast.makeText(MessageDetailsActivity.this,
						"Message not sent successfully.",
						Toast.LENGTH_SHORT).show();
			}
			break;

			case 3: {
				// comment sent, reload comments
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				messageEditText.setText("");
				// The new comment becomes visible only through this reload, which opens its own
				// progress dialog.
				getComments();
			}
			break;

			case 4: {
				// comments loaded
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				// The list parsed on the request thread is swapped in and the adapter told here,
				// on the UI thread.
				commentModels = (ArrayList<CommentModel>) msg.obj;
				adapter.notifyDataSetChanged();
			}
			break;

			case 5: {
				// message deleted
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

                // The deleted message has no screen left to show, so the activity closes.
                finish();
			}
			break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.msg_btn_message_details_activity) {
				// Each pass tests charAt(0), so the loop only checks whether the text starts with
				// whitespace: " hi" is rejected and "hi " passes. For empty text the loop does not
				// run, and the length check below rejects it.
				for (int i = 0; i < messageEditText.getText().toString().length(); i++) {
					if (Character.isWhitespace(messageEditText.getText().toString().charAt(0))) {

						Toast.makeText(getApplicationContext(), "Message can not be empty.", Toast.LENGTH_LONG).show();
						return;
                    }
                }

                if (messageEditText.getText().toString().length() == 0)

                {
                    Toast.makeText(MessageDetailsActivity.this, "Message can not be empty.", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }


                sendComment();
		} else if (v.getId() == R.id.msgbackbutton) {
			finish();
		}
		else if(v.getId() == R.id.btn_edit)
		{
			onEdit();
		}
		
		// The row-0 buttons and the play icon are wired to this activity in getView, so their
		// clicks arrive here; the play icon carries its video id in its tag.
		if (v.getId() == R.id.iv_play) {
			String videoId = (String) v.getTag();
			onYoutubePlay(videoId);
		} else if (v.getId() == R.id.btn_like) {
			// Calls the overload that takes a model; passing feedModel toggles the same object
			// that row 0 draws from.
			onLike(feedModel);
		} else if (v.getId() == R.id.btn_share) {
			onShare(feedModel);
		}
	}

	public void onYoutubePlay(String videoId) {
		// Opens the video in the app through the vnd.youtube scheme when that app is installed,
		// otherwise opens the web watch page in whatever handles the link.
		if (Utilities.isAppInstalled(context, "com.google.android.youtube")) {
			// youtube app installed
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
			startActivity(intent);
		} else {
			// youtube app is not installed
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
			startActivity(intent);
		}
	}

	/**
	 * Requires current_user_id to parse as an int. The date is sent as two-digit day, two-digit
	 * month and four-digit year, separated by dashes.
	 */
	public void sendComment() {
		// show progress dialog
		progressDialog = ProgressDialog.show(MessageDetailsActivity.this, "", "Sending message. Please wait..", false,
				true);

		String METHOD_NAME = "SendComment";
		
		String commentText = messageEditText.getText().toString();
		int userId = Integer.parseInt(current_user_id);

		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String date = sdf.format(currentDate);

		SoapCallClass requestThread = new SoapCallClass();
		requestThread.setSendCommentParams(METHOD_NAME, userId,feedModel.getMessageId(), commentText,
                date, new SoapCallResponseListener() {

					@Override
					public void soapCallResponse(SoapObject response) {
						// Success does not dismiss the dialog here; handler case 3 dismisses it
						// and reloads the comments.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void soapCallError(String error) {
						handler.sendEmptyMessage(2);
					}
				});
		// start thread
		requestThread.start();
	}

	/**
	 * Called from onResume and after each sent comment. Each call builds a complete new list, so a
	 * reload never duplicates rows.
	 */
	public void getComments() {
		// show progress dialog
		progressDialog = ProgressDialog.show(MessageDetailsActivity.this, "", "Fetching comments. Please wait..", false,
				true);

		String METHOD_NAME = "GetComments";

		SoapCallClass requestThread = new SoapCallClass();
		requestThread.setGetCommentsParams(METHOD_NAME, feedModel.getMessageId(), new SoapCallResponseListener() {

			@Override
			public void soapCallResponse(SoapObject response) {
				// progressDialog was assigned just above, but a later request may have replaced it
				// by the time this callback runs.
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				// parse response here...
				try {
					// A new list is filled, so a reload replaces the previous comments and the
					// shown list is not touched off the UI thread.
					ArrayList<CommentModel> loaded = new ArrayList<CommentModel>();
					// Expects the first property of the response to hold the comment list, with
					// each child holding one comment's named fields. A failed cast or a missing
					// property lands in the catch block and shows a toast on the UI thread.
					SoapObject comments = (SoapObject) response.getProperty(0);

					for (int j = 0; j < comments.getPropertyCount(); j++) {
						SoapObject comment = (SoapObject) comments.getProperty(j);

						CommentModel model = new CommentModel();
						model.commentId = ParseSoapResponses.getIntPropertyValue(comment, "CommentId");
						model.comment = ParseSoapResponses.getStringPropertyValue(comment, "CommentText");
						model.commentSentTime = ParseSoapResponses.getStringPropertyValue(comment, "SentOn");
						model.userId = ParseSoapResponses.getIntPropertyValue(comment, "FromUserId");
						model.userImage = ParseSoapResponses.getStringPropertyValue(comment, "FromUserImage");
						model.userName = ParseSoapResponses.getStringPropertyValue(comment, "FromUserName");

						loaded.add(model);
					}

					// obtainMessage puts the list in obj, which handler case 4 casts back and
					// installs.
					handler.obtainMessage(4, loaded).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MessageDetailsActivity.this, "Error response!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void soapCallError(String error) {
				handler.sendEmptyMessage(2);
			}
		});
		// start thread
		requestThread.start();
	}

	/**
	 * Toggles the like on the activity's own model: not liked (0) adds one and marks it 1,
	 * otherwise subtracts one and marks it 0. For example, 3 likes not liked becomes 4 liked. If
	 * the server call fails it posts code 2, but the local toggle stays.
	 */
	public void onLike() {
		int likeCount = feedModel.getLikeCnt();
		if (feedModel.getIsLiked() == 0) {
			likeCount++;
			feedModel.setLikeCnt(likeCount);
			feedModel.setIsLiked(1);
		} else {
			likeCount--;
			feedModel.setLikeCnt(likeCount);
			feedModel.setIsLiked(0);
		}

		// Need to update
		adapter.notifyDataSetChanged();

		// Need to set now over server
		SoapCallClass soapCall = new SoapCallClass();
		soapCall.setUserLikeParams("SetMessageUserLike", Integer.parseInt(current_user_id),
				feedModel.getMessageId(), new SoapCallResponseListener() {

					@Override
					public void soapCallResponse(SoapObject response) {
						// After success
					}

					@Override
					public void soapCallError(String error) {
						// False
						handler.sendEmptyMessage(2);
					}
				});

		soapCall.start();
	}

	/**
	 * Offers two options, with index 0 for edit and index 1 for delete and index 0 checked first;
	 * picking either closes the dialog after starting that action.
	 */
	public void onEdit() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        CharSequence[] items = {
                getResources().getString(R.string.edit_message),
                getResources().getString(R.string.delete_message) };

        adb.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    onEditMessage();
                } else if (which == 1) {
                    onDeleteMessage();
                }

                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Cancel", null);
        adb.setTitle("Select option!");
        adb.show();
    }

    /**
     * The edit screen gets the same feed model; its result comes back through onActivityResult
     * with EDIT_MESSAGE_CODE.
     */
    public void onEditMessage() {
        Intent explicitIntent = new Intent(this, EditMessageActivity.class);
        explicitIntent.putExtra(FEED_MODEL_OBJECT, feedModel);
        startActivityForResult(explicitIntent, EDIT_MESSAGE_CODE);
    }

    /**
     * Deletion runs only after "Yes"; "No" or cancelling just closes the dialog.
     */
    public void onDeleteMessage() {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this);
        alertDlgBuilder.setTitle("Confirm");
        alertDlgBuilder.setMessage("Are you sure to delete this message?").setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteMessage();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * A successful delete posts code 5, which closes this screen; a failure posts code 2 and keeps
     * it open.
     */
    public void deleteMessage() {
        // show progress dialog
        progressDialog = ProgressDialog.show(this, "", "Deleting message. Please wait..", false, true);

        SoapCallClass soapCall = new SoapCallClass();
        soapCall.setDeleteMessageParams("DeleteMessage", feedModel.getMessageId(), new SoapCallResponseListener() {

            @Override
            public void soapCallResponse(SoapObject response) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void soapCallError(String error) {
                handler.sendEmptyMessage(2);
            }
        });

        soapCall.start();
    }

	/**
	 * Matches substrings of response.toString(); a response containing neither text posts nothing
	 * and leaves any dialog showing.
	 */
	@Override
	public void soapCallResponse(SoapObject response) {
		serverResponse = response.toString();
		if (serverResponse.contains("Message was saved")) {
			// message Saved successfully
			handler.sendEmptyMessage(1);
		} else if (serverResponse.contains("Error in saving message")) {
			// Error in saving
			handler.sendEmptyMessage(2);
		} 
	}

	@Override
	public void soapCallError(String error) {
		// Only dismisses the dialog; the user gets no toast on this path.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EDIT_MESSAGE_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Picks the share mode from which fields are empty: both empty shares text only, a non-empty
     * image shares the downloaded image even if a video is also set, and otherwise the video link
     * is shared. equals is called on both fields, so they must not be null.
     */
    public void onShare(FeedModel model) {
		String imageUrl = model.getImagePath();
		String videoId = model.getVideoId();
		String message = model.getMessageText();
        String trainerUrl = (PrefManager.readPrefString(
                MessageDetailsActivity.this, "TrainerUrl"));
        // A missing or empty stored value falls back to the fixed site text.
        if (trainerUrl == null || trainerUrl.equals(""))
            trainerUrl = "www.leanbuddy.com";
        final String shareUrl = "#Leanbuddy  " + trainerUrl
                + " via @leanbuddy.com";

		if (imageUrl.equals("") && videoId.equals("")) {
			// Share message Only
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The message and share line are joined by CRLF, and the same string goes in as both
			// subject and text.
			message += "\r\n" + shareUrl;
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Share..."));
		} else if (!imageUrl.equals("")) {
			// Share image with message
			new DownloadTask(MessageDetailsActivity.this, imageUrl,
					new DownloadTask.onDownloadListener() {

						@Override
						public void onComplete(String remoteURL, boolean isSuccess) {
							// The image is shared from the downloaded local copy, with the tag
							// line as the text; a failed download leaves nothing to share.
							if (isSuccess)
								shareImage(Utilities.getDownloadFilePath(remoteURL), shareUrl, model.getMessageText());
						}

						@Override
						public void onCancel(String remoteURL) {

						}
					}).execute();
		} else {
			// Share video with message
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			message += "\r\n" + "http://www.youtube.com/watch?v=" + videoId;
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Share..."));
		}
	}

	public void shareImage(String imagePath, String shareUrl, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_SUBJECT, text);
		intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		startActivity(Intent.createChooser(intent, "Share.."));
	}

	/**
	 * Same toggle and server call as onLike() but on the given model; onClick passes feedModel, so
	 * row 0 shows the change after notifyDataSetChanged.
	 */
	public void onLike(FeedModel model) {
		int likeCount = model.getLikeCnt();
		if (model.getIsLiked() == 0) {
			likeCount++;
			model.setLikeCnt(likeCount);
			model.setIsLiked(1);
		} else {
			likeCount--;
			model.setLikeCnt(likeCount);
			model.setIsLiked(0);
		}

		// Need to update
		adapter.notifyDataSetChanged();

		// Need to set now over server
		SoapCallClass soapCall = new SoapCallClass();
		soapCall.setUserLikeParams("SetMessageUserLike", Integer.parseInt(current_user_id), model.getMessageId(),
				new SoapCallResponseListener() {

					@Override
					public void soapCallResponse(SoapObject response) {
						// After success
					}

					@Override
					public void soapCallError(String error) {
						// False
						handler.sendEmptyMessage(2);
					}
				});
		soapCall.start();
	}

	/**
	 * An inner class that reads the outer commentModels field on every call, so replacing that
	 * field and calling notifyDataSetChanged is enough to show a new list.
	 */
	public class CommentListAdapter extends BaseAdapter {
		Context context = null;
		private LayoutInflater inflater = null;

		public CommentListAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The extra 1 is the message row, so an empty comment list still gives a count of 1.
			return commentModels.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Row 0 is the message, which has no CommentModel; comment i sits at position i + 1.
			if (position == 0)
				return null;

			return commentModels.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the list has no usable item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so each call inflates a fresh row from one of the two
			// layouts.
			View v = null;
			if (position == 0) // First item
			{
				v = inflater.inflate(R.layout.comment_message_item, null);
				ImageView ytThumb = (ImageView) v.findViewById(R.id.yt_player);
				ImageView ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
				ImageView ivPlay = (ImageView) v.findViewById(R.id.iv_play);
				TextView tvLikes = (TextView) v.findViewById(R.id.tv_likes);
				TextView tvComents = (TextView) v.findViewById(R.id.tv_comments);
				ImageView ivUserPhoto = (ImageView) v.findViewById(R.id.iv_avator);
				TextView tvUserName = (TextView) v.findViewById(R.id.message_sender_name);
				TextView tvSentOn = (TextView) v.findViewById(R.id.message_sent_time);
				TextView tvMessage = (TextView) v.findViewById(R.id.message_text);
				tvMessage.setTypeface(typeFace);

				tvUserName.setText(feedModel.getFromUserName());
				tvSentOn.setText(feedModel.getMessageSentTime());
				tvMessage.setText(feedModel.getMessageText());

				String userImage = feedModel.getFromUserImage();
				// getFromUserImage must not be null here; an empty value leaves the avatar view as
				// the layout set it.
				if (!userImage.equals("")) {

					Picasso.with(context).load(userImage).placeholder(R.drawable.lean_logo).into(ivUserPhoto);
				}

				if (feedModel.getLikeCnt() > 0)
					tvLikes.setText(String.format("%d", feedModel.getLikeCnt()));
				else
					tvLikes.setText("");

				if (feedModel.getCommentCnt() > 0)
					tvComents.setText(String.format("%d", feedModel.getCommentCnt()));
				else
					tvComents.setText("");

				// Set image or video to display
				RelativeLayout rvContainer = (RelativeLayout) v.findViewById(R.id.rv_container);
				Button btnLike = (Button) v.findViewById(R.id.btn_like);
				Button btnComment = (Button) v.findViewById(R.id.btn_comment);
				Button btnShare = (Button) v.findViewById(R.id.btn_share);
				Button btnEdit = (Button) v.findViewById(R.id.btn_edit);

				String imagePath = feedModel.getImagePath();
				String videoId = feedModel.getVideoId();
				// An image takes precedence over a video, and when neither is set the whole media
				// container is hidden.
				if (imagePath != null && !imagePath.equals("")) {
					ivPhoto.setVisibility(View.VISIBLE);
					ytThumb.setVisibility(View.GONE);
					ivPlay.setVisibility(View.GONE);

					ViewGroup.LayoutParams lParams = ivPhoto.getLayoutParams();
					// The photo spans the display width minus 40 and keeps the model's ratio; for
					// example, 1080 wide with ratio 0.75 gives 1040 by 780.
					int width = Utilities.getDeviceDisplayWidth(context) - 40;
					lParams.width = width;
					lParams.height = (int) (width * feedModel.getImageRatio());
					ivPhoto.setLayoutParams(lParams);
					Picasso.with(context).load(imagePath).placeholder(R.drawable.lean_logo).into(ivPhoto);
				} else if (videoId != null && !videoId.equals("")) {
					ivPhoto.setVisibility(View.GONE);
					ivPlay.setVisibility(View.VISIBLE);
					ytThumb.setVisibility(View.VISIBLE);

					// Load the video thumbnail
					Log.d("Youtube Thumbnail", "https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
					// The thumbnail URL is built from the video id alone.
					Picasso.with(context).load("https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg")
							.placeholder(R.drawable.lean_logo).into(ytThumb);
					ivPlay.setTag(videoId);
					ivPlay.setOnClickListener(MessageDetailsActivity.this);
				} else {
					rvContainer.setVisibility(View.GONE);
					ivPhoto.setVisibility(View.GONE);
					ytThumb.setVisibility(View.GONE);
					ivPlay.setVisibility(View.GONE);
				}

				if (feedModel.getLikeCnt() > 0)
					tvLikes.setText(String.format("%d", feedModel.getLikeCnt()));
				else
					tvLikes.setText("");

				if (feedModel.getCommentCnt() > 0)
					tvComents.setText(String.format("%d", feedModel.getCommentCnt()));
				else
					tvComents.setText("");

				btnLike.setOnClickListener(MessageDetailsActivity.this);
				btnComment.setOnClickListener(MessageDetailsActivity.this);
				btnShare.setOnClickListener(MessageDetailsActivity.this);
				btnEdit.setOnClickListener(MessageDetailsActivity.this);
				
				// The edit button shows only when the current user sent the message.
				if(feedModel.getMessageSenderId() == Integer.parseInt(current_user_id))
					btnEdit.setVisibility(View.VISIBLE);
				else
					btnEdit.setVisibility(View.GONE);
			} else {
				v = inflater.inflate(R.layout.comment_item, null);

				// Odd positions get the grey background, so the first, third and fifth comments
				// are shaded and the others keep the layout's default.
				if (position % 2 != 0)
					v.setBackgroundResource(R.drawable.middle_grey);

				// Map the comment model into the row
				CommentModel model = commentModels.get(position - 1);

				ImageView ivUserPhoto = (ImageView) v.findViewById(R.id.iv_avator);
				TextView tvUserName = (TextView) v.findViewById(R.id.comment_sendr_name);
				TextView tvSentOn = (TextView) v.findViewById(R.id.comment_sent_time);
				TextView tvComment = (TextView) v.findViewById(R.id.tv_comment);

				Picasso.with(context).load(model.userImage).placeholder(R.drawable.lean_logo).into(ivUserPhoto);
				tvUserName.setText(model.userName);
				tvSentOn.setText(model.commentSentTime);
				tvComment.setText(model.comment);
			}

			// Rows are inflated with a null parent and so carry no list layout params; these make
			// each row full width and as tall as its content.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			return v;
		}
	}
}
