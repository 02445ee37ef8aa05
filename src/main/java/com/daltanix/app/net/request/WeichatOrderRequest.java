/*
 * ApiRequest for a WeChat order; it sends money only, with no recharge type.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class WeichatOrderRequest extends ApiRequest {
	public void setMoney(int money) {
		put("money", money);
	}
}
