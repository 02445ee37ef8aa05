// Stand-in for the Weibo SDK 2.x SsoHandler: sign-in answers "cancelled" unless a test set the values it returns
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private static Bundle result;

	/** Test hook: the values (uid, access_token, expires_in...) authorize returns; null (the default) means cancelled. */
	public static void setTestResult(Bundle values) {
		result = values;
	}

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/**
	 * Opens no Weibo client or web sign-in, unlike the SDK.
	 */
	public void authorize(final WeiboAuthListener listener) {
		final Bundle answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/** No SSO screen is ever opened, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
