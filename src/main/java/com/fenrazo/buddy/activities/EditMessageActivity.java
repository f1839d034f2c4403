/*
 * Edits an existing feed message, passed in as a FeedModel, and can replace its media with a
 * camera photo, a gallery image or a recorded video. onSubmit chooses one of three paths. An image
 * is Base64-encoded and sent with the SOAP call "SaveUserImage", and the returned path then goes
 * into "UpdateMessage". A video needs a Google account chosen through the picker; UploadService
 * then uploads it and broadcasts the result, which triggers "UpdateMessage" with the new video id.
 * With no new media, "UpdateMessage" is sent at once. SOAP callbacks post integer codes to
 * handler, which dismisses the progress dialog, shows toasts and finishes the activity.
 */
package com.fenrazo.buddy.activities;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.fenrazo.buddy.R;
import com.fenrazo.buddy.model.FeedModel;
import com.fenrazo.buddy.services.UploadService;
import com.fenrazo.buddy.utils.Auth;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;

public class EditMessageActivity extends Activity implements View.OnClickListener 
{
	/**
	 * The caller must put a FeedModel under this key; onCreate reads it with getSerializable and
	 * fills the text and media from it.
	 */
	public static final String FEED_MODEL_OBJECT = "feed_model_object";
	
	private ProgressDialog progressDialog = null;
	Button btnSend;
	EditText edtMessage;
	RelativeLayout rvContainer;
	ImageView ivPhoto, ivPlay;
	VideoView videoView;
	ImageView ytThumb;
	SharedPreferences pref;
	String current_user_id;
	
	Typeface typeFace;
	FeedModel feedModel;
	
	/**
	 * mUploadedImagePath starts as the feed's image path and is replaced by the server's path
	 * after an image upload; it is sent as the message's image in updateMessage.
	 */
	String mUploadedImagePath = "", dateForSendingToServer;
	/**
	 * Holds the video id of the message, either from the feed or from the "video is uploaded"
	 * broadcast.
	 */
	String videoId = "";
	/**
	 * After a capture or pick, at most one of these is set, because each result branch nulls the
	 * other; onSubmit checks the image first.
	 */
	Uri imageFileUri, videoFileUri;
	String mChosenAccountName;
	/**
	 * Height divided by width of the picked photo, used to keep its proportions when it is resized
	 * to 800 pixels wide.
	 */
	double imageRatio = 0;
	/**
	 * Codes posted to handler; handler also uses 2 (updated), 3 and 10 (not updated).
	 */
	final int UPLOAD_IMAGE_MESSAGE = 5;
	final int ERROR_MESSAGE = 4;
	
	/**
	 * Tags a video upload: sent to UploadService and compared with the value echoed back in the
	 * broadcast, so only this screen's upload updates the message.
	 */
	String randomCode = "";
	private UploadBroadcastReceiver broadcastReceiver;
	/**
	 * Request codes that tell the results apart in onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int VIDEO_REQUEST = 1889;
	private static final int REQUEST_ACCOUNT_PICKER = 1890;
	private static final int REQUEST_AUTHORIZATION = 1891;
	
	private static final int GALLERY_REQUEST = 1892;
	/**
	 * Passed to Utilities.getScaledBitmap: true for a gallery content Uri, false for the camera's
	 * file Uri.
	 */
	boolean isContentUri = false;
	
