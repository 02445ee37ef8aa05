/*
 * Holds a RoomPoper and destroys it when onDismiss is called.
 */
package com.daltanix.app.room.poplayout;

final class RoomPoperDismissListener {
	RoomPoper roomPoper;
	RoomPoperDismissListener(RoomPoper roomPoper){
		this.roomPoper = roomPoper;
	}
	public final void onDismiss(){
		roomPoper.destroy();
	}
}
