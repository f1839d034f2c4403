/*
 * Composes and sends a text, image or video post, which can also be a meal entry or a private
 * measurement for the trainer, through a SOAP web service. onCreate reads the post kind from the
 * launching intent, lays out the screen and prepares a Google account credential; onSend then
 * branches on that kind. An image is scaled, Base64-encoded and uploaded first, and the path the
 * server returns is attached to the follow-up message. A video goes through account picking and a
 * background upload service, whose completion broadcast, matched by a per-upload code, triggers
 * the message. Every background result is posted to one Handler, which dismisses the progress
 * dialog, starts the next request or finishes the activity.
 */
package com.fenrazo.buddy.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.fenrazo.buddy.R;
import com.fenrazo.buddy.dialog.SelectFriendsDlg;
import com.fenrazo.buddy.model.FriendModel;
import com.fenrazo.buddy.services.UploadService;
import com.fenrazo.buddy.utils.Auth;
import com.fenrazo.buddy.utils.LeanBuddyFonts;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.PrefManager;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SendUploadActivity extends Activity {

    EditText mEdtDescription;
    EditText mEdtCalories;
    EditText mEdtTodayMood;
    EditText mEdtTommorrowMood;
    LinearLayout lvMealPanel;

    /**
     * URI of the chosen media, taken from the intent data. It is used both to display the media
     * and as the source for image encoding or video upload, and it is replaced by the value saved
     * under "leam_cam" when the activity is restored.
     */
    Uri mFileUri;
    ImageView mIvImage;
    VideoView mVideoView;
    TextView tvTitle;
    TextView tvAddPeople;
    Button btnSend;
    Button btnAddPeople;
    /**
     * These are static, so they outlive this instance. init() reads them from preferences with the
     * current static value as the default, so a missing preference keeps whatever an earlier
     * instance loaded.
     */
    public static String current_user_id = null;
    public static String current_trainer_id = null;
    String description;
    SharedPreferences pref;
    ProgressDialog progressDialog;
    Typeface typeFace;
    boolean isMeasurment = false;
    boolean isMealScreen = false;
    /**
     * Post kind from the "SendMessageType" extra. onSend dispatches on it, and init() and
     * initControls() choose the layout from it.
     */
    int sendMessageType = 0;
    /**
     * Codes for handler messages. The callbacks of background requests send these codes so that
     * the work in handleMessage runs on the handler's thread.
     */
    final int SENT_MESSAGE = 1;
    final int ERROR_MESSAGE = 4;
    final int UPLOAD_IMAGE_MESSAGE = 8;
    final int GET_FRIENDS_MESSAGE = 9;
    /**
     * Server-side path returned by SaveUserImage. It stays null for text and video posts and is
     * passed unchanged to every send call.
     */
    String mImagePath;
    /**
     * Passed as the date argument of SaveUserImage. No code in this class assigns it, so it is
     * always sent as an empty string.
     */
    String dateForSendingToServer = "";
    /**
     * Height divided by width of the image, set by convertImageFile and sent with the message. It
     * stays 0 unless an image was encoded.
     */
    double imageRatio = 0;
    /**
     * Set by doneUploadVideo to the id from the upload broadcast, and empty for posts without a
     * video.
     */
    String youtubeId = "";

    /**
     * Filled by onSelectFriends from GetUserFollowings. getSelectedFriends reads each model's
     * isSelected flag to build the recipient list.
     */
    public ArrayList<FriendModel> friendsModels;

    /**
     * For Youtube Upload
     */

    private static final int REQUEST_ACCOUNT_PICKER = 1890;
    /**
     * Request codes for onActivityResult: one for the account picker and one for the consent
     * screen raised by the upload service.
     */
    private static final int REQUEST_AUTHORIZATION = 1891;
    String mChosenAccountName;
    GoogleAccountCredential credential;
    private UploadBroadcastReceiver broadcastReceiver;
    /**
     * Cleared when calories were already saved today. That hides the mood fields and makes
     * validateMealPanelValues skip their range checks.
     */
    boolean isShownMealPanel = true;

    public SendUploadActivity() {

    }

    /**
     * The intent extras are read before initControls() and init() because both branch on
     * isMeasurment, isMealScreen, sendMessageType and isContentUri. The credential is built after
     * the layout and takes the account name from the saved bundle or, on a fresh start, from
     * preferences. friendsModels starts empty so that getSelectedFriends works before the friend
     * list is ever loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.send_upload_activity);
        Intent intent = getIntent();
        mFileUri = intent.getData();
        isMealScreen = intent.getBooleanExtra("isMealScreen", false);
        isMeasurment = intent.getBooleanExtra("isMeasurement", false);
        sendMessageType = intent.getIntExtra("SendMessageType", 0);
        isContentUri = intent.getBooleanExtra("isContentUri", false);
        Log.d("SendUploadActivity", "isMealScreen:" + isMealScreen);
        Log.d("SendUploadActivity", "isMeasurement:" + isMeasurment);
        Log.d("SendUploadActivity", "sendMessageType:" + sendMessageType);
        initControls();
        init();
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(Auth.SCOPES));
        credential.setBackOff(new ExponentialBackOff());
        // On recreation the account name comes from the saved state bundle.
        if (savedInstanceState != null) {
            mChosenAccountName = savedInstanceState.getString("accountName");
        } else {
            loadAccount();
        }
        credential.setSelectedAccountName(mChosenAccountName);

        friendsModels = new ArrayList<FriendModel>();
    }

    /**
     * Binds the views and applies the font, then adjusts the form. The mood rows are hidden once
     * calories were saved today. Measurements go privately to the trainer, so they hide the
     * add-people controls and use a hint suited to either a text-only or a media measurement.
     */
    public void initControls() {
        typeFace = LeanBuddyFonts.getFont(this, "segoeprb.ttf");
        mEdtDescription = (EditText) findViewById(R.id.tv_description);
        mEdtDescription.setTypeface(typeFace);
        mVideoView = (VideoView) findViewById(R.id.myvideoview);
        mIvImage = (ImageView) findViewById(R.id.iv_uploaded);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(typeFace);
        tvAddPeople = (TextView) findViewById(R.id.tvAddPeople);
        tvAddPeople.setTypeface(typeFace);

        lvMealPanel = (LinearLayout) findViewById(R.id.lv_meal_panel);
        mEdtCalories = (EditText) findViewById(R.id.edt_calories);
        mEdtTodayMood = (EditText) findViewById(R.id.edt_today_mood);
        mEdtTommorrowMood = (EditText) findViewById(R.id.edt_tommorrow_mood);
        btnAddPeople = (Button) findViewById(R.id.btnAddPeople);
        /**
         *   If today is the day that save calories data then not need to show today moode and tommorrow mood
         */
        String today = Utilities.getCurrentDate();
        String savedMealCaloriesDate = PrefManager.readPrefString(this, "SavedCaloriesDate");
        // The date stored by sendMealScreen is compared with Utilities.getCurrentDate(), so only
        // the first meal post of a day asks for moods.
        if (savedMealCaloriesDate.equals(today)) {
            LinearLayout lvTodayMood = (LinearLayout) findViewById(R.id.lvTodayMood);
            LinearLayout lvTommorrowMood = (LinearLayout) findViewById(R.id.lvTommorrowMood);

            lvTodayMood.setVisibility(View.GONE);
            lvTommorrowMood.setVisibility(View.GONE);

            mEdtTodayMood.setVisibility(View.GONE);
            mEdtTommorrowMood.setVisibility(View.GONE);
            // The hidden mood fields hold "0" so that sendMealScreen can still parse them; with
            // the panel hidden, both moods are sent as 0.
            mEdtTodayMood.setText("0");
            mEdtTommorrowMood.setText("0");

            isShownMealPanel = false;
        }
        if (isMeasurment && sendMessageType == 0) {
            mEdtDescription.setHint("Private Message to Trainer: Enter body measurement in inches/cm (neck, shoulders, hips, waist, etc.)");
            tvAddPeople.setVisibility(View.GONE);
            btnAddPeople.setVisibility(View.GONE);
        } else if (isMeasurment && sendMessageType != 0) {
            mEdtDescription.setHint("Private Message to Trainer: For measurement purposes only.");
            tvAddPeople.setVisibility(View.GONE);
            btnAddPeople.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user and trainer ids, shows the media view that matches the post kind and sets the
     * title, with meal and measurement titles overriding the media title. A video starts playing
     * at once with its own media controls, while an image is shown downscaled by
     * Utilities.getScaledBitmap.
     */
    public void init() {
        pref = getSharedPreferences("lean_buddy_prefrences",
                Context.MODE_PRIVATE);
        current_user_id = pref.getString("current_user_id", current_user_id);
        current_trainer_id = pref.getString("current_trainer_id", current_trainer_id);
        Log.e("current user id is", current_user_id + "");
        // 0: text, 1: image, 2: video
        if (sendMessageType == 0) {
            mVideoView.setVisibility(View.GONE);
            mIvImage.setVisibility(View.GONE);
            tvTitle.setText("Post Message");

        } else if (sendMessageType == 2) {
            mIvImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);

            MediaController _mediaController = new MediaController(this);
            _mediaController.setAnchorView(mVideoView);
            _mediaController.requestFocus();
            mVideoView.setMediaController(_mediaController);
            mVideoView.setVideoURI(mFileUri);
            mVideoView.start();
            tvTitle.setText("Post Video");

        } else {
            mVideoView.setVisibility(View.GONE);
            mIvImage.setVisibility(View.VISIBLE);
            mIvImage.setImageBitmap(Utilities.getScaledBitmap(this, mFileUri, isContentUri));
            tvTitle.setText("Post Image");
        }

        if (isMealScreen) {
            lvMealPanel.setVisibility(View.VISIBLE);
            tvTitle.setText("Post Meal");
        } else if (isMeasurment) {
            tvTitle.setText("Post Measurement");
        }

        // The receiver is registered on every init() and listens for the upload result and for
        // auth requests sent by UploadService; onDestroy unregisters it.
        if (broadcastReceiver == null)
            broadcastReceiver = new UploadBroadcastReceiver();
        // Two actions are listened for: the upload-finished action, which carries the video id and
        // code, and the auth request, which carries an intent for this activity to start.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video is uploaded");
        intentFilter.addAction("com.google.example.yt.RequestAuth");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Load Google Account from sharedPreference.
     */
    public void loadAccount() {
        // Reads the account stored by saveAccount after an earlier pick. onSend still shows the
        // picker on every video send.
        mChosenAccountName = PrefManager.readPrefString(this, "google_account");
    }

    /**
     * Entry point from the send button. A video post first picks an account and uploads, an image
     * post uploads the image first, and a text post sends right away. Image and text posts show a
     * cancelable progress dialog that the handler later dismisses, and any other type value does
     * nothing.
     */
    public void onSend(View v) {
        if (sendMessageType == 2) {
            chooseAccount();

        } else if (sendMessageType == 1) {
            progressDialog = ProgressDialog.show(this, "", "Sending Message..", false, true);
            uploadImageToServer();

        } else if (sendMessageType == 0) {
            progressDialog = ProgressDialog.show(this, "", "Sending Message..", false, true);
            sendMessage();

        }


    }

    /**
     * Measurements are diverted to sendMeasurement. Otherwise it sends type id 4 from the user to
     * the trainer, with a day-month-year date and the image path, video id and ratio collected
     * earlier. When getSelectedFriends yields names, SendMessageMultiple goes to those users
     * instead and takes no trainer id or date. Both variants finish through
     * soapCallResponseListener.
     */
    public void sendMessage() {

        if (isMeasurment) {
            sendMeasurement();
            return;
        }
        String METHOD_NAME = "SendMessage";
        int fromUserId = Integer.parseInt(current_user_id);
        int toUserId = Integer.parseInt(current_trainer_id);
        int messageTypeId = 4;
        description = mEdtDescription.getText().toString();
        String messageText = description;
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(currentDate);

        SoapCallClass requestThread = new SoapCallClass();
        // An empty string means either that no friend or that every friend was chosen (see
        // getSelectedFriends), and both cases go through the single-recipient SendMessage call.
        String usernames = getSelectedFriends();
        if (usernames.equals("")) {
            requestThread.setSendMessageParams(METHOD_NAME, fromUserId, toUserId, messageTypeId, messageText, date, mImagePath, youtubeId, imageRatio, isMeasurment, soapCallResponseListener);
        } else {
            requestThread.setSendMultipleMessageParams("SendMessageMultiple", fromUserId, usernames, messageText, mImagePath, youtubeId, imageRatio, isMeasurment, soapCallResponseListener);
        }
        requestThread.start();
    }

    /**
     * Makes the same request as the single-recipient branch of sendMessage, but with type id 5 and
     * always addressed to the trainer alone; the friend list it computes is not passed to the
     * request.
     */
    public void sendMeasurement() {
        String METHOD_NAME = "SendMessage";
        int fromUserId = Integer.parseInt(current_user_id);
        int toUserId = Integer.parseInt(current_trainer_id);
        int messageTypeId = 5;
        description = mEdtDescription.getText().toString();
        String messageText = description;
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(currentDate);
        SoapCallClass requestThread = new SoapCallClass();
        getSelectedFriends();
        requestThread.setSendMessageParams(METHOD_NAME, fromUserId, toUserId, messageTypeId, messageText, date, mImagePath, youtubeId, imageRatio, isMeasurment, soapCallResponseListener);
        requestThread.start();
    }

    /**
     * Joins the user names of the selected friends with commas. With friends a, b and c, selecting
     * a and c builds "a,c," and the trailing comma is cut to give "a,c". Selecting all three, or
     * none, returns "", and so does an empty list, since 0 equals its size.
     */
    public String getSelectedFriends() {
        String usernames = "";
        int selectedCount = 0;
        for (int i = 0; i < friendsModels.size(); i++) {
            FriendModel model = friendsModels.get(i);
            if (model.isSelected) {
                selectedCount++;
                usernames = usernames + model.userName;
                usernames = usernames + ",";
            }
        }
        /** if select all friend then username will pass empty */
        if (selectedCount == friendsModels.size()) {
            usernames = "";
        } else if (usernames.length() > 0)
            usernames = usernames.substring(0, usernames.length() - 1);
        return usernames;
    }

    /**
     * Checks the meal fields in order and shows a toast for the first failure only. Calories must
     * be present and non-zero, and when the mood fields are shown, today's and tomorrow's moods
     * must each be from 1 to 10. For example, calories "450" with today "0" fails on today's
     * range, and tomorrow is never checked. It returns true only when every required check passes.
     */
    public boolean validateMealPanelValues() {
        boolean success = false;
        if (mEdtCalories.getText().toString().equals("")) {
            Toast.makeText(SendUploadActivity.this, "Calories should not be empty!",
                    Toast.LENGTH_SHORT).show();
        } else {
            int calories = Integer.parseInt(mEdtCalories.getText().toString());
            if (calories == 0) {
                Toast.makeText(SendUploadActivity.this, "Calories should not be 0!",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!isShownMealPanel) {
                    success = true;
                } else {
                    if (mEdtTodayMood.getText().toString().equals("")) {
                        Toast.makeText(SendUploadActivity.this, "Today Mood should not be empty!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        int todayFeel = Integer.parseInt(mEdtTodayMood.getText().toString());
                        if (todayFeel > 10 || todayFeel < 1) {
                            Toast.makeText(SendUploadActivity.this, "Today Mood should be the value of 1~10!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (mEdtTommorrowMood.getText().toString().equals("")) {
                                Toast.makeText(SendUploadActivity.this, "Tommorrow Mood should not be empty!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                int tommorrowFeel = Integer.parseInt(mEdtTommorrowMood.getText().toString());
                                if (tommorrowFeel > 10 || tommorrowFeel < 1) {
                                    Toast.makeText(SendUploadActivity.this, "Tommorrow Mood should be the value of 1~10!",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    success = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Runs after the meal image upload. If validation fails, it sends ERROR_MESSAGE so the
     * progress dialog closes and the user can correct the fields. On success, the current date is
     * stored under "SavedCaloriesDate" before the request starts, whatever the request's outcome,
     * which hides the mood fields the next time this screen opens on the same day.
     */
    public void sendMealScreen() {

        String METHOD_NAME = "SendMealScreen";
        int userId = Integer.parseInt(current_user_id);
        int trainerId = Integer.parseInt(current_trainer_id);
        if (!validateMealPanelValues()) {
            handler.sendEmptyMessage(ERROR_MESSAGE);
        } else {
            int calories = Integer.parseInt(mEdtCalories.getText().toString());
            int todayFeel = Integer.parseInt(mEdtTodayMood.getText().toString());
            int tommorrowFeel = Integer.parseInt(mEdtTommorrowMood.getText().toString());
            String usernames = getSelectedFriends();
            description = mEdtDescription.getText().toString();
            String messageText = description;

            SoapCallClass requestThread = new SoapCallClass();
            String savedCaloriesDate = Utilities.getCurrentDate();
            PrefManager.savePrefString(this, "SavedCaloriesDate", savedCaloriesDate);

            requestThread.setSendMealScreen(METHOD_NAME, userId, trainerId, usernames, messageText, mImagePath, youtubeId, imageRatio, calories, todayFeel, tommorrowFeel, soapCallResponseListener);

            requestThread.start();
        }
    }

    /**
     * Scales the image to 800 pixels wide while keeping its aspect, records that aspect in
     * imageRatio, and returns the PNG bytes as Base64 text. For example, a bitmap 1200 wide and
     * 1600 high gives a ratio of 1.333..., and the result is 800 by 1066 because the cast
     * truncates 1066.67.
     */
    public String convertImageFile() {
        Bitmap photo = Utilities.getScaledBitmap(this, mFileUri, isContentUri);
        imageRatio = (double) photo.getHeight() / photo.getWidth();

        int width = 800;
        int height = (int) (width * imageRatio);
        photo = Bitmap.createScaledBitmap(photo, width, height, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 70, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(),
                Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A granted consent retries uploadVideo with the same account. A picked account is applied
        // to the credential and saved before the upload starts, while cancelled or empty results
        // do nothing.
        if (requestCode == REQUEST_AUTHORIZATION && resultCode == RESULT_OK) {
            uploadVideo();
        } else if ((requestCode == REQUEST_ACCOUNT_PICKER) && (resultCode == RESULT_OK) && (data != null && data.getExtras() != null)) {
            String accountName =
                    data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                mChosenAccountName = accountName;
                credential.setSelectedAccountName(accountName);
                saveAccount();
                uploadVideo();
            }
        }
    }

    public void saveAccount() {
        // Lets loadAccount reuse this account name on a later fresh start.
        PrefManager.savePrefString(this, "google_account", mChosenAccountName);
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts from this app's process reach
     * it. An auth request carries an intent that is started under REQUEST_AUTHORIZATION, whose
     * result retries the upload, and an upload result passes the video id and code to
     * doneUploadVideo.
     */
    private class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.google.example.yt.RequestAuth")) {
                Log.d("Meal Activity", "Request auth received - executing the intent");
                Intent toRun = intent
                        .getParcelableExtra("com.google.example.yt.RequestAuth.param");
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            } else if (intent.getAction().equals("video is uploaded")) {
                String videoId = intent.getStringExtra("youtubeId");
                intent.getStringExtra("description");
                String randCode = intent.getStringExtra("randomCode");
                Log.d("Youtube Video url=", String.format("%s%s", "http://www.youtube.com/watch?v=", videoId));
                doneUploadVideo(videoId, randCode);
            }
        }

    }

    /**
     * Upload a video to the account that was picked
     */
    public void uploadVideo() {
        // Needs both an account and a media URI; without them nothing happens and no dialog is
        // shown. The code combines the description text with the current time so that
        // doneUploadVideo acts only on the broadcast for this upload. The progress dialog stays
        // open until the message sent after the upload returns.
        if (mChosenAccountName != null && mFileUri != null) {
            Calendar cal = Calendar.getInstance();
            randomCode = mEdtDescription.getText().toString() + cal.getTime().toString();
            Intent uploadIntent = new Intent(SendUploadActivity.this, UploadService.class);
            uploadIntent.setData(mFileUri);
            uploadIntent.putExtra("description", mEdtDescription.getText().toString());
            uploadIntent.putExtra("accountName", mChosenAccountName);
            uploadIntent.putExtra("randomCode", randomCode);
            startService(uploadIntent);
            Log.d("Youtube Upload", "Just started");
            progressDialog = ProgressDialog.show(this, "", "Sending Message...", false, true);
        }
    }

    /**
     * Code of the upload in progress. It is saved and restored with the instance state and
     * compared in doneUploadVideo.
     */
    String randomCode = "";

    private void chooseAccount() {
        // The picker intent comes from the credential, and onActivityResult receives the chosen
        // account under REQUEST_ACCOUNT_PICKER.
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Encodes the image and sends it to SaveUserImage on a request thread, together with the user
     * id and dateForSendingToServer. The image path in the response is kept, and
     * UPLOAD_IMAGE_MESSAGE then starts the actual post; an error only closes the dialog.
     */
    public void uploadImageToServer() {
        String endcodedImage = convertImageFile();

        String METHOD_NAME = "SaveUserImage";
        SoapCallClass requestThread = new SoapCallClass(METHOD_NAME, current_user_id,
                endcodedImage, dateForSendingToServer, new SoapCallResponseListener() {
            @Override
            public void soapCallResponse(SoapObject response) {
                mImagePath = ParseSoapResponses.parseImagePath(response);
                handler.sendEmptyMessage(UPLOAD_IMAGE_MESSAGE);
            }

            @Override
            public void soapCallError(String errorMessage) {
                handler.sendEmptyMessage(ERROR_MESSAGE);
            }
        });
        requestThread.start();

    }

    /**
     * Built as a field during construction, so it handles messages on the main thread, and the
     * request callbacks post to it instead of touching views themselves. SENT_MESSAGE ends the
     * screen, while ERROR_MESSAGE only dismisses the dialog and keeps the form.
     * UPLOAD_IMAGE_MESSAGE picks the follow-up send with meal taking precedence over measurement,
     * and GET_FRIENDS_MESSAGE opens the friend dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENT_MESSAGE: {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SendUploadActivity.this, "Message is just saved!", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
                case ERROR_MESSAGE: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
                case UPLOAD_IMAGE_MESSAGE: {

                    if (isMealScreen) {
                        Log.d("SendUploadActivity:", "sendMealScreen");
                        sendMealScreen();
                    } else if (isMeasurment) {
                        Log.d("SendUploadActivity:", "sendMeasurement");
                        sendMeasurement();
                    }
                    else {
                        Log.d("SendUploadActivity:", "sendMessage");
                        SendUploadActivity.this.sendMessage();
                    }
                }
                break;
                case GET_FRIENDS_MESSAGE: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SelectFriendsDlg dlg = new SelectFriendsDlg(SendUploadActivity.this);
                    dlg.show();
                }
                break;
            }
        }
    };

    /**
     * Shared by every message send; its callbacks only forward the outcome to the handler.
     */
    SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {
        @Override
        public void soapCallResponse(SoapObject response) {
            handler.sendEmptyMessage(SENT_MESSAGE);
        }

        @Override
        public void soapCallError(String errorMessage) {
            handler.sendEmptyMessage(ERROR_MESSAGE);
        }
    };

    boolean isContentUri = false;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The media URI is kept under "leam_cam" so that the recreated screen can still show and
        // upload the same file.
        if (mFileUri != null) {
            outState.putParcelable("leam_cam", mFileUri);
        }
        // The account and the running upload's code, so the recreated screen posts its result.
        outState.putString("accountName", mChosenAccountName);
        outState.putString("randomCode", randomCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so the restored URI and code replace the values set there, and later
     * broadcasts are compared against the code of the upload started before recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFileUri = savedInstanceState.getParcelable("leam_cam");
        randomCode = savedInstanceState.getString("randomCode");
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in init(), so upload broadcasts stop reaching this
        // instance once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSelectFriends(View v) {
        // Loads the user's followings behind a cancelable dialog and replaces friendsModels with
        // the parsed list, which drops any earlier selections; the handler then opens
        // SelectFriendsDlg. A failure only closes the dialog.
        progressDialog = ProgressDialog.show(this, "", "Please wait.", false, true);
        SoapCallClass requestThread = new SoapCallClass();
        String METHOD_NAME = "GetUserFollowings";
        requestThread.setGetUserFriends(METHOD_NAME, Integer.parseInt(current_user_id), new SoapCallResponseListener() {
            @Override
            public void soapCallResponse(SoapObject response) {
                friendsModels = ParseSoapResponses.parseGetUserFriends(response);
                Log.d("friendsModel", "Count:" + friendsModels.size());
                handler.sendEmptyMessage(GET_FRIENDS_MESSAGE);
            }

            @Override
            public void soapCallError(String errorMessage) {
                handler.sendEmptyMessage(ERROR_MESSAGE);
            }
        });
        requestThread.start();
    }

    public void doneUploadVideo(String videoId, String randCode) {
        // Broadcasts whose code differs from randomCode are ignored, so a finished upload
        // belonging to another request does not post here. On a match, the video id is attached
        // and sendMessage runs, and its callback closes the dialog opened by uploadVideo.
        if (randomCode.equals(randCode)) {
            youtubeId = videoId;
            sendMessage();
        }
    }
}
