package com.daltanix.app.namecard;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.protocol.request.MeetPropsRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only name card for another user: it fills the fields from the user passed in the Intent,
 * then asks the server for that user's encounter props and shows one of them.
 */
public class TTOtherEidtNameCard extends Activity {
	public static final int NAMECARD_SELECTCITY = 3;
	/**
	 * Replaced in onCreate by the user parsed from the Intent extra.
	 */
	private TTUserInfo userInfo = new TTUserInfo();
	private TextView edit_nickname, namecard_signature, es_namecard_gender,
			namecard_birthday, namecard_Cityname;
	private ProgressHUD progressdialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_mynamecard_other_edit);
		// The launching Intent must carry a "userInfo" string extra holding TTUserInfo as JSON.
		userInfo = JSONUtils.FromJson(getIntent().getExtras()
				.getString("userInfo"), TTUserInfo.class);
		TextView title_text = (TextView) findViewById(R.id.es_title_text);
		title_text.setText(userInfo.getNickname());
		edit_nickname = (TextView) findViewById(R.id.edit_nickname);
		namecard_signature = (TextView) findViewById(R.id.eidt_namecard_signature_text);
		es_namecard_gender = (TextView) findViewById(R.id.es_namecard_gender);
		namecard_birthday = (TextView) findViewById(R.id.es_namecard_birthday);
		namecard_Cityname = (TextView) findViewById(R.id.es_name_card_city_name);
		// The views must be bound before initMyInfoView writes to them, and userInfo must be
		// parsed before postMeetProps reads its user id.
		initMyInfoView();
		postMeetProps();
	}

	// 初始化数据
	private void initMyInfoView() {
		edit_nickname.setText(userInfo.getNickname());
		namecard_signature.setText(userInfo.getSignature());
		// Gender 0 shows the woman label, and any other value shows the man label.
		if (userInfo.getGender() == 0) {
			es_namecard_gender.setText(R.string.es_sex_woman);
		} else {
			es_namecard_gender.setText(R.string.es_sex_man);
		}
		namecard_birthday.setText(userInfo.getBirthday());
		// City id 0 counts as unset and shows a fixed placeholder string instead of a city name.
		if (userInfo.getCity() != 0) {
			namecard_Cityname.setText(CommonUtils.getCityNameByID(this,
					userInfo.getCity()));
		} else {
			namecard_Cityname.setText(R.string.es_room_playtime_no);
		}
	}

	public void onBackClick(View v) {
		this.finish();
	}

	public void showLoadingView(String hint) {
		// Cancelling the dialog closes the whole activity, not just the dialog.
		progressdialog = ProgressHUD.show(TTOtherEidtNameCard.this, hint,
				true, true, false, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
	}

	public void hideLoadingView() {
		// Only hides a dialog that was shown before; nothing happens if none was created.
		if (progressdialog != null) {
			progressdialog.hide();
		}
	}

	private void postMeetProps() {
		showLoadingView("正在加载");
		MeetPropsRequest req = new MeetPropsRequest();
		req.setUserId(userInfo.getUserId());
		GalHttpRequest _request = GalHttpRequest.requestWithURL(this,
				req.getUrl());
		_request.setPostJsonValueForKey(req.getPostJson());
		_request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String o) {
				try {
					// If the body is not valid JSON, the error is only logged and the loading
					// dialog stays up.
					onReceivePropMsg(new JSONObject(o));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void onReceivePropMsg(JSONObject jobj) {
				if (jobj != null) {
					TextView text = (TextView) findViewById(R.id.es_name_card_encount_name);
					// The dialog is hidden for any parsed response, whether it succeeded or not.
					hideLoadingView();
					int tag = ResponseHelper.getTag(jobj);
					if (tag == 0) {
						try {
							// If propList is absent, the encounter label keeps its layout text.
							if (jobj.has("propList")) {
								JSONArray array = jobj.getJSONArray("propList");
								if (array != null && array.length() != 0) {
									// Each entry with a meetPropName overwrites the label, so the
									// last one wins: for entries A then B, B is shown.
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = (JSONObject) array
												.get(i);
										int id = 0;
										if (obj.has("meetPropId")) {
											id = obj.getInt("meetPropId");
										}
										if (obj.has("meetPropName")) {
											String name = obj
													.getString("meetPropName");
											text.setText(name);
										}
									}
								} else {
									text.setText("暂无");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Any non-zero tag shows the same placeholder as an empty list.
						text.setText("暂无");
					}
				}
			}
		});
	}

	/* 遭遇道具 */
	public void OnEncountProps(View v) {
	}
}
