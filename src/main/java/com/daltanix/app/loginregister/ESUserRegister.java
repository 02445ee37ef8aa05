/*
 * Runs a phone-number registration screen: the user requests a check code for the number, enters
 * account, password and code, and submits. getCheckCodeData and onSubmitClick each check input
 * locally, post a JSON request through GalHttpRequest and handle the reply in a callback, showing
 * the shared ProgressHUD while waiting. A successful check-code reply starts a background
 * countdown thread that posts label updates to the Handler, which re-enables the code button when
 * the count ends. A successful registration reply saves auto-login preferences, stores the parsed
 * profile in AppSettings and opens ESRegistrationSuccess with the profile, invite tag and
 * recommended list.
 */
package com.daltanix.app.loginregister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.net.request.CheckCodeRequest;
import com.daltanix.app.api.request.OpenPlatformLoginRequest;
import com.daltanix.app.common.LOLProgressBar;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.UserInfoParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tools -　用户注册界面
 */
public class ESUserRegister extends Activity implements View.OnClickListener {
	private EditText edit_account, edit_pwd;			// 手机号，密码输入框
	private boolean bShowPwd = false;					// 显示密码图片开关
	private SharedPreferences autoLogin;				// 保存用户登陆信息对象
	private ImageView choice_imageview;					// 协议选择图片
	private String android_id;							// 移动设备标识码
	private TextView es_title_text;						// 页Title
	private TTUserInfo myProfile;						// 用户详细信息对象
	private ImageView backImageView;					// 返回按钮
	private Context context;							// 上下文
	private Dialog dlg;									// 对话框
	private String token;								// Token
	private ProgressHUD progressdialog;					// 加载对象
	/**
	 * Filled by setMyProfile from the server's loginResult, then serialized to JSON for the
	 * success screen.
	 */
	private ESMeInfo userInfo = new ESMeInfo();			// 用户详细信息
	/**
	 * Set only on a successful reply; loginRegisterSuccessActivity calls toString on it, so it
	 * must be assigned before that call.
	 */
	private JSONObject recommendedListResult;			// 被推荐用户信息
	/**
	 * Keeps 1 unless the registration reply supplies an inviteTag value.
	 */
	private int inviteTag = 1;							// 邀请标记
	
	private EditText checkCodeEdit;
	
	LOLProgressBar mProgressBar;
	
	// 验证码倒计时线程
		private Thread timeThread;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myProfile = new TTUserInfo();
		
		setContentView(R.layout.es_user_register);

		backImageView = (ImageView) findViewById(R.id.left_bt);
		backImageView.setClickable(true);
		edit_account = (EditText) findViewById(R.id.ms_edit_account);
		edit_pwd = (EditText) findViewById(R.id.ms_edit_pwd);
		
		es_title_text = (TextView) findViewById(R.id.es_title_text);
		es_title_text.setText(R.string.user_register_title);
		choice_imageview = (ImageView) findViewById(R.id.choice_image);
		
		// Sent raw and as an MD5 digest in the register request, and also written to preferences
		// and AppSettings.
		android_id = CommonUtils.getUuid(this);
		
