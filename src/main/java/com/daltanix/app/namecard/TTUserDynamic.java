/*
 * Shows one dynamic post of a user: the title names the user, a content fragment lists the post,
 * and a bottom view takes comment input. Both objects arrive as intent extras and must be present
 * before onCreate builds the views. sendCommentaryData posts a comment with the signed-in user's
 * id and token. The JSON reply goes to onReceiveLoginUrlMsg, which refreshes the content fragment
 * on success. showHideLoginDialog brings up a login popup over the room root view.
 */
package com.daltanix.app.namecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.data.request.CommentRequest;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserDynamic extends FragmentActivity {
	private TextView activityTitle;
	private ESDynamicInfo dynamicInfo;
	private TTUserInfo userInfo;
	private ESDynomicActivityFrament contentFragment;
	private FrameLayout dynamicListView;
	private ESDynomicBottomView bottomView;
	private ESDynomicEmoView emoView;
	private RoomPoper roomPoper;

	/**
	 * Replaces whatever sits in the dynamic list container with a new fragment built from the
	 * current user and post.
	 */
	public void InintContentFragment() {
		this.contentFragment = null;
	 
			this.contentFragment = ESDynomicActivityFrament.newInstance(this.userInfo,this.dynamicInfo);

		getSupportFragmentManager().beginTransaction().replace(R.id.es_user_dynamic_listview, this.contentFragment).commitAllowingStateLoss();
	}

	public void onBackClick(View view) {
		// Hides the comment input's keyboard, then closes the activity.
		this.bottomView.hideSoftInput();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_dynamic);
		Bundle extras = getIntent().getExtras();
		// The extras are read as ready objects under the keys ESDynamicInfo and ESUserInfo, not as
		// JSON strings.
		this.dynamicInfo = ((ESDynamicInfo) extras.get("ESDynamicInfo"));
		this.userInfo = ((TTUserInfo) extras.get("ESUserInfo"));

		this.activityTitle = ((TextView) findViewById(R.id.es_title_text));
		this.dynamicListView = ((FrameLayout) findViewById(R.id.es_user_dynamic_listview));
		 String str = String.format(getResources().getString(R.string.es_dynamic_card), this.userInfo.getNickname());
		this.activityTitle.setText(str);
		this.emoView = ((ESDynomicEmoView) findViewById(R.id.emo_view));
		this.bottomView = new ESDynomicBottomView(this, findViewById(R.id.second_layout));
		this.roomPoper = new RoomPoper(findViewById(R.id.room_root));
		InintContentFragment();
	}

	/**
	 * Tag 0 means the comment was accepted, so the post list is reloaded; tag 301005 goes to the
	 * token-changed handler. Any other tag, or a null reply, shows a long failure toast, since a
	 * duration of 1 is Toast.LENGTH_LONG.
	 */
	public void onReceiveLoginUrlMsg(JSONObject response) {
		if (response != null) {
			int i = ResponseHelper.getTag(response);
			if (i == 0) {
				this.contentFragment.onRefresh();
				return;
			} else if (i == 301005) {
				CommonUtils.tokenChanged(this, null);
				return;
			} else {
				Toast.makeText(this, R.string.es_dynamic_comment_filed, 1).show();
				return;
			}
		}
		Toast.makeText(this, R.string.es_dynamic_comment_filed, 1).show();
	}

	/**
	 * Needs a signed-in user, as the id and token come from getMeInfo; the post's news id is sent
	 * both as the news id and as the original news id.
	 */
	public void sendCommentaryData(String content) {
		CommentRequest commentRequest = new CommentRequest();
		commentRequest.setContent(content);
		commentRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		commentRequest.setNewsId(dynamicInfo.getNewsId());
		commentRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		commentRequest.setOriginalNewsId(dynamicInfo.getNewsId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, commentRequest.getUrl());
		request.setPostJsonValueForKey(commentRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String msg) {				 
				try {
					JSONObject json = new JSONObject(msg);
					TTUserDynamic.this.onReceiveLoginUrlMsg(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showHideLoginDialog(boolean show) {
		// Passing false does nothing; the popup is rebuilt each time it is shown.
		if (show == true) {
			RoomLoginPop loginPop = new RoomLoginPop(this, this.roomPoper);
			roomPoper.init(loginPop, R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		}
		 
	}
}
