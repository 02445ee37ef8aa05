// Stand-in for the Weibo SDK 2.x StatusesAPI: posting answers "cancelled" (a WeiboException) unless a test set the answer
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	private static String result;
	/** What the last post was given. */
	public static String posted;

	/** Test hook: the JSON text a post answers; null (the default) means the user cancelled. */
	public static void setTestResult(String response) {
		result = response;
	}

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		posted = content;
		answer(listener);
	}

	/**
	 * The bitmap, lat and lon are ignored; the SDK sends them.
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		posted = content;
		answer(listener);
	}

	/** The SDK answers on the main thread. */
	private static void answer(final RequestListener listener) {
		final String answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onWeiboException(new WeiboException("cancelled"));
				}
			}
		});
	}
}