		mProgressBar = (LOLProgressBar) findViewById(R.id.ms_rerification_btn);
		mProgressBar.setTextProgress(getString(R.string.ms_get_rerification));
		mProgressBar.setOnClickListener(this);
		findViewById(R.id.ms_register_btn).setOnClickListener(this);
		checkCodeEdit = (EditText) findViewById(R.id.lol_check_code_edit);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the countdown thread's current sleep and drops the reference so the activity
		// no longer holds it.
		stop();
	}
	
	/**
	 * Receives countdown messages from the thread started by start(), so the button label is
	 * changed on the thread that owns this Handler.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 291 carries the per-second label, for example the format filled with 59 on the
			// first tick.
			if (msg.what == 291) {
				String str = (String) msg.obj;

				if (str != null) {
					mProgressBar.setTextProgress(str);
				}
			} else if (msg.what == 292) {
				// Code 292 marks the end of the countdown; start() always sends a non-null string,
				// so the label is reset and the button enabled again.
				String str = (String) msg.obj;
				if (str != null) {
					mProgressBar.setTextProgress(getString(R.string.ms_get_rerification));
					mProgressBar.setEnabled(true);
				}
			}
		}

	};
	
	/**
	  * 点击back按钮返回事件
	  * @param v
	  */
	public void onBackClick(View v) {

		// 关闭输入板
		CommonUtils.closeBoard(this, v);
		finish();
	}
	
	/**
	 * 点击"注册"	事件
	 */
	public void onSubmitClick() {
		// Stops before any validation or request when there is no network.
		if (!CommonUtils.checkNetwork(this)) {
			Toast.makeText(this, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
			return;
		}
        
		String account = edit_account.getText().toString();
		String pwd = edit_pwd.getText().toString();

		CheckBox cb = (CheckBox) findViewById(R.id.es_check_region_arrow);
		/* 
		 * 判断用户是否同意服务条款
		 */
		if (!cb.isChecked()) {
			Toast.makeText(this, R.string.es_have_not_agreement_provision, Toast.LENGTH_LONG).show();
			return;
		}
		/*
		 * 判断账号是否为空
		 */
		if (account == null || 0 == account.length()) {
			// An account must be exactly 11 characters; empty input gets its own message before
			// the length check.
			Toast.makeText(this, R.string.es_user_account_null, Toast.LENGTH_LONG).show();
			return;
		} else if (account == null || 11 != account.length()) {
			CommonUtils.showToast(this, getString(R.string.ms_phone_eror));
			return;
		}
		
		//判断密码是否为空
		if (pwd == null || 0 == pwd.length()) {			
			Toast.makeText(this, R.string.es_user_account_pwd_null, Toast.LENGTH_LONG).show();
			return;
		} else if (pwd.length() < 6 || pwd.length() > 16) {		//判断密码长度是否符合要求
			// Passwords are accepted only with a length of 6 to 16 characters inclusive.
			Toast.makeText(this, R.string.es_password_warning, Toast.LENGTH_LONG).show();
			return;
		}
		
		// The device id goes out twice, raw and as an MD5 digest, while the password is sent only
		// as its MD5 digest.
		String deviceId = CommonUtils.getMD5Str(android_id);
		String password = CommonUtils.getMD5Str(pwd);
		OpenPlatformLoginRequest registerRequest = new OpenPlatformLoginRequest(false);
		registerRequest.setAccount(account);
		registerRequest.setPassword(password);
		registerRequest.setDeviceId(android_id);
		registerRequest.setDeviceIdMd5(deviceId);
		registerRequest.setCheckCode(checkCodeEdit.getText().toString());
		registerRequest.setChannelCode(CommonUtils.getChannelCode(this));

		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				registerRequest.getUrl());
		// The request body is the JSON built by OpenPlatformLoginRequest, including the check code
		// as typed.
		request.setPostJsonValueForKey(registerRequest.getPostJson());
		showLoadingView(getString(R.string.registering));
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String result) {
				try {
					// A reply that is not valid JSON hides the HUD and shows the no-network
					// message instead of being handled.
					JSONObject jsObject = new JSONObject(result);
					onReceiveRegisterMsg(jsObject);
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoadingView();
					Toast.makeText(ESUserRegister.this, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	protected void onReceiveRegisterMsg(JSONObject jsObject) {
		// The HUD is hidden first so every branch below, including errors, leaves it closed.
		hideLoadingView();
		if (jsObject != null) {
			int tag = ResponseHelper.getTag(jsObject);
			if (tag == 0) {
				try {
					// Preferences are written before the reply is parsed, so they stay saved even
					// if a later field is missing and the JSONException branch returns.
					saveAutoLoginData();
					setMyProfile(jsObject.getJSONObject("loginResult"));
					recommendedListResult = jsObject.getJSONObject("getRecommendedListResult");
					// getInt throws when inviteTag is absent, which skips navigation and shows the
					// network error.
					inviteTag = jsObject.getInt("inviteTag");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
					return;
				}
				loginRegisterSuccessActivity();
			} else if (tag == 100101) {
				// Tag 100101 shows the duplicate-account message and 100102 the registration-limit
				// message.
				Toast.makeText(this, R.string.es_duplicate_account, Toast.LENGTH_LONG).show();
			} else if (tag == 100102) {
				Toast.makeText(this, R.string.es_register_limit_hint, Toast.LENGTH_LONG).show();
			} else {
				String errmsg = ResponseHelper.getErrmsg(jsObject);
				// Any other tag shows the server's errmsg, or the no-network text when errmsg is
				// null or empty.
				Toast.makeText(this, errmsg == null || errmsg.length() <= 0 ? getString(R.string.es_error_no_network) : errmsg, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 注册成功	跳转到用户注册成功页面
	 */
	public void loginRegisterSuccessActivity() {
		
		Intent intent = new Intent();
		intent.setClass(this, ESRegistrationSuccess.class);
		
		Bundle bd = new Bundle();
		// The profile travels as a JSON string, which the Bundle accepts as a Serializable.
		bd.putSerializable("ESUserInfo", JSONUtils.ToJsonString(userInfo));
		bd.putInt("inviteTag", inviteTag);
		bd.putString("recommendedListResult", recommendedListResult.toString());
		
		intent.putExtras(bd);
		startActivity(intent);
		// RESULT_OK lets the activity that started this screen know registration succeeded before
		// it closes.
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 显示加载视图
	 */
	public void showLoadingView(String content) {
		// Cancelling the HUD closes the whole screen, not just the dialog.
		progressdialog = ProgressHUD.show(this, content, true, true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	
	/**
	 * 隐藏加载视图
	 */
	public void hideLoadingView() {
		if (progressdialog != null) {
			// Safe to call before any HUD was shown, since a null progressdialog is skipped.
			progressdialog.hide();
		}
	}
	
	/**
	 * 保存自动登录信息
	 */
	public void saveAutoLoginData() {
		// The account and password are read again from the input fields, so they match what was
		// just submitted.
		autoLogin = getSharedPreferences("autoLgion", Context.MODE_PRIVATE);
		String account = edit_account.getText().toString();
		String pwd = edit_pwd.getText().toString();
		SharedPreferences.Editor loginEditor = autoLogin.edit();
		loginEditor.putString("deviceUId", AppSettings.getInstance().getUid());
		loginEditor.putInt("loginType", -2);//登陆类型
		// Stores the MD5 digest of the password, the same form sent to the server, and login type
		// -2.
		loginEditor.putString("psword", CommonUtils.getMD5Str(pwd));
		loginEditor.putString("username", account);
		loginEditor.putString("android_id", android_id);
		// ISCHECK is committed through its own editor, before the editor holding the other values
		// commits.
		autoLogin.edit().putBoolean("ISCHECK", true).commit();
		loginEditor.commit();
	}
	
	/**
	 * 保存用户信息
	 * @param info 用户信息JSON对象
	 */
	public void setMyProfile(JSONObject info) {
		if (info != null) {
			// Parsing fills the shared userInfo object in place, so the same instance is later
			// sent to the success screen.
			UserInfoParser.fillMeInfo(info, userInfo);
			
			AppSettings.getInstance().setMeInfo(userInfo);
			// The open-platform uid is saved with -1 under both the AppSettings device uuid and
			// this screen's android_id.
			AppSettings.getInstance().saveOpenPlatformUid(AppSettings.getInstance().getDeviceUuid(), -1);
			AppSettings.getInstance().setMeInfo(userInfo);
			AppSettings.getInstance().saveOpenPlatformUid(android_id, -1);
			// myProfile is reloaded from AppSettings so it matches what was just stored.
			myProfile = AppSettings.getInstance().getMeInfo();
		}
	}
	
	/**
	 * Button事件监听	显示协议条款内容
	 * @param v 按钮对象
	 */
	public void OnAgreementProvisionClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ESAgreementProvision.class);
		startActivity(intent);
	}

	/**
	 * 总耗时
	 */
	private static final int TOTAL = 60;

	/**
	 * 　开始进度条动画
	 */
	public void start() {

		// A countdown already running leaves this call doing nothing, so repeated successful code
		// requests do not start a second thread.
		if (null == timeThread) {
			if (null == timeThread) {
				timeThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// count is decremented before use: the first tick shows 59 and progress
						// 100 - 59*100/60 = 2 by integer division, one second apart.
						int count = TOTAL;
						while (count >= 0) {
							count--;
							Message msg = Message.obtain();
							if (count > 0) {
								msg.what = 291;
								msg.obj = String.format(
										getString(R.string.ms_reget_code_format), count);
								handler.sendMessage(msg);

								int progress = 100 - count * 100 / TOTAL;
								mProgressBar.setProgress(progress);
							} else {
								// When count reaches 0 the bar is set full and code 292 tells the
								// Handler to restore the button.
								mProgressBar.setProgress(100);
								msg.what = 292;
								msg.obj = getString(R.string.ms_get_rerification);
								handler.sendMessage(msg);
								// stop() here interrupts this same thread and clears timeThread,
								// so start() can create a new countdown later.
								stop();
							}

							try {
								// The interrupt from stop() lands here and is swallowed; the loop
								// then goes on until count drops below zero.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}

						}
					}
				});
			}
			timeThread.start();
		}
	}

	/**
	 * 　暂停动画
	 */
	public void stop() {
		if (null != timeThread) {
			timeThread.interrupt();
			timeThread = null;
		}
	}
	
	private void getCheckCodeData() {
		// Reads the same account field as edit_account, looked up again by id.
		EditText phoneEdit = (EditText) findViewById(R.id.ms_edit_account);
		String phone = phoneEdit.getText().toString();
		// Uses the same 11-character rule as onSubmitClick, so an invalid number sends no code
		// request.
		if (phone == null || 11 != phone.length()) {
			CommonUtils.showToast(this, getString(R.string.ms_phone_eror));
			return;
		}
		
		CheckCodeRequest checkCodeRequest = new CheckCodeRequest();
		checkCodeRequest.setPhone(phone);
		// The type value tells the server the code is for registration.
		checkCodeRequest.setType("register");
		showLoadingView(getString(R.string.ym_wait));
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				checkCodeRequest.getUrl());
		request.setPostJsonValueForKey(checkCodeRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String result) {
				try {
					// The HUD is hidden before parsing, so it also closes when the reply is not
					// valid JSON.
					hideLoadingView();
					JSONObject jsObject = new JSONObject(result);
					int tag = ResponseHelper.getTag(jsObject);
					String errmsg = ResponseHelper.getErrmsg(jsObject);
					if (tag == 0) {
						// The button stays disabled until the countdown's final message re-enables
						// it.
						findViewById(R.id.ms_rerification_btn).setEnabled(false);
						start();
					} else if (tag == 301230) {
						// Tag 301230 shows the already-registered message for this phone number.
						CommonUtils.showToast(ESUserRegister.this,
								getString(R.string.task_phone_register_already));
					} else if (errmsg == null || errmsg.length() <= 0) {
						// Without a server message a generic failure text is shown; otherwise the
						// server's errmsg is shown as is.
						CommonUtils.showToast(ESUserRegister.this, getString(R.string.ms_reget_code_failed));
					} else {
						CommonUtils.showToast(ESUserRegister.this, errmsg);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the user sees no message and the button
					// stays enabled.
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only the code button and the register button are routed here, because onCreate sets this
		// listener on those two views.
		switch (v.getId()) {
		case R.id.ms_rerification_btn:
			getCheckCodeData();
			break;
		case R.id.ms_register_btn:
			onSubmitClick();
			break;

		default:
			break;
		}
	}
}
