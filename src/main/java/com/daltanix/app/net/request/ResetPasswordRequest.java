/*
 * ApiRequest carrying both the old and the new password as strings; either setter may be called
 * first.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class ResetPasswordRequest extends ApiRequest {
	public void setNewPassword(String newPassword) {
		put("newPassword", newPassword);
	}

	public void setOldPassword(String oldPassword) {
		put("oldPassword", oldPassword);
	}
}
