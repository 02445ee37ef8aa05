package com.daltanix.app.room;

import android.content.Context;

/**
 * The emoticon grid adapter of RoomEmoView (assets sy/emo), for grids outside a RoomEmoView such
 * as the dynamic comment bar.
 */
public class TTEmoCustomAdapter extends RoomEmoView.EmoAdapter {
	/**
	 * No RoomEmoView holds this grid, so null is passed in its place.
	 */
	public TTEmoCustomAdapter(Context context) {
		super(null, context);
	}
}