	GoogleAccountCredential credential;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_message);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		Bundle bundle = getIntent().getExtras();
		feedModel = (FeedModel) bundle.getSerializable(FEED_MODEL_OBJECT);
		
		pref = getSharedPreferences("lean_buddy_prefrences", MODE_PRIVATE);
		current_user_id = pref.getString("current_user_id", null);
		
		typeFace = LeanBuddyFonts.getFont(getApplicationContext(), "segoeprb.ttf");
		
		btnSend  = (Button) findViewById (R.id.btn_submit);
		edtMessage = (EditText) findViewById (R.id.edt_message);
		
		rvContainer =  (RelativeLayout) findViewById(R.id.rv_container);
		
		ytThumb = (ImageView) findViewById(R.id.yt_player);
		ivPhoto = (ImageView) findViewById (R.id.iv_photo);
		ivPlay = (ImageView) findViewById (R.id.iv_play);
		videoView = (VideoView) findViewById (R.id.videoView);
		
		videoView.setOnClickListener(this);
		
		edtMessage.setText(feedModel.getMessageText());
		
		mUploadedImagePath = feedModel.getImagePath();
		videoId = feedModel.getVideoId();
		
		// An existing image wins over a video when the feed has both.
		if (mUploadedImagePath != null && !mUploadedImagePath.equals("")) {
			ivPhoto.setVisibility(View.VISIBLE);
			ytThumb.setVisibility(View.GONE);
			ivPlay.setVisibility(View.GONE);
			Picasso.with(this).load(mUploadedImagePath).placeholder(R.drawable.lean_logo).into(ivPhoto);
		} else if (videoId != null && !videoId.equals("")){
			ivPhoto.setVisibility(View.GONE);
			
			ivPlay.setVisibility(View.VISIBLE);
			ytThumb.setVisibility(View.VISIBLE);
			// The YouTube thumbnail address is built from the video id.
			Log.d("Youtube Thumbnail", "https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
			Picasso.with(this)
					.load("https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg")
					.placeholder(R.drawable.lean_logo)
					.into(ytThumb);
			// The tag carries the video id to onClick, which opens the video page from it.
			ivPlay.setTag(videoId);
			ivPlay.setOnClickListener(this);
		}
		
		rvContainer.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		
		// Credential for the video upload account; the back-off object governs retries of its
		// requests.
		credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(Auth.SCOPES));
		credential.setBackOff(new ExponentialBackOff());
		
		if(broadcastReceiver==null)
		{
			broadcastReceiver=new UploadBroadcastReceiver();
		}
   		
		// One action carries an authorization intent from the upload, the other the id of a
		// finished video.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("video is uploaded");
		intentFilter.addAction("com.google.example.yt.RequestAuth");
		// The receiver is registered here and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.rv_container)
			onSelect();
		else if (v.getId() == R.id.btn_submit)
			onSubmit();
		else if (v.getId() == R.id.iv_play)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + v.getTag())));
	}
	
	public void onSelect() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_from_gallery),
				getResources().getString(R.string.take_video)};
		
		// Item indexes 0, 1 and 2 map to photo, gallery and video; index 0 starts checked.
		adb.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {		        
		        if (which == 0)
		        	onTakePhoto();
		        else if (which == 1)
		        	onChooseGallery();
		        else if (which == 2)
		        	onTakeVideo();
		        dialog.dismiss();
		    }
		});
		adb.setNegativeButton("Cancel", null);

		adb.show();
	}
	
	public void onTakePhoto() {
	    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	    // The camera always writes the same file name in the public Pictures folder, so each new
	    // photo replaces the previous one.
	    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mealpic.jpeg");
	    imageFileUri = Uri.fromFile(file);
	    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
	    
	    startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}
	
	public void onTakeVideo() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	    // With no app able to record video, nothing happens and no result arrives.
	    if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
	        startActivityForResult(takeVideoIntent, VIDEO_REQUEST);
	    }
	}
	public void onChooseGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("vnd.android.cursor.dir/image");
			intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, GALLERY_REQUEST);			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Your device doesn't support gallery images!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each branch needs RESULT_OK; a cancelled capture or pick leaves the earlier selection as
		// it was.
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
			// Clearing the video makes onSubmit take the image path.
			videoFileUri =  null;
			Log.d("Photo is just taken", getRealPathFromURI(imageFileUri));
			videoView.setVisibility(View.GONE);
    		ivPhoto.setVisibility(View.VISIBLE);
    		isContentUri = false;
    		ivPhoto.setImageBitmap(Utilities.getScaledBitmap(this, imageFileUri, false));
		} else if ( requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
			imageFileUri = data.getData();
			videoFileUri = null;
			videoView.setVisibility(View.GONE);
    		ivPhoto.setVisibility(View.VISIBLE);
    		ivPhoto.setImageBitmap(Utilities.getScaledBitmap(this, imageFileUri, true));
    		isContentUri = true;
			Log.d("Image is just choosen", getRealPathFromURI(imageFileUri));
		} else if ( requestCode == REQUEST_AUTHORIZATION && resultCode == Activity.RESULT_OK) {
			// Authorization was granted after the upload asked for it, so the upload is started
			// again.
			uploadVideo();
		} else if (requestCode == VIDEO_REQUEST && resultCode == RESULT_OK) {
			videoFileUri = data.getData();
			imageFileUri = null;
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);
			mediaController.requestFocus();
			videoView.setMediaController(mediaController);
			
			videoView.setVideoURI(videoFileUri);
			videoView.start();
			videoView.setVisibility(View.VISIBLE);
			Log.d("Video file is taken", getRealPathFromURI(videoFileUri));
        } else if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {
            String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                mChosenAccountName = accountName;
                credential.setSelectedAccountName(accountName);
                saveAccount(); 
                
                uploadVideo();
            }
        }
	}
	public String convertImageFile(){
		
		Bitmap photo = Utilities.getScaledBitmap(this, imageFileUri, isContentUri);
		// For example, a 1200×900 photo gives 0.75, so it is scaled to 800×600 below.
		imageRatio = (double)photo.getHeight() / photo.getWidth();
		int width = 800;
		int height = (int )(width * imageRatio);
		photo = Bitmap.createScaledBitmap(photo, width, height, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 70 does not change the output.
		photo.compress(Bitmap.CompressFormat.PNG, 70, baos);
		// Base64.DEFAULT breaks the output into lines; the whole string goes to the SOAP call as
		// it is.
		String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				
		return encodedImage;
	}
	
	public void saveAccount() {
		// Stored under "google_account", the same key loadAccount reads.
		PrefManager.savePrefString(this, "google_account", mChosenAccountName);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The Uris, the kind of image Uri, the chosen account and the upload's code are kept
		// across recreation, for example when the camera app takes the process away, so the
		// pending selection and upload survive.
		if (imageFileUri != null)
			outState.putParcelable("update_message_image", imageFileUri);
		if (videoFileUri != null)
			outState.putParcelable("update_message_video", videoFileUri);
		outState.putBoolean("isContentUri", isContentUri);
		outState.putString("accountName", mChosenAccountName);
		outState.putString("randomCode", randomCode);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Returns null when the key was not saved, since the Uris are only put when non-null.
		imageFileUri = savedInstanceState.getParcelable("update_message_image");
		videoFileUri = savedInstanceState.getParcelable("update_message_video");
		isContentUri = savedInstanceState.getBoolean("isContentUri");
		mChosenAccountName = savedInstanceState.getString("accountName");
		randomCode = savedInstanceState.getString("randomCode");
	}
	
	public void uploadVideo() {
		// Without both an account and a video, the call returns quietly and nothing is uploaded.
		if (mChosenAccountName == null || videoFileUri == null) {
			return;
		}
		Calendar cal = Calendar.getInstance();
		// The code is the message text followed by the current time as text, which keeps codes
		// from repeated uploads of the same text apart.
		randomCode = edtMessage.getText().toString() + cal.getTime().toString();
	
		Intent uploadIntent = new Intent(this, UploadService.class);
        uploadIntent.setData(videoFileUri);
        uploadIntent.putExtra("accountName", mChosenAccountName);
        uploadIntent.putExtra("description", edtMessage.getText().toString());
        uploadIntent.putExtra("randomCode", randomCode);
        startService(uploadIntent);
        
        Log.d("Youtube Upload", "Just started");		
	}
	
	private void chooseAccount() {
        // The account picker's result comes back as REQUEST_ACCOUNT_PICKER, which saves the
        // account and calls uploadVideo.
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }
	public void loadAccount() {
		mChosenAccountName = PrefManager.readPrefString(this, "google_account");
	}
	
	public void onSubmit() {
		
		// The dialog can be cancelled by the user; handler dismisses it on every outcome code
		// except UPLOAD_IMAGE_MESSAGE, which leads on to updateMessage.
		progressDialog = ProgressDialog.show(EditMessageActivity.this, "", "Updating message. Please wait..", false, true);
		
		if (imageFileUri != null) {
			uploadImageToServer();
			Log.d("Upload Image", "Uploading Image To Server!");
		}
		else if (videoFileUri != null) {
			// The video path asks for an account on every submit; the message itself is updated
			// only once the upload broadcast arrives.
			chooseAccount();
		}
		else {
			updateMessage();
		}
		
	}
	public void uploadImageToServer() {
		String endcodedImage = convertImageFile();
		String METHOD_NAME = "SaveUserImage";
		// The callbacks run on the request thread, so they only post codes to handler instead of
		// touching views.
		SoapCallClass requestThread = new SoapCallClass(METHOD_NAME, current_user_id, endcodedImage, dateForSendingToServer,
				new SoapCallResponseListener() {
			
			@Override
			public void soapCallResponse(SoapObject response) {
				// The new path is stored before the update message is posted, so updateMessage
				// sends it.
				mUploadedImagePath = ParseSoapResponses.parseImagePath(response);
				handler.sendEmptyMessage(UPLOAD_IMAGE_MESSAGE);
				
			}
			
			@Override
			public void soapCallError(String errorMessage) {
				handler.sendEmptyMessage(ERROR_MESSAGE);
				
			}
		});
		requestThread.start();
	}
	public void updateMessage() {
		String messageText = edtMessage.getText().toString();
		
		// Nulls become empty strings so the request always carries both media values.
		if (mUploadedImagePath == null)
			mUploadedImagePath = "";
		if (videoId == null)
			videoId = "";
		SoapCallClass requestThread = new SoapCallClass();
		// The message id from the passed FeedModel selects which message the server changes.
		requestThread.setUpdateMessageParams("UpdateMessage", feedModel.getMessageId(), messageText, mUploadedImagePath, videoId, soapCallResponseListener);
		requestThread.start();
	}
	
	SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {

		@Override
		public void soapCallResponse(SoapObject response) {
			
			// The outcome is found by searching the response text for fixed phrases.
			if (response.toString().contains("message was updated")){
				handler.sendEmptyMessage(2);
			} else if (response.toString().contains("Error in saving message"))
				handler.sendEmptyMessage(3);
			else {
				
				// Anything else is read as an image path; codes 3 and 10 close the dialog and tell
				// the user the message was not updated.
				mUploadedImagePath = ParseSoapResponses.parseImagePath(response);
				handler.sendEmptyMessage(10);
			}
		}

		@Override
		public void soapCallError(String errorMessage) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(ERROR_MESSAGE);
		}
	}; 
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so views, toasts and finish() can be
			// used here.
			switch (msg.what) {
			case UPLOAD_IMAGE_MESSAGE:
				updateMessage();
				break;
			case ERROR_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 2: {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(EditMessageActivity.this, "Message is updated!", Toast.LENGTH_LONG).show();
				// The caller receives RESULT_OK only when the server reported the update.
				setResult(RESULT_OK);
				finish();
				break;
			}
			case 3:
			case 10:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(EditMessageActivity.this, "Message is not updated!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Returns null when the query finds no row. A file: Uri, such as the camera's, has no provider
	 * to query, so its own path is returned.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String path = null;
	    String[] proj = { MediaStore.MediaColumns.DATA };
	    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    if (cursor == null)
	        return contentUri.getPath();
	    // An empty query result leaves path null.
	    if (cursor.moveToFirst()) {            
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
	        path = cursor.getString(column_index);
	    }
	    cursor.close();
	    return path;
	}
	
	private class UploadBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The upload needs the user's consent; running the carried intent returns
			// REQUEST_AUTHORIZATION, which retries uploadVideo.
			if(intent.getAction().equals("com.google.example.yt.RequestAuth"))
			{
				Log.d("Edit Message","Request auth received - executing the intent");

				Intent toRun = intent.getParcelableExtra("com.google.example.yt.RequestAuth.param");
				startActivityForResult(toRun, REQUEST_AUTHORIZATION);
			}
			else if(intent.getAction().equals("video is uploaded"))
			{
				videoId = intent.getStringExtra("youtubeId");
				Log.d("Youtube Video url=",String.format("%s%s", "http://www.youtube.com/watch?v=",videoId));
				// Clearing the image path makes the update send the video alone.
				mUploadedImagePath = "";
				ivPhoto.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				
				ivPlay.setVisibility(View.VISIBLE);
				ytThumb.setVisibility(View.VISIBLE);
				Log.d("Youtube Thumbnail", "https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
				Picasso.with(EditMessageActivity.this)
						.load("https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg")
						.placeholder(R.drawable.lean_logo)
						.into(ytThumb);
				
				// The echoed code lets a broadcast from another upload pass without changing this
				// message.
				String randCode = intent.getStringExtra("randomCode");
				
				// Only the upload started from this screen updates the message
				if (randomCode.equals(randCode))
					updateMessage();
			}
		}
    }
}
