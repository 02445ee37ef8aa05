/*
 * Posts a single propId as JSON to api/ChangeCar.
 */
package com.daltanix.app.data.request;

public class ChangeCarRequest extends ApiRequest {
	public void setPropId(int propId) {
		put("propId", propId);
	}
}
