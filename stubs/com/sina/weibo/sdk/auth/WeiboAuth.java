// Stand-in for the Weibo SDK 2.x WeiboAuth: the app key, redirect and scope an SsoHandler signs in with
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	/**
	 * Keeps none of its arguments, unlike the SDK, which stores them.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
