/*
 * ApiRequest that names one order by its string id.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class OrderRequest extends ApiRequest {
	public void setOrderId(String orderId) {
		put("orderId", orderId);
	}
}
