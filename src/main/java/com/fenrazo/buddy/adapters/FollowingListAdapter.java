/*
 * Shows the users being followed as rows with name and location, and lets the user remove one.
 * Tapping a name stores that user's username in a shared constant and switches the tab host to its
 * first tab. Tapping a row's checkbox while online asks for confirmation. It then starts a
 * DeleteFollower server request, deletes the user from the local following and followers data,
 * drops the row and asks the owning screen to refresh. The server's answer comes back later
 * through soapCallResponse, which posts a code to the handler so it can show a success alert or a
 * failure toast.
 */
package com.fenrazo.buddy.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.TabGroupActivity;
import com.fenrazo.buddy.activities.FeedsActivity;
import com.fenrazo.buddy.activities.FollowersSettingActivity;
import com.fenrazo.buddy.dao.DataAccessFactory;
import com.fenrazo.buddy.model.FollowingModel;
import com.fenrazo.buddy.model.UserLeanBuddyModel;
import com.fenrazo.buddy.utils.Constants;
import com.fenrazo.buddy.utils.ParseSoapResponses;
import com.fenrazo.buddy.utils.SettingAdapterinterface;
import com.fenrazo.buddy.utils.SoapCallClass;
import com.fenrazo.buddy.utils.SoapCallResponseListener;
import com.fenrazo.buddy.utils.Utilities;
import com.fenrazo.buddy.widgets.FollowingListItem;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class FollowingListAdapter extends BaseAdapter implements
        SoapCallResponseListener {
    private ArrayList<FollowingModel> arraylistfollowring;
    ArrayList<FollowingModel> arrayListOfFollowing = null;
    Context context = null;
    private Activity activity;
    SharedPreferences pref;
    /**
     * username holds the name of the last contact removed, and the success alert reads it later.
     */
    String username,username1;
    String current_user_id;
    private SettingAdapterinterface adapternterface;
    String userid;

    /**
     * Shows the outcome of a DeleteFollower call: code 1 brings an alert naming the removed
     * contact, code 2 a toast. In both cases the list row is already gone by then.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final AlertDialog alertDialog1 = new AlertDialog.Builder(context)
                            .create();
                    alertDialog1.setTitle("Alert !");
                    alertDialog1.setMessage("'" + username + "'" + " removed successfully.");
                    alertDialog1.setButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog1.dismiss();
                                }
                            }
                    );

                    alertDialog1.show();
                    break;

                case 2:
                    Toast.makeText(context,
                            "Can not remove at this time, please try again later.", Toast.LENGTH_LONG)
                            .show();
                    break;
            }

        }
    };

    SoapCallResponseListener soapCallResponseListener = new SoapCallResponseListener() {
        @Override
        public void soapCallResponse(SoapObject response) {
            arraylistfollowring = ParseSoapResponses.parseGetFollowing(response);
        }

        @Override
        public void soapCallError(String errorMessage) {

        }
    };

    /**
     * The list is used by reference, so removals made in getView also change the caller's list.
     */
    public FollowingListAdapter(Activity activity,Context context,
                                ArrayList<FollowingModel> arrayListOfFollowing,
                                SettingAdapterinterface settingAdapterinterface) {
        this.adapternterface = settingAdapterinterface;
        this.activity = activity;
        this.context = context;
        this.arrayListOfFollowing = arrayListOfFollowing;
    }

    @Override
    public int getCount() {
        return arrayListOfFollowing.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListOfFollowing.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowingModel followingModel = arrayListOfFollowing
                .get(position);

        // A new row is built on each call, so the checkbox starts visible and each hide below
        // applies only to this row.
        final FollowingListItem followingListItem = new FollowingListItem(
                context);

        followingListItem.getFollowingName().setText(
                followingModel.getFullname());
        followingListItem.getFollowingAddress().setText(
                followingModel.getLocation());

        // The first row's checkbox is hidden when cases is 1, or when cases is 0 and that row
        // shows a non-empty location.
        if (position == 0 && FollowersSettingActivity.cases == 0 && !followingListItem.getFollowingAddress().getText().equals("")) {
            followingListItem.getCheckBox().setVisibility(View.GONE);
            Log.e("the adatper of following", ""+followingListItem.getFollowingAddress().getText());
        }

        if (position == 0 && FollowersSettingActivity.cases == 1) {
            followingListItem.getCheckBox().setVisibility(View.GONE);
        }

        // The name tap passes no data directly: it leaves the username in a shared constant and
        // switches to tab 0.
        followingListItem.getFollowingName().setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.FOLLOWER_FOLLOWING_USER_NAME = followingModel.getUsername();
                        TabGroupActivity.tabHost.setCurrentTab(0);
                    }
                });

        if (position == 0 && FollowersSettingActivity.cases == 0 && !followingListItem.getFollowingAddress().getText().equals("")) {
            followingListItem.getCheckBox().setVisibility(View.GONE);
        } else {
            // The listener is attached whenever the condition above fails. With cases 1 the first
            // row still gets one, even though its checkbox is hidden.
            followingListItem.getCheckBox().setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserLeanBuddyModel userLeanBuddyModel = new UserLeanBuddyModel();
                            userLeanBuddyModel.getUserId();
                            // The row's user id must parse as an int; otherwise the tap throws
                            // NumberFormatException before any dialog appears.
                            final int followerId = Integer.parseInt(followingModel
                                    .getUserId());
                            // Deleting needs a connection; offline taps only show a toast.
                            if (Utilities.isNetWorking(context)){
                                AlertDialog.Builder dialog = new AlertDialog.Builder(
                                        context);
                                dialog.setTitle("Alert!");
                                dialog.setMessage(
                                        "Are you sure you want to delete this contact?")
                                        .setCancelable(false)
                                        .setPositiveButton(
                                                "No", new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog, int id) {

                                                        dialog.dismiss();
                                                    }
                                                });
                                // The Yes choice is set as the negative button and No as the
                                // positive. Confirming starts the server call and, without waiting
                                // for its result, removes the contact from both local tables and
                                // from the list. The server outcome arrives later through
                                // soapCallResponse.
                                dialog.setNegativeButton(
                                        "Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                SoapCallClass requestThread = new SoapCallClass(followerId,
                                                        FollowingListAdapter.this, "DeleteFollower", Integer.parseInt(FeedsActivity.current_user_id));
                                                requestThread.start();
                                                Log.e("**************", "user id is" + FeedsActivity.current_user_id + " and the follower id is" + followerId);

                                                DataAccessFactory.getInstance( context ).deletefollowing(followingModel.getUserId());
                                                DataAccessFactory.getInstance( context ).deletefollowers(followingModel.getUserId());

                                                // The name is saved before removal so the success
                                                // alert can show it; position is the one captured
                                                // when this row was built.
                                                username = arrayListOfFollowing.get(position).getUsername();
                                                arrayListOfFollowing.remove(position);
                                                notifyDataSetChanged();

                                                // Lets the owning screen reload its data after the
                                                // local change.
                                                adapternterface.refreshList();

                                            }
                                        });
                                dialog.show();
                            }else{
                                Toast.makeText(context, "You can not delete while offline.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }

        // Even positions use the white background, odd ones the grey.
        if (position % 2 == 0) {
            followingListItem.getMainLayout().setBackgroundDrawable(
                    context.getResources().getDrawable(
                            R.drawable.middle_white_followers));
        } else {
            followingListItem.getMainLayout().setBackgroundDrawable(
                    context.getResources().getDrawable(
                            R.drawable.middle_grey_followers));
        }
        return followingListItem;
    }

    @Override
    public void soapCallResponse(SoapObject response) {
        Log.e("response from the server is", "" + response.toString());
        // Success means the response text contains the digit 1 anywhere, so a result of 10 or 21
        // also counts. Any other response sends code 2.
        if (response != null && response.toString().contains("1")) {
            handler.sendEmptyMessage(1);
        } else if (response != null && !response.toString().contains("1")) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void soapCallError(String errorMessage) {

    }
}
