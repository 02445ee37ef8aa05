/*
 * Fetches one entry from the emoOriginal or emoRepresent string-array resource by index. A
 * negative or too-large index returns null instead of throwing, and the array is reloaded from
 * resources on every call.
 */
package com.daltanix.app.common;

import android.content.Context;

import com.daltanix.app.R;

public class EmojiResources {

	public static String getOriginalEmoji(Context context, int index) {
		String[] emoji = context.getResources().getStringArray(R.array.emoOriginal);
		return index >= 0 && index < emoji.length ? emoji[index] : null;
	}
	
	public static String getRepresentEmoji(Context context, int index) {
		String[] emoji = context.getResources().getStringArray(R.array.emoRepresent);
		return index >= 0 && index < emoji.length ? emoji[index] : null;
	}
	
	public static String decodeEmoji(String text) {
		return null;
	}
	
}
