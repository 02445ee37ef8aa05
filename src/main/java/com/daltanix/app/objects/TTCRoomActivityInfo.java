/*
 * Holds three private integers, a gift id, a room number and a total, each behind a getter and
 * setter that store the value unchanged.
 */
package com.daltanix.app.objects;

public class TTCRoomActivityInfo {
	private int giftId;
	private int roomNum;
	private int total;
	
	public int getGiftId() {
		return giftId;
	}
	public int getRoomNum() {
		return roomNum;
	}
	public int getTotal() {
		return total;
	}
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
