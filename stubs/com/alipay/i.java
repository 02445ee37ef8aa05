// Stand-in for the Alipay SDK's payer (obfuscated i): pays nothing; posts a result whose status is 6001 (cancelled) unless a test set another
package com.alipay;

import android.app.Activity;
import android.os.Handler;

public class i {
	private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
	static String result = CANCELLED;

	/** Test hook: the result string the next payments post; null restores CANCELLED. */
	public static void setTestResult(String testResult) {
		result = testResult != null ? testResult : CANCELLED;
	}

	public boolean a(String orderInfo, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, result).sendToTarget();
		return true;
	}
}
