/*
 * ApiRequest whose only key, code, is fixed when it is built.
 */
package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

public class UnbindRequest extends ApiRequest {
	// code: 101016 QQ, 101017 Weibo.
	public UnbindRequest(String code) {
		put("code", code);
	}
}
