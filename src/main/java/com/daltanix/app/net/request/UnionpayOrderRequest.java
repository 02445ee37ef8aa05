/*
 * ApiRequest for a UnionPay order, with the same two int keys as AlipayOrderRequest: money and
 * rechargeType.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class UnionpayOrderRequest extends ApiRequest {
	public void setMoney(int money) {
		put("money", money);
	}

	public void setRechargeType(int rechargeType) {
		put("rechargeType", rechargeType);
	}
}
