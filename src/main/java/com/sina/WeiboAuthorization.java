/*
 * Runs Weibo SSO through the given SsoHandler. On success it stores uid, token, absolute expiry
 * and nickname in AppSettings and in the preferences ESSinaShare reads, then reports the Weibo
 * login type. A result without uid, and a cancel, end silently.
 */
package com.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博授权：保存uid、token和有效期（绝对时间，毫秒），昵称存入RoomPoster，然后回调end(微博)
 */
public class WeiboAuthorization {
	/**
	 * ESSinaShare opens the same file and reads the keys written here.
	 */
	public static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	Context mcontext;
	SsoHandler mSsoHandler;

	public WeiboAuthorization(Context context, WeiboAuth weiboAuth, SsoHandler ssoHandler) {
		mcontext = context;
		mSsoHandler = ssoHandler;
	}

	public void authorize(final openPlatformAuthorizationCallBack back) {
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				String uid = values.getString("uid");
				if (uid == null) {// 授权失败
					return;
				}
				// Seconds become an end time in ms: 3600 at time T is stored as T + 3600000.
				long expires = System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in", "0")) * 1000L;
				AppSettings.getInstance().setWeiboUid(uid);
				AppSettings.getInstance().setWeiboToken(values.getString("access_token"));
				AppSettings.getInstance().setWeiboExpires(expires);
				AppSettings.getInstance().setRoomPoster(values.getString("userName"));// 微博昵称
				SharedPreferences.Editor editor = mcontext.getSharedPreferences(PREFERENCES_NAME,
						Context.MODE_APPEND).edit();
				editor.putString("uid", uid);
				editor.putString("access_token", values.getString("access_token"));
				editor.putLong("expires_in", expires);
				// commit writes before returning, so the token is saved before end is called.
				editor.commit();
				if (back != null) {
					back.end(UserLogin.LoginType_WEIBO);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
