/*
 * ApiRequest for buying a prop: its id, its price and a validity period, all sent as ints under
 * their own keys.
 */
package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

public class BuyVipRequest extends ApiRequest {
	public void setPeriodOfValidity(int periodOfValidity) {
		put("periodOfValidity", periodOfValidity);
	}

	public void setPropId(int propId) {
		put("propId", propId);
	}

	public void setPropPrice(int propPrice) {
		put("propPrice", propPrice);
	}
}
