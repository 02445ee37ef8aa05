// Stand-in for the QQ Connect SDK's Tencent entry (obfuscated c): login and QZone share answer "cancelled" unless a test set a result
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.r;

import org.json.JSONObject;

public class c {
	private static JSONObject result;
	/** What the last QZone share was given. */
	public static Bundle shared;

	/**
	 * Test hook: the answer every QQ call (login, user info, QZone and microblog share) gives its
	 * listener; a login answer's "openid" opens the session. null (the default) means the user
	 * cancelled. Setting it logs out.
	 */
	public static void setTestResult(JSONObject testResult) {
		result = testResult;
		r.a(null, null).a(null);
	}

	public static c a(String appId, Context context) {
		return new c();
	}

	/** loginWithOEM */
	public void a(Activity activity, String scope, b listener, String qzua, String pf, String pfKey) {
		// Opens no QQ login page, unlike the SDK; the test's result answers at once.
		if (result != null) {
			r.a(null, null).a().openId = result.optString("openid", null);
		}
		answer(listener);
	}

	/** shareToQzone */
	public void a(Activity activity, Bundle params, b listener) {
		shared = params;
		answer(listener);
	}

	/** Gives the listener the test's result, or onCancel, on the main thread as the SDK does. */
	public static void answer(final b listener) {
		final JSONObject answer = result;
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
}
