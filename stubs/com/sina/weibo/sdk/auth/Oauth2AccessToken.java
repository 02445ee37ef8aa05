// Stand-in for the Weibo SDK 2.x Oauth2AccessToken: the token an open-API call is made with
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
	/**
	 * Keeps neither value, unlike the SDK's token, which stores both.
	 */
	public Oauth2AccessToken(String accessToken, String expiresIn) {
	}
}
