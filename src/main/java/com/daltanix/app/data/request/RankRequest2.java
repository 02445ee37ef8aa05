/*
 * The URL strips only "Request", so this posts slotType to api/Rank2.
 */
package com.daltanix.app.data.request;

public class RankRequest2 extends ApiRequest {
	public void setSlotType(int slotType) {
		put("slotType", slotType);
	}
}
