/*
 * ApiRequest that always carries a type from its constructor, then two string ids; TYPE_QQ is the
 * only type constant defined.
 */
package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

public class LoginType extends ApiRequest {
	public static final int TYPE_QQ = 1;

	// The bind request: type 1 QQ, 2 Weibo.
	public LoginType(int type) {
		put("type", type);
	}

	public void setThirdPartyId(String thirdPartyId) {
		put("thirdPartyId", thirdPartyId);
	}

	public void setOpenId(String openId) {
		put("openId", openId);
	}
}
