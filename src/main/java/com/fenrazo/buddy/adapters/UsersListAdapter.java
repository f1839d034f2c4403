/*
 * Shows searched users with an avatar, name and follow checkbox, and reports follow changes to a
 * listener. getView binds each row, storing its SearchUserModel in the checkbox tag with the
 * adapter itself as click listener. onClick reads the model back from the tag, copies the checkbox
 * state into isFollowed and passes the model to the listener given to the constructor.
 */
package com.fenrazo.buddy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrazo.buddy.R;
import com.fenrazo.buddy.model.SearchUserModel;
import com.fenrazo.buddy.views.DRMCircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UsersListAdapter extends BaseAdapter implements View.OnClickListener {

    ArrayList<SearchUserModel> userModels   = null ;
    Context context                         = null ;
    OnClickedUserAsFriendListner onClickedUserAsFriendListner = null ;

    public UsersListAdapter( Context context, ArrayList<SearchUserModel> userModels, OnClickedUserAsFriendListner
            onClickedUserAsFriendListner ){
        this.context            = context ;
        this.userModels         = userModels ;
        this.onClickedUserAsFriendListner = onClickedUserAsFriendListner ;
    }

    @Override
    public int getCount() {
        return userModels.size();
    }

    @Override
    public Object getItem(int position) {
        return userModels.get( position );
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Swaps the list the adapter reads and redraws every visible row from it.
     */
    public void setArrayList ( ArrayList<SearchUserModel> userModels ){

        this.userModels = userModels ;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchUserModel model = userModels.get( position ) ;
        View v = convertView;
        // A row the list view passes back is reused; its child views are still looked up on each
        // bind.
        if( v == null ){
            v = LayoutInflater.from( context ).inflate( R.layout.search_user_list_item, null) ;
        }

        // Both branches set the background, because a recycled row carries over its old one.
        if(position % 2 != 0) {
            v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.middle_grey));
        } else {
            v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.middle_white));
        }

        DRMCircleImageView ivUserImage  = ( DRMCircleImageView )v.findViewById( R.id.iv_avator );
        TextView tvUserName             = ( TextView )v.findViewById( R.id.tv_user_name );
        CheckBox chkFollowed            = ( CheckBox )v.findViewById( R.id.chk_followed );
        TextView tvFollowed             = ( TextView )v.findViewById( R.id.tv_followed );

        // An empty image string shows the placeholder, dropping any load the recycled view still
        // waits for; a null string throws.
        if(!model.userImage.equals("")){
            Picasso.with( context ).load( model.userImage ).placeholder(R.drawable.lean_logo).into(ivUserImage);
        } else {
            Picasso.with( context ).cancelRequest( ivUserImage );
            ivUserImage.setImageResource( R.drawable.lean_logo );
        }
        tvUserName.setText( model.fullName );
        // setChecked comes before the listener is set and does not fire onClick, which runs only
        // for user clicks.
        chkFollowed.setChecked( model.isFollowed );
        // The tag carries the model so onClick, shared by all rows, knows which user was clicked.
        chkFollowed.setTag( model );
        chkFollowed.setOnClickListener( this );

        return v ;


    }

    @Override
    public void onClick(View v) {

        // v is a checkbox here, since this listener is set only on chk_followed views.
        CheckBox chkFollowed = ( CheckBox )v ;
        SearchUserModel model = (SearchUserModel)v.getTag();

        // The model is changed in place, so the row shows the new state when it is bound again.
        model.isFollowed = chkFollowed.isChecked();

        // The listener must be non-null, or the click throws.
        onClickedUserAsFriendListner.onClickedUserAsFriend(model);

    }

    public interface OnClickedUserAsFriendListner {

        public void onClickedUserAsFriend( SearchUserModel user );
    }

}
