// Stand-in for the Weibo SDK 2.x RequestListener: hears the answer of an open-API call
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
