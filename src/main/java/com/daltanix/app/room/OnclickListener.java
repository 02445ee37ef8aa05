/*
 * Handles taps on the action buttons of an expanded member row. The Integer tag each button got in
 * getView picks the action. The target member is looked up through the adapter's
 * getCurrentUserInfo at tap time, so a tap does nothing while no row is marked as expanded. Chat,
 * gift and name card go back to the adapter; add friend posts a request over HTTP, or shows the
 * login dialog when logged out.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.data.request.AddFriendRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.common.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class OnclickListener implements View.OnClickListener {
	final RoomGuardMemAdapter adapter;
	
	OnclickListener(RoomGuardMemAdapter adapter, RoomGuardMemAdapter adapter2) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		
		ESAudienceInfo currentUserInfo = adapter.getCurrentUserInfo();
		if(currentUserInfo == null) {
			return;
		}
		// Only Integer tags, as set in getView, choose an action; a tag of any other type ends the
		// click here.
		if(v.getTag() != null && (!(v.getTag() instanceof Integer))) {
			return;
		}
		int flag = (Integer)v.getTag();		
		if(flag == 1) {
			adapter.onChatTo(currentUserInfo);
		}
		else if(flag == 2) {
			adapter.onSendGift(currentUserInfo);
		}
		else if(flag == 6) {
			adapter.onStartNameCardActivity(currentUserInfo);
		}else if (flag==7){
			onAddFriends(currentUserInfo);
		}

		return;
	}

	private void onAddFriends(ESAudienceInfo currentUserInfo){
		if(!AppSettings.getInstance().isLoggedIn()){
			// The adapter's context is cast to Activity to find the room root view that the login
			// dialog is shown against.
			CommonUtils.showHideLoginDialog(((Activity)adapter.viewContext).findViewById(R.id.room_root), adapter.viewContext);
		}else{
			addFriendRequest(currentUserInfo);
		}
	}
	
	public void addFriendRequest(ESAudienceInfo currentUserInfo) {

		AddFriendRequest addFriendRequest = new AddFriendRequest();
		addFriendRequest.setFriendId(currentUserInfo.getUserId());
		// The request carries the logged-in user's token and ID, which is why onAddFriends checks
		// login before calling this.
		addFriendRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		addFriendRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(adapter.viewContext,addFriendRequest.getUrl());		
		request.setPostJsonValueForKey(addFriendRequest.getPostJson());
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				JSONObject addFriendJson = null;
				try {
					// Text that is not valid JSON leaves addFriendJson null, and that case ends in
					// the failure toast below.
					addFriendJson = new JSONObject(text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (addFriendJson != null) {
					// Result codes 0 and 100701 share the added message, 100702 shows the
					// already-in-list message, 301005 goes to tokenChanged with no toast, and any
					// other code shows the failure message.
					int flag = ResponseHelper.getTag(addFriendJson);
					if (flag == 0) {
						CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended));
					} else if (flag == 100701) {
						CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended));
					} else if (flag == 100702) {
						CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_inlist));
					} else if (flag == 301005){
						CommonUtils.tokenChanged(adapter.viewContext, null);
					}else{
						CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_failed));
					}
				} else {
					CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_failed));
				}

			}
		});
	}
}
