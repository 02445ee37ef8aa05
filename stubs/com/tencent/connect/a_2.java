// Stand-in for the QQ Connect SDK's UserInfo (obfuscated a_2): get_user_info answers what a test set with tauth.c.setTestResult, else cancelled
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.c;

public class a_2 {
	public a_2(Context context, QQToken token) {
	}

	public void a(b listener) {
		c.answer(listener);
	}
}
