/*
 * ApiRequest for profile edits. Uuid, nickname, signature, birthday and invitation code go in as
 * strings, and city, style id and gender as ints. Each is put under its own key by its own setter.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class UpdateUserInfoRequest extends ApiRequest {
	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	public void setCity(int city) {
		put("city", city);
	}

	public void setSignature(String signature) {
		put("signature", signature);
	}

	public void setBirthday(String birthday) {
		put("birthday", birthday);
	}

	public void setStyleId(int styleId) {
		put("styleId", styleId);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public void setGender(int gender) {
		put("gender", gender);
	}

	public void setInvitationCode(String invitationCode) {
		put("invitationCode", invitationCode);
	}
}
