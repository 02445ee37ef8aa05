package com.daltanix.app.data.request;

/**
 * Posted to api/RedPacketList with index and count paging one room.
 */
public class RedPacketListRequest extends ApiRequest {
	public void setIndex(int index) {
		put("index", index);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setRoomId(long roomId) {
		put("roomId", roomId);
	}
}
