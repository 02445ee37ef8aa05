/*
 * Forwards every click to the room's onSurfaceClick with a null argument, and ignores clicks when
 * no room was given.
 */
package com.daltanix.app.room;

import android.view.View;

import com.daltanix.app.common.RoomImplement;

final class RoomVideoLayoutListener implements View.OnClickListener {
	RoomImplement chatRoom;

	RoomVideoLayoutListener(RoomImplement chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(View view) {
		if(this.chatRoom != null){
			this.chatRoom.onSurfaceClick(null);
		}
	}
}
