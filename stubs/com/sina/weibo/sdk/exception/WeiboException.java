// Stand-in for the Weibo SDK 2.x WeiboException: the error an open-API call reports
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
