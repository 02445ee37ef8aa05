// Stand-in for the Umeng analytics SDK's MobclickAgent: records nothing
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}
}
