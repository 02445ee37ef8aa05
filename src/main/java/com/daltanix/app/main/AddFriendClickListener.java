/*
 * Reacts to a tap on a search row's add-friend button. It reads the user stored as the button's
 * tag and asks for login when signed out; otherwise it sends the request through
 * SearchAdapter.addFriendRequest.
 */
package com.daltanix.app.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

class AddFriendClickListener implements View.OnClickListener {

    final SearchAdapter adapter;
    
	AddFriendClickListener(final SearchAdapter searchAdapter) {
		this.adapter = searchAdapter;
	}

	@Override
    public void onClick(View view) {
        TextView addFriendButton = (TextView)view;
        // The tag is the row's TTUserRoomInfo, set in SearchAdapter.getView; a user id of zero or
        // below is ignored.
        TTUserRoomInfo userinfo = (TTUserRoomInfo)view.getTag();
        if(userinfo.getUserId() > 0)
        {
        	if(AppSettings.getInstance().isLoggedIn() == false) {
        		
       			CommonUtils.showHideLoginDialog(((Activity)adapter.fragment.searchActivity.context).findViewById(R.id.rootview), 
       					adapter.fragment.searchActivity.context);
       		} else {
       			//邀请
           		if(userinfo.getUserType() == 1 || userinfo.getUserType() == 0) {
           			// Only user types 0 and 1 send a request; type 3 rows, labelled as a join, do
           			// nothing here.
           			adapter.addFriendRequest(addFriendButton, userinfo);
           		}
       		}
        }
    }

}
