// Stand-in for the Weibo SDK 2.x WeiboAuthListener: hears the answer of SsoHandler.authorize
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Lacks onWeiboException, which the SDK's listener also declares.
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();
}
