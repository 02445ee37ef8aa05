// Stand-in for the QQ Connect SDK's QQAuth (obfuscated r): one session, valid after a login (tauth.c) gave an openid
package com.tencent.connect.auth;

import android.content.Context;

public class r {
	private static final QQToken token = new QQToken();

	public static r a(String appId, Context context) {
		return new r();
	}

	public QQToken a() {
		return token;
	}

	/** isSessionValid */
	public boolean b() {
		return token.d() != null;
	}

	/** logout */
	public void a(Context context) {
		token.openId = null;
	}
}
