/*
 * ApiRequest that sends one int task id under "taskId".
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class GetMoneyRequest extends ApiRequest {
	public void setTaskId(int taskId) {
		put("taskId", taskId);
	}
}
