/*
 * Runs the screen shown after registration: it reads the new user's profile JSON, an invite flag
 * and the recommended anchors from the launching intent, fills a grid of anchors to follow, and
 * lets the user pick a gender and, when the invite flag is 0, enter an invitation code. Pressing
 * complete fires two asynchronous posts: one follows the selected anchors, and one updates gender,
 * nickname and invitation code. The profile update's response stores the gender locally, then
 * either shows a one-time VIP dialog or closes the activity, with a shared-preferences flag
 * recording whether that dialog was already confirmed.
 */
package com.daltanix.app.loginregister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.net.request.FollowUsersRequest;
import com.daltanix.app.net.request.FollowViewsRequest;
import com.daltanix.app.net.request.UpdateUserInfoRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESRegistrationSuccess extends Activity {
	private String token;
	private ImageView backImageView;
	private TextView es_title_text;
	private ImageView man_choice_imageview;
	private ImageView woman_choice_imageview;
	private TextView user_id;
	private TextView username;
	/**
	 * true means man; gender 1 is man, 0 is woman, both in the request and in the local profile.
	 */
	boolean bChioceMan = true;
	EditText invitionEdit;
	Dialog  mVipDlg;
	private TTUserInfo myProfile = new TTUserInfo();
	/**
	 * Filled by setRecommendedList and handed as the same list to the adapter, which toggles each
	 * anchor's selection in place.
	 */
	private ArrayList recommendedList = new ArrayList();
	private String recommendedListResult;
	private GridView recommendedListView;
	private ESRecommendedListAdapter adapterListAdapter;
	private String android_id;
	ImageView clearView;
	/**
	 * Invite flag from the intent; a value of 0 makes the invitation code field visible.
	 */
	private int mInviteTag;
	private Context mcontext;
	private SharedPreferences minvitationcode;
	

	private void InitrecommendedListView() {	
		// Runs after setRecommendedList has filled the list, so the grid shows every parsed anchor
		// on its first layout.
		adapterListAdapter = new ESRecommendedListAdapter(this, recommendedList, recommendedListView);
		recommendedListView.setAdapter(adapterListAdapter);
	}
	
	private void requestLayoutFollowViewsData(){
		FollowViewsRequest followViewsRequest = new FollowViewsRequest();
		followViewsRequest.setUserId(myProfile.getUserId());
		followViewsRequest.setUuid(android_id);

		GalHttpRequest request = GalHttpRequest.requestWithURL(this,followViewsRequest.getUrl());
		request.setPostJsonValueForKey(followViewsRequest.getPostJson());
		// The response is parsed and passed to the callback's own empty onReceiveFollowViewsData,
		// which shadows the activity method of that name, so nothing further is done with it.
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			private void onReceiveFollowViewsData(JSONObject result) {
			}

			@Override
			public void textLoaded(String response) {
				try {
					JSONObject json = new JSONObject(response);
					onReceiveFollowViewsData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void UpdataMyinfo() {	
		
		UpdateUserInfoRequest registRequest = new UpdateUserInfoRequest();
		if (!bChioceMan) {
			registRequest.setGender(0);
		}else{
			registRequest.setGender(1);
		}
		// the invitation field only exists when the invitation layout was shown
		registRequest.setInvitationCode(invitionEdit != null ? invitionEdit.getText().toString() : "");
		registRequest.setUserId(myProfile.getUserId());
		registRequest.setNickname(myProfile.getNickname());
		registRequest.setUuid(android_id);
		// This token comes from the stored me-info, while followUsers uses the token read in
		// onCreate.
		registRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());

		GalHttpRequest request = GalHttpRequest.requestWithURL(this, registRequest.getUrl());
		request.setPostJsonValueForKey(registRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Here the name resolves to the activity's method, so the update response
					// drives both gender storage and the choice between the dialog and finishing.
					onReceiveFollowViewsData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void onReceiveFollowViewsData(JSONObject result){
		try{
			if(result!=null) {
				// A missing inviteTag throws, is caught below, and leaves the activity open with
				// the local gender unchanged.
				int inviteTag = result.getInt("inviteTag");
				if (!bChioceMan) {
					AppSettings.getInstance().getMeInfo().setGender(0);
				}else{
					AppSettings.getInstance().getMeInfo().setGender(1);
				}
				// The VIP dialog appears only when the stored status and the response flag are
				// both 0. For example, a first registration whose response has inviteTag 0 shows
				// it; once its OK saves status 1, later responses finish directly.
				if ((getInvitationCodeStatus() == 0) && (inviteTag == 0)){
					showVipDlg();
				} else {
					finish();
				}
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
	}
	
	public void followUsers() {
		FollowUsersRequest followUsersRequest = new FollowUsersRequest();
		// Reads the adapter's current selections, which are null when every anchor was deselected.
		followUsersRequest.setFollowIds(getFollowIds());
		followUsersRequest.setUserId(myProfile.getUserId());
		followUsersRequest.setToken(token);

		GalHttpRequest request = GalHttpRequest.requestWithURL(this, followUsersRequest.getUrl());
		request.setPostJsonValueForKey(followUsersRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String response) {
				try {
					JSONObject json = new JSONObject(response);
					onReceiveFollowResultData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}	
	
	private void onReceiveFollowResultData(JSONObject result) {
		
	}
	
	public String getFollowIds() {
		return adapterListAdapter.getFollowIds();
	}
	
	public int getInvitationCodeStatus(){
		SharedPreferences invitationcode_status = getSharedPreferences("invitationcode", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing was saved, which counts as the VIP dialog not yet confirmed.
		return invitationcode_status.getInt("invitation_code_status", 0);
	}
	
	public void onChoiceMan(View tempView) {
		// Acts only on a real change, swapping both marks so exactly one gender shows as selected.
		if (!bChioceMan) {
			bChioceMan = true;
			man_choice_imageview.setImageResource(R.drawable.es_register_select);
			woman_choice_imageview.setImageResource(R.drawable.es_register_unselected);
		}		
	}
	
	public void onChoiceWoman(View tempView) {
		if (bChioceMan) {
			bChioceMan = false;
			man_choice_imageview.setImageResource(R.drawable.es_register_unselected);
			woman_choice_imageview.setImageResource(R.drawable.es_register_select);
		}		
	}
	
	public void onCompleteClick(View tempView) {
		// Both requests start without waiting for each other; the follow result handler has an
		// empty body, so closing the screen depends on the profile update's reply alone.
		followUsers();
    	UpdataMyinfo();
	}
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_register_success);
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();	
		token = AppSettings.getInstance().getToken();
		String userInfo = bundle.getString("ESUserInfo");
		// The profile arrives as JSON under ESUserInfo and supplies the user id and nickname used
		// by every request.
		myProfile = JSONUtils.FromJson(userInfo, TTUserInfo.class); 	
		mInviteTag = bundle.getInt("inviteTag");
		recommendedListResult = bundle.getString("recommendedListResult");
	    setRecommendedList();  
		backImageView = (ImageView) findViewById(R.id.left_bt);
		es_title_text = (TextView) findViewById(R.id.es_title_text);
		man_choice_imageview = (ImageView) findViewById(R.id.man_choice);
		woman_choice_imageview = (ImageView) findViewById(R.id.woman_choice);
		user_id = (TextView) findViewById(R.id.user_id);
		username = (TextView) findViewById(R.id.username);
		recommendedListView = (GridView) findViewById(R.id.content);
		// Device id sent as the uuid in the follow-views and update requests.
		android_id = CommonUtils.getUuid(this);
		InitrecommendedListView();
		
		backImageView.setClickable(true);
		backImageView.setVisibility(View.GONE);
		
		es_title_text.setText(R.string.register_success_title);
		username.setText(myProfile.getNickname());
		user_id.setText(String.valueOf(myProfile.getUserId()));
		
		// With any other value the invitation layout is not made visible here, and invitionEdit
		// and clearView stay null.
		if (mInviteTag == 0) {
			RelativeLayout invitationLayout = (RelativeLayout) this
					.findViewById(R.id.es_invitation_layout);
			invitationLayout.setVisibility(View.VISIBLE);
			invitionEdit = (EditText) this
					.findViewById(R.id.es_invitation_edit);
			clearView = (ImageView) this
					.findViewById(R.id.es_invitation_clear);
			invitionEdit.addTextChangedListener(new ESTextWatcher());
		}
		mcontext = this;
		// Fired on every creation, independently of the complete button.
		requestLayoutFollowViewsData();
	}
	
	final class ESTextWatcher implements TextWatcher {
		@Override
		public final void afterTextChanged(Editable s) {
			// Shows the clear icon while text is present; tapping it empties the field, which
			// re-enters here with length 0 and hides the icon again.
			if (s.length() > 0) {
				clearView.setVisibility(View.VISIBLE);
				clearView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						invitionEdit.setText(null);
					}
				});
			} else {
				clearView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
	
	/**
	 * Persists the VIP confirmation flag that getInvitationCodeStatus reads; commit writes
	 * synchronously before the activity finishes.
	 */
	public void saveAutoLoginData(int invitation_code_status) {		
		minvitationcode = getSharedPreferences("invitationcode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = minvitationcode.edit();
		editor.putInt("invitation_code_status", invitation_code_status);
		editor.commit();
	}
	
	public void setRecommendedList(){
		try {
			JSONObject object = new JSONObject(recommendedListResult);
			// Expects a roomList array whose entries carry nickname, userId and poster_272_url. A
			// missing key in any entry throws and ends the loop, but anchors already added are
			// kept; for example, an error in the third entry leaves two.
			JSONArray roomsArray = object.getJSONArray("roomList");
			
			for (int i = 0; i < roomsArray.length(); i++) {
				JSONObject roomObject = (JSONObject) roomsArray.get(i);
				if (roomObject != null) {
					ESRecommendAnchor anchor = new ESRecommendAnchor();	
					anchor.setNickname(roomObject.getString("nickname"));
					anchor.setUserId(roomObject.getInt("userId"));
					anchor.setImageUrl(roomObject.getString("poster_272_url"));				
					recommendedList.add(anchor);	
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	public  void showVipDlg(){
		mVipDlg = new Dialog(this,R.style.Theme_ESDialog);
		// Touches outside the dialog do not close it, so the OK button is the path that records
		// the flag and finishes.
		mVipDlg.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.es_vip_dlg, null);
		mVipDlg.setContentView(view);
		View btn  = view.findViewById(R.id.ok_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the local profile with prop id 1001, then saves status 1 so the dialog is
				// not offered again.
				AppSettings.getInstance().getMeInfo().setPropId(1001);
				saveAutoLoginData(1);
				mVipDlg.dismiss();
				finish();

			}
		});
		mVipDlg.show();
	}
}
