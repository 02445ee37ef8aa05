// Stand-in for the QQ Connect SDK's session token (reached only as r.a()): holds the openid of the current login
package com.tencent.connect.auth;

public class QQToken {
	public String openId;

	public String d() {
		return openId;
	}
}
