// Stand-in for the UnionPay SDK's startPay (obfuscated com.d.a_2): the payment plugin is not installed (-1) unless a test set another answer
package com.d;

import android.app.Activity;

public class a_2 {
	private static int result = -1;

	/** Test hook: what a() answers: 0 started, -1 plugin missing (the default), 2 plugin needs an upgrade. */
	public static void setTestResult(int testResult) {
		result = testResult;
	}

	public static int a(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		return result;
	}
}
