/*
 * Click listener that selects one fixed tab by passing the tag given at construction to
 * RoomGuardTabLayout.setTab.
 */
package com.daltanix.app.room;

import android.view.View;

public class TTGuardClickListen implements View.OnClickListener {

	private int mtag;

	final RoomGuardTabLayout roomGuardTabLayout;

	public TTGuardClickListen(RoomGuardTabLayout roomGuardTabLayout, int tag) {
		this.roomGuardTabLayout = roomGuardTabLayout;
		this.mtag = tag;
	}

	@Override
	public void onClick(View view) {
		roomGuardTabLayout.setTab(mtag);
	}

}
