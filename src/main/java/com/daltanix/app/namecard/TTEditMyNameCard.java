/*
 * Lets the signed-in user view and edit their nickname, signature, gender, birthday and city. On
 * create, the shared profile from AppSettings is copied into the working userInfo and drawn on
 * screen, and the user's meet props are fetched to label the encounter row. Each editor (text
 * dialogs, the time dialog, the gender dialog, and the city screen through onActivityResult)
 * writes only into userInfo and then calls UpdataMyinfo, which posts the editable fields together.
 * Only a success reply copies userInfo back into the shared profile; the error replies it handles
 * redraw the screen from that profile instead.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.protocol.request.MeetPropsRequest;
import com.daltanix.app.net.request.UpdateUserInfoRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.TTCityInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.TTComTimeDlg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class TTEditMyNameCard extends Activity {
	/**
	 * Working copy of the profile: edits land here first and reach AppSettings only through
	 * setUserInfo after the server accepts them.
	 */
	TTUserInfo userInfo = new TTUserInfo();
	TextView edit_nickname;
	TextView namecard_signature;
	TextView namecard_birthday;
	private TextView namecard_Cityname;
	Context mcontext;
	private Dialog mSelSexDlg;
	/**
	 * Pending gender choice while the gender dialog is open: true means man (gender 1), false
	 * means woman (gender 0).
	 */
	private boolean bChioceMan;
	
	private TextView es_namecard_gender;
	
	/**
	 * Set by showLoadingView; stays null until the first loading view is shown, which is why
	 * hideLoadingView checks it.
	 */
	private ProgressHUD progressdialog;
	/**
	 * Request code that onActivityResult uses to recognise the city picker's reply.
	 */
	public static final int NAMECARD_SELECTCITY = 3;

	public static final int NAMECARD_MEETPROP = 4;
	/**
	 * Filled from the meet-prop list reply or from a meet-prop result; the list handler also
	 * stores it in AppSettings.
	 */
	int meetPropId;
	String meetPropName;
	/**
	 * Created lazily on the first showTimeDlg call and reused afterwards, so its callback is set
	 * only once.
	 */
	TTComTimeDlg mTimeDlg;
	
	
	
	
	/**
	 * 初始化我的个人信息界面
	 */
	final void initMyInfoView() {
		// Reads from the shared profile rather than userInfo, so after a rejected update the
		// screen falls back to the last accepted values.
		edit_nickname.setText(AppSettings.getInstance().getMeInfo().getNickname());
		namecard_signature.setText(AppSettings.getInstance().getMeInfo().getSignature());
		// 性別
		if (AppSettings.getInstance().getMeInfo().getGender() == 0) {
			es_namecard_gender.setText(R.string.es_sex_woman);
		} else {
			es_namecard_gender.setText(R.string.es_sex_man);
		}
		namecard_birthday.setText(AppSettings.getInstance().getMeInfo().getBirthday());
	    
		// A city id of 0 means no city is set and shows the placeholder string. The name lookup
		// uses userInfo's city, so initUserInfo must run before this method.
		if ( AppSettings.getInstance().getMeInfo().getCity()!= 0 ){
			namecard_Cityname.setText( CommonUtils.getCityNameByID(this, userInfo.getCity() ) );
		}else{
			namecard_Cityname.setText( R.string.es_room_playtime_no );
		}
	}

	/**
	 * Copies the shared profile's fields, including both poster URLs, into userInfo so that later
	 * updates post the unchanged fields along with the edited one.
	 */
	private void initUserInfo() {

		userInfo.setNickname(AppSettings.getInstance().getMeInfo().getNickname());

		userInfo.setBirthday(AppSettings.getInstance().getMeInfo().getBirthday());
		userInfo.setGender(AppSettings.getInstance().getMeInfo().getGender());

		userInfo.setSignature(AppSettings.getInstance().getMeInfo().getSignature());
		userInfo.setCityName(AppSettings.getInstance().getMeInfo().getCityName());
		
		userInfo.setGender(AppSettings.getInstance().getMeInfo().getGender());
		userInfo.setCity(AppSettings.getInstance().getMeInfo().getCity());
		userInfo.setPoster_128_url(AppSettings.getInstance().getMeInfo().getPoster_128_url());
		userInfo.setPoster_272_url(AppSettings.getInstance().getMeInfo().getPoster_272_url());
	}

	/**
	 * Shows a loading view, posts the user id, and labels the encounter row from the reply's
	 * propList. Each entry overwrites meetPropId and meetPropName, so the last entry with a name
	 * wins: for two entries named A then B, the row shows B and AppSettings keeps B with its id.
	 */
	private void postMeetProps() {
		showLoadingView("正在加载");
		final MeetPropsRequest meetPropRequest = new MeetPropsRequest();
		meetPropRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, meetPropRequest.getUrl());
		request.setPostJsonValueForKey(meetPropRequest.getPostJson());
		
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			private void onReceivePropMsg(JSONObject obj) {
				if (obj == null)
					return;
				TextView ownName = (TextView) findViewById(R.id.es_name_card_encount_name);

				// The loading view is hidden only once a parsed reply arrives; if the reply text
				// does not parse, textLoaded only prints the exception.
				hideLoadingView();
				int tag = ResponseHelper.getTag(obj);
				if (tag == 0) {
					if (obj.has("propList")) {
						try {
							JSONArray array = obj.getJSONArray("propList");
							// A missing or empty propList array leaves the cached room name in
							// AppSettings untouched and shows the placeholder text.
							if (null == array || 0 == array.length()) {
								ownName.setText("暂无");
								return;
							}
							for (int i = 0; i < array.length(); i++) {
								// Reassigning obj drops the reference to the whole reply; only the
								// current entry is read from here on.
								obj = (JSONObject) array.get(i);

								if (obj.has("meetPropId")) {
									meetPropId = obj.getInt("meetPropId");
									
									
								}
								if (obj.has("meetPropName")) {
									meetPropName = obj.getString("meetPropName");
									ownName.setText(meetPropName);
									
									
									// Saved only when the entry has a name; an entry without
									// meetPropId is saved with the id left over from an earlier
									// entry.
									AppSettings.getInstance().setIndex(meetPropId);//开机遇加载默认id
									AppSettings.getInstance().setRoomName(meetPropName);//开机遇加载默认name
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Any nonzero tag shows the placeholder text but keeps the cached values in
					// AppSettings.
					ownName.setText("暂无");
				}
			}

			@Override
			public void textLoaded(String result) {
				try {
					onReceivePropMsg(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * setContentView must come before the findViewById calls, and initUserInfo before
	 * initMyInfoView, because the city lookup reads userInfo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_mynamecard_edit);
		TextView titleView = (TextView) findViewById(R.id.es_title_text);
		titleView.setText("我的资料");
		edit_nickname = (TextView) findViewById(R.id.edit_nickname);
		namecard_signature = (TextView) findViewById(R.id.eidt_namecard_signature_text);

		es_namecard_gender = (TextView) findViewById(R.id.es_namecard_gender);
		namecard_birthday = (TextView) findViewById(R.id.es_namecard_birthday);
		
		namecard_Cityname = (TextView) findViewById(R.id.es_name_card_city_name);

		TextView nick = (TextView) findViewById(R.id.tt_user_name_text);
		nick.setText(AppSettings.getInstance().getMeInfo().getName());
		mcontext = this;

		initUserInfo();
		initMyInfoView();

		// Seeds the pending gender choice from the shared profile: 0 maps to false (woman), any
		// other value to true (man).
		if (0 == AppSettings.getInstance().getMeInfo().getGender()) {
			bChioceMan = false;
		} else {
			bChioceMan = true;
		}
		// Shows the cached room name at once, and postMeetProps then replaces it when its reply
		// arrives.
		TextView ownname = (TextView) findViewById(R.id.es_name_card_encount_name);
		if (AppSettings.getInstance().getRoomName() == null) {
			ownname.setText("暂无");
		} else {
			ownname.setText(AppSettings.getInstance().getRoomName());
		}
		postMeetProps();
	}
	@Override
	public void onResume(){
		// Refreshes the encounter label from AppSettings each time the screen comes back to the
		// foreground; the null check covers a layout without that view.
		TextView ownname = (TextView) findViewById(R.id.es_name_card_encount_name);
		if (ownname != null) {
			if (AppSettings.getInstance().getRoomName() == null) {
				ownname.setText("暂无");
			} else {
				ownname.setText(AppSettings.getInstance().getRoomName());
			}
		}
		super.onResume();
	}

	public void onBackClick(View view) {
		this.finish();
	}

	/**
	 * 点击编辑昵称，跳出dialog
	 * 
	 * @param view
	 */
	public void OnEditNicknameClick(View view) {
		// The entered text is trimmed before the empty check, so input made only of spaces counts
		// as empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.es_nickname_edit_dialog, null);
		builder.setView(v);
		final EditText text = (EditText) v.findViewById(R.id.edit_nickname);
		builder.setPositiveButton(getResources().getString(R.string.es_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String name = CommonUtils.trim(text.getText().toString());
				if (name.length() == 0 || name == null) {
					Toast.makeText(mcontext, R.string.es_name_cant_null, Toast.LENGTH_LONG).show();
				} else {
					// On a valid name, the label and userInfo are updated before the request is
					// sent, so the label shows the new name even if the server later rejects it.
					edit_nickname.setText(name);
					userInfo.setNickname(name);
					UpdataMyinfo();
					CommonUtils.hideSoftInput(mcontext, text);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtils.hideSoftInput(mcontext, text);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 点击编辑签名，跳出dialog
	 * 
	 * @param view
	 */
	public void OnEditSignatureClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Reuses the nickname dialog layout: only the title and hint change, and the input field
		// keeps the id edit_nickname.
		View v = getLayoutInflater().inflate(R.layout.es_nickname_edit_dialog, null);
		TextView textView = (TextView) v.findViewById(R.id.es_title);
		textView.setText(R.string.es_edit_signature);
		builder.setView(v);
		final EditText text = (EditText) v.findViewById(R.id.edit_nickname);
		text.setHint(R.string.es_edit_signature_hint);
		builder.setPositiveButton(mcontext.getResources().getString(R.string.es_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String name = CommonUtils.trim(text.getText().toString());
				if (name.length() == 0 || name == null) {
					Toast.makeText(mcontext, R.string.es_edit_signature_null, Toast.LENGTH_LONG).show();
				} else {
					// Updates userInfo before the label and the request, in the same way as the
					// nickname dialog.
					userInfo.setSignature(name);
					namecard_signature.setText(name);
					UpdataMyinfo();
					CommonUtils.hideSoftInput(mcontext, text);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtils.hideSoftInput(mcontext, text);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Opens the city picker; its reply comes back through onActivityResult under
	 * NAMECARD_SELECTCITY.
	 */
	public void OnSelectCity(View view) {

		Intent intent = new Intent();
		intent.setClass(this, ESCitySetter.class);

		Bundle bundle = new Bundle();
		// 传递所有城市，否则只传递周边城市
		bundle.putBoolean("allCity", false);

		intent.putExtras(bundle);
		startActivityForResult(intent, NAMECARD_SELECTCITY);
	}

	public void OnSelectDate(View view) {
		showTimeDlg();
	}
	
	private DatePickerDialog.OnDateSetListener datePicDlgOnDateSelLis = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// 日期修改了后 更新 生日日期
			userInfo.setBirthday(Integer.toString(year) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(dayOfMonth));
			namecard_birthday.setText(userInfo.getBirthday());
			UpdataMyinfo();
		}
	};
	
	public void showTimeDlg() {
		Calendar calendar = Calendar.getInstance();

		// The callback is set only when the dialog is first built; later calls reuse both the
		// dialog and the callback.
		if (null == mTimeDlg) {
			mTimeDlg = new TTComTimeDlg(this, calendar);
			
			mTimeDlg.setCallBack(new CommonUtils.TTTimeChangCallBack() {
				
				@Override
				public void end() {
					if (null != mTimeDlg) {
						// The birthday string is joined from the dialog's start fields with "-"
						// and no zero padding, so month 3 and day 7 give the suffix "-3-7".
						userInfo.setBirthday(Integer.toString(mTimeDlg.start_year) + "-" + Integer.toString(mTimeDlg.start_monthOfYear) + "-" + Integer.toString(mTimeDlg.start_dayOfMonth));
						namecard_birthday.setText(userInfo.getBirthday());
						UpdataMyinfo();
					}
				}
			});
		}
		mTimeDlg.show();
		// setCancelable(false) is applied after show, so the user can leave the dialog only
		// through its own controls.
		mTimeDlg.setCancelable(false);
	}

	// 完善资料
	public void UpdataMyinfo() {
		// Editable fields come from userInfo, while the session values (uuid, token, style id,
		// user id) are read fresh from CommonUtils and AppSettings on each call.
		UpdateUserInfoRequest registerrequest = new UpdateUserInfoRequest();
		registerrequest.setUuid(CommonUtils.getUuid(this));
		registerrequest.setBirthday(userInfo.getBirthday());
		registerrequest.setCity(userInfo.getCity());
		registerrequest.setGender(userInfo.getGender());
		registerrequest.setSignature(userInfo.getSignature());
		registerrequest.setToken(AppSettings.getInstance().getToken());
		registerrequest.setStyleId(AppSettings.getInstance().getMeInfo().getStyleId());
		registerrequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		registerrequest.setNickname(userInfo.getNickname());

		GalHttpRequest request = null;
		request = GalHttpRequest.requestWithURL(this, registerrequest.getUrl());

		request.setPostJsonValueForKey(registerrequest.getPostJson());

		// The reply handler hides the loading view even when none was shown by this path;
		// hideLoadingView's null check allows that.
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String result) {
				try {
					onReceiveFollowViewsData(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void onReceiveFollowViewsData(JSONObject obj) {
				hideLoadingView();
				if (obj == null) {
					return;
				}
				int tag = ResponseHelper.getTag(obj);
				// Tag 0 means success: only now is userInfo copied into the shared profile.
				if (tag == 0) {
					setUserInfo(userInfo);
					CommonUtils.showToast(mcontext, "修改成功");

				} else if (tag == 301005) {
					// Tag 301005 asks for a new token. If the token refresh succeeds, the same
					// userInfo is posted again; if it fails, the stored user data is cleared. The
					// screen is redrawn at once, without waiting for that callback.
					CommonUtils.tokenChanged(mcontext, new CommonUtils.tokenChangeCallBack() {

						@Override
						public void end(boolean bSuc) {
							if (bSuc) {
								UpdataMyinfo();
							} else {
								CommonUtils.clearUserData(mcontext);
							}
						}
					});
					initMyInfoView();

				} else if (tag == 301000) {
					// Tag 301000 shows a failure toast and redraws the screen from the unchanged
					// shared profile.
					CommonUtils.showToast(mcontext, "修改失败");
					initMyInfoView();

				} else if (tag == 100104) {// 含有非法字符

					// Tag 100104 formats the returned banWord into the message; without that key,
					// neither a toast nor a redraw happens. Errors while reading the key are
					// swallowed.
					try {
						if (obj.has("banWord")) {
							CommonUtils.showToast(mcontext, String.format(mcontext.getString(R.string.ttc_ban_wards), obj.getString("banWord")));
							initMyInfoView();
						}
					} catch (Exception e) {

					}

				}
			}

		});
	}

	/**
	 * Copies the accepted values into the shared profile field by field; cityName is not among the
	 * fields copied.
	 */
	public void setUserInfo(TTUserInfo userinfo) {

		AppSettings.getInstance().getMeInfo().setCity(userinfo.getCity());
		AppSettings.getInstance().getMeInfo().setBirthday(userinfo.getBirthday());
		AppSettings.getInstance().getMeInfo().setNickname(userinfo.getNickname());
		AppSettings.getInstance().getMeInfo().setSignature(userinfo.getSignature());
		// Poster URLs are copied into userInfo by initUserInfo, so these keep the profile's
		// values.
		AppSettings.getInstance().getMeInfo().setPoster_128_url(userinfo.getPoster_128_url());
		AppSettings.getInstance().getMeInfo().setPoster_272_url(userinfo.getPoster_272_url());
		AppSettings.getInstance().getMeInfo().setGender(userinfo.getGender());

	}

	public void showLoadingView(String msg) {

		// Cancelling the loading view finishes the whole activity, not just the request.
		progressdialog = ProgressHUD.show(mcontext, msg, true, true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	public void hideLoadingView() {
		// Uses hide, not dismiss, so the same ProgressHUD object stays referenced until
		// showLoadingView replaces it.
		if (progressdialog != null) {
			progressdialog.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case NAMECARD_SELECTCITY: {

			switch (resultCode) {
			case RESULT_OK:

				// The city picker returns a TTCityInfo object under the key "cityId"; the city id
				// and name stored in userInfo both come from that object.
				Bundle extras = intent.getExtras();
				TTCityInfo cityinfo = new TTCityInfo();

				cityinfo = (TTCityInfo) extras.get("cityId");
				namecard_Cityname.setText(cityinfo.getName());
				userInfo.setCity(cityinfo.getCityId());
				userInfo.setCityName(cityinfo.getName());
				// After RESULT_OK, control falls through to the default break, so every other
				// result code skips the update.
				UpdataMyinfo();
			default:
				break;
			}
			break;
		}
		case NAMECARD_MEETPROP: {
			switch (resultCode) {
			case RESULT_OK:
				// Takes the meet prop from the "meetPropID" and "meetPropName" extras and updates
				// only the label and the fields of this screen; AppSettings is not written here.
				Bundle extras = intent.getExtras();
				meetPropId = extras.getInt("meetPropID");
				meetPropName = extras.getString("meetPropName");
				TextView ownName = (TextView) findViewById(R.id.es_name_card_encount_name);
				if (ownName != null) {
					ownName.setText(meetPropName);
				}
				break;

			default:
				break;
			}
		}

		default:
			break;
		}
	}

	/**
	 * Only flips the pending choice and the two icons inside the open gender dialog; userInfo
	 * changes only in OnBtnOK. Requires onSexClick to have created mSelSexDlg.
	 */
	public void onChoiceMan(View view) {
		if (bChioceMan != true) {
			bChioceMan = true;
			((ImageView) mSelSexDlg.findViewById(R.id.man_choice)).setImageResource(R.drawable.es_register_select);
			((ImageView) mSelSexDlg.findViewById(R.id.woman_choice)).setImageResource(R.drawable.es_register_unselected);
		}
	}

	/**
	 * Mirror of onChoiceMan for woman; nothing changes if woman is already chosen.
	 */
	public void onChoiceWoman(View view) {
		if (bChioceMan != false) {
			((ImageView) mSelSexDlg.findViewById(R.id.man_choice)).setImageResource(R.drawable.es_register_unselected);
			((ImageView) mSelSexDlg.findViewById(R.id.woman_choice)).setImageResource(R.drawable.es_register_select);
			bChioceMan = false;
		}
	}

	public void onSexClick(View view) {
		// A new dialog is built on each click, and its pending choice is seeded from userInfo, so
		// a choice cancelled earlier is discarded.
		mSelSexDlg = new Dialog(this, R.style.Theme_ESDialog);
		mSelSexDlg.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(this).inflate(R.layout.es_sex_select_window, null);
		ImageView man = (ImageView) v.findViewById(R.id.man_choice);
		ImageView woman = (ImageView) v.findViewById(R.id.woman_choice);
		mSelSexDlg.setContentView(v);
		if (userInfo.getGender() == 0) {
			bChioceMan = false;

			man.setImageResource(R.drawable.es_register_unselected);
			woman.setImageResource(R.drawable.es_register_select);
		} else {
			bChioceMan = true;

			man.setImageResource(R.drawable.es_register_select);
			woman.setImageResource(R.drawable.es_register_unselected);
		}

		mSelSexDlg.show();
	}

	/**
	 * Cancels without saving; bChioceMan keeps the last toggle, but onSexClick reseeds it next
	 * time.
	 */
	public void OnBtnCancel(View view) {
		mSelSexDlg.cancel();
	}

	public void OnBtnOK(View view) {
		// Maps the pending choice to a gender code: true to 1 (man), false to 0 (woman). The
		// branch below only updates the label from that code and then posts the change.
		userInfo.setGender(bChioceMan ? 1 : 0);
		mSelSexDlg.cancel();
		if (userInfo.getGender() == 0) {
			userInfo.setGender(0);
			es_namecard_gender.setText(R.string.es_sex_woman);
		} else {
			userInfo.setGender(1);
			es_namecard_gender.setText(R.string.es_sex_man);
		}
		UpdataMyinfo();
	}
}
