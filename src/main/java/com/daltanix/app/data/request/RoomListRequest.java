package com.daltanix.app.data.request;

/**
 * The anchor list parameters, within one catalog and city.
 */
public class RoomListRequest extends PartListRequest {
	/**
	 * Posted to api/RoomList with cityId plus catalogId, start, count and type.
	 */
	public void setCityId(int cityId) {
		put("cityId", cityId);
	}
}
