// Stand-in for the Alipay SDK's plugin check (obfuscated d): the secure-pay plugin is not installed unless a test says so
package com.alipay;

import android.content.Context;

public class d {
	private static boolean installed;

	/** Test hook: whether a() finds the plugin; false by default. */
	public static void setTestResult(boolean testInstalled) {
		installed = testInstalled;
	}

	public d(Context context) {
	}

	public boolean a() {
		return installed;
	}
}
