/*
 * Stateless getters, each reading one message key: the sender and destination user fields, gift
 * id, count, price, unit, room id, and belong. The sender and destination getters use the same
 * keys and defaults as ChatMessageParser.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single fields of a message, returning a default value when the field
 * is missing or cannot be read.
 */
public final class JsonFieldReader {
	
	// sender info
	public static long getSenderId(JSONObject json) {
		try {
			// A real user id of 0 and a missing or non-numeric sUserId both give 0.
			return json.getLong("sUserId");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	public static String getSenderNickname(JSONObject json) {
		try {
			return json.getString("sNickname");
		} catch (JSONException e) {
			return null;
		}
	}
	
	public static String getSenderUrl(JSONObject json) {
		try {
			return json.getString("sUrl");
		} catch (JSONException e) {
			return null;
		}
	}
	
	// dest info
	public static long getDestId(JSONObject json) {
		try {
			return json.getLong("dUserId");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	public static String getDestNickname(JSONObject json) {
		try {
			return json.getString("dNickname");
		} catch (JSONException e) {
			return null;
		}
	}
	
	// gift info
	public static int getGiftId(JSONObject json) {
		try {
			return json.getInt("giftId");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * rsvPrice has no has() check, so an absent key reaches the catch and yields 0.
	 */
	public static int getRsvPrice(JSONObject json) {
		try {
			return json.getInt("rsvPrice");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	public static String getUnit(JSONObject json) {
		try {
			return json.getString("unit");
		} catch (JSONException e) {
			return null;
		}
	}
	
	public static int getGiftCount(JSONObject json){
		try {
			return json.getInt("giftCount");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * Room ids are read as long; an absent key gives 0, which callers cannot tell apart from a
	 * room id of 0.
	 */
	public static long getRoomId(JSONObject json) {
		try {
			return json.getLong("roomId");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * The has() check makes an absent key return 0 directly; the catch handles a value that is
	 * present but not an int.
	 */
	public static int getBelong(JSONObject json) {
		try {
			final int ret = json.has("belong") ? json.getInt("belong") : 0;
			return ret;
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * Returns 0 both when sendPrice is absent and when it cannot be read as an int.
	 */
	public static int getSendPrice(JSONObject json) {
		try {
			final int ret = json.has("sendPrice") ? json.getInt("sendPrice") : 0;
			return ret;
		} catch (JSONException e) {
			return 0;
		}
	}
}
