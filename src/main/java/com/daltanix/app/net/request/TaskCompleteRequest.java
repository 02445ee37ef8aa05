/*
 * ApiRequest sending the int id of the task to mark complete.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class TaskCompleteRequest extends ApiRequest {
	public void setTaskId(int taskId) {
		put("taskId", taskId);
	}
}
