/*
 * Posts to api/RedPacketList, adding the page index and the room id.
 */
package com.daltanix.app.data.request;

public class RedPacketListRequest extends ApiRequest {
	public void setIndex(int index) {
		put("index", index);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}
}
