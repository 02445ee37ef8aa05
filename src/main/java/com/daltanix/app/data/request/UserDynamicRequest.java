/*
 * Posts a type value as JSON to api/UserDynamic.
 */
package com.daltanix.app.data.request;

public class UserDynamicRequest extends ApiRequest {
	public void setType(int type) {
		put("type", type);
	}
}
