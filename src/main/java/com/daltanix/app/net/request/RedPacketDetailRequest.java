/*
 * ApiRequest naming one red packet by its int id.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class RedPacketDetailRequest extends ApiRequest {
	public void setPacketId(int packetId) {
		put("packetId", packetId);
	}
}
