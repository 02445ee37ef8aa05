/*
 * ApiRequest naming a phone number and a type string for a check code.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class CheckCodeRequest extends ApiRequest {
	public void setPhone(String phone) {
		put("phone", phone);
	}

	public void setType(String type) {
		put("type", type);
	}
}
