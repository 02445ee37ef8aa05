/*
 * Handles the server reply to an add-friend request. It parses the text as JSON and reads its tag
 * with ResponseHelper. Depending on the tag it marks the row's button as added, shows a toast, or
 * hands off to CommonUtils.tokenChanged. The adapter supplies the fragment and activity context
 * used for toasts and strings.
 */
package com.daltanix.app.main;

import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements GalHttpLoadTextCallBack {

    final SearchAdapter adapter;
    final TextView button;
    
	AddFriendCallback(final SearchAdapter searchAdapter, final TextView button) {
		this.adapter = searchAdapter;
		this.button = button;
	}
	@Override
	public void textLoaded(String textString) {
		// A reply that is not valid JSON leaves json null and falls through to the failure toast
		// below.
		JSONObject json = null;
        try{
        	json = new JSONObject(textString); 
        }catch(JSONException ex){
            ex.printStackTrace();
        }
        
        if(json != null) {
        	int tag = ResponseHelper.getTag(json);
        			
        	if(tag == 0) {//成功
        		button.setText(R.string.es_addfriended);
        	} else if(tag == 100701 ) {
        		CommonUtils.showToast(adapter.fragment.searchActivity.context,
        				adapter.fragment.getString(R.string.es_addfriended));
        	} else if(tag == 100702) {//已经在列表中
        		button.setText(R.string.es_addfriended);
        		CommonUtils.showToast(adapter.fragment.searchActivity.context, adapter.fragment.getString(R.string.es_addfriended_inlist));
        	} else if(tag == 301005) {
            	// Tag 301005 shows no toast; it passes the activity context and a null second
            	// argument to tokenChanged.
            	CommonUtils.tokenChanged(adapter.fragment.searchActivity.context, null);
            } else {//失败
        		CommonUtils.showToast(adapter.fragment.searchActivity.context,
        				adapter.fragment.getString(R.string.es_addfriended_failed));
        	}
        }//end if(json!=null)
        else
        {
        	CommonUtils.showToast(adapter.fragment.searchActivity.context, adapter.fragment.getString(R.string.es_addfriended_failed));
        }
	}

}
