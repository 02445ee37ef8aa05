/*
 * Posts a type filter as JSON to api/Activities.
 */
package com.daltanix.app.data.request;

public class ActivitiesRequest extends ApiRequest {
	public void setType(int type) {
		put("type", type);
	}
}
