// Stand-in for the QQ Connect SDK's Tencent microblog (obfuscated com.tencent.c.a_2): add_t answers what a test set with tauth.c.setTestResult, else cancelled
package com.tencent.c;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;

public class a_2 {
	/** What the last post was given. */
	public static String posted;

	public a_2(Context context, QQToken token) {
	}

	public void a(String content, b listener) {
		posted = content;
		com.tencent.tauth.c.answer(listener);
	}

	public void a(String content, String picPath, b listener) {
		posted = content;
		com.tencent.tauth.c.answer(listener);
	}
}
