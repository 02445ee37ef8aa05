/*
 * Drives the sign-in screen. A normal login hashes the typed password with MD5 and posts a
 * LoginRequest. The QQ and Weibo buttons run third-party authorization instead: its callback
 * copies a nickname, icon URL and uid from AppSettings into fields and posts a message to the
 * Handler, which builds the LoginRequest on the main thread. All three paths go through
 * onUserLogin and LoginTextCallback. Result code 0 stores the user info and auto-login data and
 * finishes with RESULT_OK. Code 100000 sends an open-platform registration whose reply flows
 * through RegisterTextCallback to onReceiveRegisterMsg and on to the recommendation screen.
 */
package com.daltanix.app.loginregister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.api.request.LoginRequest;
import com.daltanix.app.api.request.OpenPlatformLoginRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.UserInfoParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.daltanix.app.utils.JSONUtils;
import com.sina.WeiboAuthorization;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.qq.ESQQAuthorization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole login flow's state; mUuid, mOpenPlatformNickname and mOpenPlatformIconUrl are
 * set only in ESOpenPlatformAuthorization.end and are read later by the Handler, the registration
 * request and saveAutoLoginData.
 */
public class UserLogin extends Activity {

	protected Context mcontext = null;// Context
	static final int LoginSuccess = 0;// 登录成功
	Handler mHandler;// 异步通信
	private WeiboAuth mWeiboAuth;// 微博授权
	private SsoHandler mSsoHandler;// Weibo
	private ImageView backImageView;
	private EditText edit_account, edit_pwd;// 账号密码
	private String user_account;// 账号
	private String user_pwd, MD5pwds;// 密码
	private SharedPreferences autoLogin;// 保存自动登录的数据
	private JSONObject recommendedListResult;
	String android_id, mUuid, mOpenPlatformNickname, mOpenPlatformIconUrl;
	ApplicationInfo appinfo;
	private ProgressHUD progressdialog;
	/**
	 * These codes go to the server and into the auto-login preferences; LoginType_QQ (1) and
	 * LoginType_WEIBO (2) also serve as the Message.what values that handleMessage switches on.
	 */
	public static int LoginType_NORMAL = -2;
	public static int LoginType_QQ = 1;
	public static int LoginType_WEIBO = 2;
	/**
	 * Set by onLoginClick or by the two open-platform button handlers before any request is sent,
	 * because the registration request and saveAutoLoginData both read it.
	 */
	private int loginType;
	private ESMeInfo userInfo;// 我的账户信息

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_login);
		backImageView = (ImageView) findViewById(R.id.left_bt);
		backImageView.setClickable(true);
		edit_account = (EditText) findViewById(R.id.edit_account);// 帐号
		edit_pwd = (EditText) findViewById(R.id.edit_pwd); // 密码
		// Sent with every login request as the device id and also passed to saveOpenPlatformUid
		// after a successful login.
		android_id = CommonUtils.getUuid(this);// 获取设备的UUID
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.app-redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// onActivityResult forwards Weibo results to this handler, so it must exist before the
		// Weibo button can be tapped.
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		userInfo = new ESMeInfo();
		mcontext = this;
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread; end()
		// posts here rather than calling onUserLogin directly, and onUserLogin then shows a
		// dialog.
		mHandler = new Handler() {
					@Override
					public void handleMessage(final Message msg) {
						// The QQ request carries no account or password; its uuid is read from the
						// QQ open id in AppSettings at handling time, the same value end() copied
						// into mUuid.
						if (msg.what == LoginType_QQ) {// QQ登录成功，后台登录
							LoginRequest loginRequest = new LoginRequest();
							loginRequest.setChannelCode(CommonUtils
									.getChannelCode(mcontext));
							loginRequest.setLoginType(LoginType_QQ);
							loginRequest.setAppInfo(appinfo);
							loginRequest.setAndroidId(android_id);
							loginRequest.setUuid(AppSettings.getInstance()
									.getQqOpenId());
							onUserLogin(loginRequest);
						} else if (msg.what == LoginType_WEIBO) {// weibo登录成功
							LoginRequest loginRequest = new LoginRequest();
							loginRequest.setChannelCode(CommonUtils
									.getChannelCode(mcontext));
							loginRequest.setLoginType(LoginType_WEIBO);
							loginRequest.setAppInfo(appinfo);
							loginRequest.setAndroidId(android_id);
							// For Weibo the uuid is mUuid, which end() filled from getWeiboUid.
							loginRequest.setUuid(mUuid);
							onUserLogin(loginRequest);
						}
					}
				};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when an Intent came back; a result with null data is ignored.
		if (mSsoHandler != null && data != null) {// weibo登录的回调
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void onBackClick(View V) {// 点击返回
		this.finish();
	}

	/** 后台登录相关开始 */
	public void onLoginClick(View V) {// 点击登录按钮
		CommonUtils.hideSoftInput(this, edit_account);
		CommonUtils.hideSoftInput(this, edit_pwd);
		// Network is checked first, so the fields are not read or validated while offline.
		if (!CommonUtils.checkNetwork(this)) {
			Toast.makeText(this, R.string.es_error_no_network, Toast.LENGTH_LONG)
					.show();
		} else {
			user_account = edit_account.getText().toString();// 获取账号
			user_pwd = edit_pwd.getText().toString();// 获取密码
			// An empty account is reported before an empty password, so with both empty only the
			// account toast appears.
			if (user_account == null || user_account.length() == 0) {
				Toast.makeText(this, R.string.es_user_account_null,
						Toast.LENGTH_LONG).show();
			} else if (user_pwd == null || user_pwd.length() == 0) {
				Toast.makeText(this, R.string.es_user_account_pwd_null,
						Toast.LENGTH_LONG).show();
			} else {
				loginType = LoginType_NORMAL;// 使用的是普通方式登录
				// The hash is kept in a field because saveAutoLoginData stores it after the server
				// replies; only the hash is put into the request.
				MD5pwds = CommonUtils.getMD5Str(user_pwd);
				LoginRequest loginRequest = new LoginRequest();// 接口:参数：渠道号、帐号、MD5密码
				loginRequest.setChannelCode(CommonUtils.getChannelCode(mcontext));
				loginRequest.setAccount(user_account);
				loginRequest.setPassword(MD5pwds);
				loginRequest.setLoginType(LoginType_NORMAL);
				loginRequest.setAppInfo(appinfo);
				loginRequest.setAndroidId(android_id);
				onUserLogin(loginRequest);// App内部登录
			}
		}
	}

	/**
	 * The loading dialog is shown before the async request starts, so every outcome in the
	 * callbacks must hide it; cancelling it finishes this activity.
	 */
	final void onUserLogin(LoginRequest loginRequest) {// 登录Url请求
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				loginRequest.getUrl());
		request.setPostJsonValueForKey(loginRequest.getPostJson());
		showLoadingView();// 设置显示等待框
		request.startAsynRequestString(new LoginTextCallback(this));// 链接的回调
	}

	class LoginTextCallback implements GalHttpLoadTextCallBack {// 请求链接的回调
		UserLogin login;// UserLogin的实例
		public LoginTextCallback(UserLogin UserLogin) {// 构造函数，初始化
			this.login = UserLogin;
		}

		@Override
		public void textLoaded(String text) {
			// If the body is not valid JSON, the dialog is hidden and the no-network toast is
			// shown, so onReceiveLoginWSUrlMsg never gets null from here.
			try {
				JSONObject jsonobject = new JSONObject(text);
				login.onReceiveLoginWSUrlMsg(jsonobject);
			} catch (JSONException e) {
				e.printStackTrace();
				login.hideLoadingView();
				Toast.makeText(login, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Dispatches on ResponseHelper.getTag: 0 means logged in, 100000 means the open-platform user
	 * must be registered first, 100104 means disabled, and any other code is shown as a wrong
	 * account or password; a null object only hides the dialog.
	 */
	public void onReceiveLoginWSUrlMsg(JSONObject jsonobject) {// 接收登录WS返回的JSONOBect
		if (jsonobject != null) {
			int nResultCode = ResponseHelper.getTag(jsonobject);
			if (nResultCode == 0) {
				UserInfoParser.fillMeInfo(jsonobject, userInfo);
				AppSettings.getInstance().setMeInfo(userInfo);
				AppSettings.getInstance().saveOpenPlatformUid(
						AppSettings.getInstance().getDeviceUuid(), -1);
				hideLoadingView();
				AppSettings.getInstance().saveOpenPlatformUid(
						android_id, -1);
				// Auto-login data is saved before loginSuccess finishes the activity with
				// RESULT_OK.
				saveAutoLoginData();// 保存自动登录的数据
				CommonUtils.bindGexinRequest(this);
				loginSuccess();// 登录成功回到前一个activity
			} else if (nResultCode == 100000) {// 通过开放平台信息注册
				// The registration reuses the nickname, icon URL and uuid set in end(); loginType
				// tells the server which platform they came from.
				OpenPlatformLoginRequest openRequest = new OpenPlatformLoginRequest(
						true);// 接口:参数：渠道号、昵称、头像地址、uuid、accountType，loginType、设备号
				openRequest.setChannelCode(CommonUtils.getChannelCode(mcontext));
				openRequest.setNickname(mOpenPlatformNickname);
				openRequest.setIconUrl(mOpenPlatformIconUrl);
				openRequest.setUuid(mUuid);
				openRequest.setAccountType(0);
				openRequest.setLoginType(loginType);
				openRequest.setAndroidId(android_id);
				GalHttpRequest request = GalHttpRequest.requestWithURL(this,
						openRequest.getUrl());
				request.setPostJsonValueForKey(openRequest.getPostJson());
				// showLoadingView creates a new ProgressHUD and overwrites progressdialog, so the
				// current one is hidden first or it would stay on screen with no reference left.
				hideLoadingView();
				showLoadingView();
				request.startAsynRequestString(new RegisterTextCallback(this));// 链接的回调
			} else if (nResultCode == 100104) {// 帐号已禁用
				hideLoadingView();
				Toast.makeText(this, R.string.es_alreadry_disable,
						Toast.LENGTH_LONG).show();
			} else {
				hideLoadingView();
				Toast.makeText(this, R.string.es_account_pwd_wrong,
						Toast.LENGTH_LONG).show();
			}
		} else {
			hideLoadingView();
		}
	}
	/** 后台登录相关结束 */

	/** 点击两个登录按钮的回调 **/
	public void microbloggingButtonClick(View v) {
		// Set before authorization so the later login, registration and saved preferences all
		// carry the Weibo code.
		loginType = LoginType_WEIBO;// 类型为WEIBO
		WeiboAuthorization customAuthorization = new WeiboAuthorization(this, mWeiboAuth, mSsoHandler);
		customAuthorization.authorize(new ESOpenPlatformAuthorization(this));
	}

	public void qqLoginButtonClick(View v) {
		loginType = LoginType_QQ;
		new ESQQAuthorization(mcontext)
				.QQAuthorization(new ESOpenPlatformAuthorization(this));
	}

	/** 两个授权的回调都由ESOpenPlatformAuthorization处理 **/
	public class ESOpenPlatformAuthorization implements
			openPlatformAuthorizationCallBack {// 第三方授权登录的回调
		UserLogin login;// UserLogin实例

		public ESOpenPlatformAuthorization(UserLogin UserLogin) {// 构造函数初始化
			this.login = UserLogin;
		}

		@Override
		public void end(int type) {// 通知主activity
			// Any type other than 1 or 2 does nothing: no message is posted, no request is sent
			// and no dialog is shown.
			if (type == LoginType_QQ) {
				mOpenPlatformNickname = AppSettings.getInstance().getAccessKey();
				mOpenPlatformIconUrl = AppSettings.getInstance().getSecretKey();
				mUuid = AppSettings.getInstance().getQqOpenId();
				// what carries the login type that handleMessage switches on.
				Message msg = new Message();
				msg.what = LoginType_QQ;
				mHandler.sendMessage(msg);
			} else if (type == LoginType_WEIBO) {
				mOpenPlatformNickname = AppSettings.getInstance()
						.getRoomPoster();
				mOpenPlatformIconUrl = AppSettings.getInstance()
						.getRoomLanguage();
				mUuid = AppSettings.getInstance().getWeiboUid();
				Message msg = new Message();
				msg.what = LoginType_WEIBO;
				mHandler.sendMessage(msg);
			}
		}
	}

	/** 显示加载的等待框，并设置取消时动作 **/
	public void showLoadingView() {
		progressdialog = ProgressHUD
				.show(mcontext, getString(
						R.string.es_logining),//显示正在登录的字样
						true, true, false,
						new CancelListener(this));// 设置取消时的动作
	}

	/** 隐藏等待框 **/
	public void hideLoadingView() {
		// The same instance is only hidden here; the next showLoadingView replaces the reference.
		if (progressdialog != null) {
			progressdialog.hide();
		}
	}

	/** 取消监听的内部类 **/
	class CancelListener implements DialogInterface.OnCancelListener {
		UserLogin login;

		public CancelListener(UserLogin UserLogin) {
			this.login = UserLogin;
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// This is the outer UserLogin's finish, so cancelling closes the screen without
			// setting a result.
			finish();
		}
	}

	public void loginSuccess() {// 返回到前一个activity
		// Lets the caller that started this activity for a result know that login succeeded.
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void saveAutoLoginData() {// 保存自动登录的数据
		// Stored in the preference file "autoLgion"; the uid comes from AppSettings, and the
		// password and username keys hold the last values typed in onLoginClick, which stay null
		// after a purely open-platform login.
		autoLogin = getSharedPreferences("autoLgion", MODE_PRIVATE); // 自动登录的数据包
		SharedPreferences.Editor editSynch = autoLogin.edit();
		editSynch.putString("deviceUId", AppSettings.getInstance().getUid()); // 保存
		editSynch.putInt("loginType", loginType);
		editSynch.putString("psword", MD5pwds);
		editSynch.putString("username", user_account);
		editSynch.putString("android_id", android_id);
		editSynch.putString("uuid", mUuid);
		autoLogin.edit().putBoolean("ISCHECK", true).commit();
		editSynch.commit();// 提交修改
	}

	/** 注册Start **/
	public void onRegisterClick(View V) {
		// Finishing here means Back from the registration screen does not return to login.
		startActivity(new Intent().setClass(this, ESUserRegister.class));
		finish();
	}

	class RegisterTextCallback implements GalHttpLoadTextCallBack {
		UserLogin login;

		public RegisterTextCallback(UserLogin UserLogin) {
			this.login = UserLogin;
		}

		@Override
		public void textLoaded(String text) {
			try {
				JSONObject jsonobject = new JSONObject(text);
				login.onReceiveRegisterMsg(jsonobject);
			} catch (JSONException e) {
				e.printStackTrace();
				login.hideLoadingView();
				Toast.makeText(login, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void onReceiveRegisterMsg(JSONObject jsonobject) {
		// The dialog is hidden up front so that every branch below leaves it closed.
		hideLoadingView();
		if (jsonobject != null) {
			int nResultCode = ResponseHelper.getTag(jsonobject);
			// Success needs both loginResult and getRecommendedListResult; if either is missing,
			// the toast is shown and it returns without binding or navigation, but the auto-login
			// data has already been saved by then.
			if (nResultCode == 0) {// 注册成功返回我的个人信息，推荐列表
				try {
					saveAutoLoginData();// 注册成功保存登录的数据
					setMyProfile(jsonobject.getJSONObject("loginResult"));
					recommendedListResult = jsonobject
							.getJSONObject("getRecommendedListResult");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
					return;
				}
				CommonUtils.bindGexinRequest(this);
				loginRegisterSuccessActivity();// 显示推荐页
			} else if (nResultCode == 100101) {// 帐号重复
				Toast.makeText(this, R.string.es_duplicate_account,
						Toast.LENGTH_LONG).show();
			} else if (nResultCode == 100102) {// 注册次数受限
				Toast.makeText(this, R.string.es_register_limit_hint,
						Toast.LENGTH_LONG).show();
			} else {
				String errmsg = ResponseHelper.getErrmsg(jsonobject);
				Toast.makeText(this, errmsg == null || errmsg.length() <= 0 ? getString(R.string.es_error_no_network) : errmsg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 我的信息 **/
	public void setMyProfile(JSONObject jsonObject) {
		// A null argument leaves userInfo unchanged; otherwise userInfo is filled, stored in
		// AppSettings and then reloaded from AppSettings.getMeInfo.
		if (jsonObject != null) {
			UserInfoParser.fillMeInfo(jsonObject, userInfo);
			AppSettings.getInstance().setMeInfo(userInfo);
			AppSettings.getInstance().saveOpenPlatformUid(
					AppSettings.getInstance().getDeviceUuid(), -1);
			AppSettings.getInstance().setMeInfo(userInfo);
			AppSettings.getInstance().saveOpenPlatformUid(
					android_id, -1);
			userInfo = AppSettings.getInstance().getMeInfo();
		}
	}

	/** 显示推荐页 */
	public void loginRegisterSuccessActivity() {
		// userInfo is passed as a JSON string under "ESUserInfo" and the recommendation list as a
		// string under "recommendedListResult"; any exception is swallowed and this activity then
		// stays open.
		try {
			Intent intent = new Intent();
			intent.setClass(this, ESRegistrationSuccess.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ESUserInfo", JSONUtils.ToJsonString(userInfo));
			bundle.putString("recommendedListResult", recommendedListResult.toString());// 推荐列表
			intent.putExtras(bundle);
			startActivity(intent);
			finish();// 去推荐列表，结束本页面
		} catch (Exception e) {// 任意捕获
		}
	}
}
