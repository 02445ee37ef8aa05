package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the frames a room sends on its socket: one JSON object with the command's "MsgTag", the
 * sender's "token" and "userId", the "roomId", and the command's own keys. A request carries the
 * MsgTag of the frame that answers it; the room login, answered by several frames, has its own.
 */
public final class MessageBuilder {

	/** 登录房间: answered by 10010202 (me in the room), 10010204 (the owner) and 10010207 (gifts). */
	public static final int LOGIN_ROOM = 10010201;
	/** 发言: content, dUserId, chatType (0 all, 1 to someone, 2 private, 3 fly screen, 4 horn). */
	public static final int CHAT = 10010209;
	/** 观众、守护、房管列表: startIndex, count. */
	public static final int AUDIENCE_LIST = 10010206;
	public static final int GUARD_LIST = 10010244;
	public static final int MANAGER_LIST = 10010245;
	/** 踢人、禁言: dUserId. */
	public static final int KICK = 20020137;
	public static final int SILENCE = 10010224;
	/** 主播开播、暂停采集. */
	public static final int START_LIVE = 10010210;
	public static final int CAPTURE_PAUSE = 10010211;
	/** 送礼: dUserId, giftId, giftCount, belong (0 bought, 1 from my store, 2 a free rose). */
	public static final int GIFT = 10010208;
	/** 幸运抽奖: giftId, giftNum, packId (draws), luckyId (the price of one draw). */
	public static final int LUCKY_DRAW = 10010241;
	/** 开通守护（一个月）: answered by 10010202, me in the room with isGuard, and my balance. */
	public static final int BUY_GUARD = 10010202;
	/** 发红包: money, count; answered by 200200224 (a packet waits, to the room) or 10010237 (not sent). */
	public static final int RED_PACKET = 200200224;
	/** 抢红包: packetId; answered by 200200225 (got, to the room), 200200226 (got before), 200200227 (empty), 10010235. */
	public static final int GRAB_RED_PACKET = 200200225;
	/** 点歌: the anchor's songs, the songs ordered in the room, ordering one (singid); failures 20020120 / 20020102. */
	public static final int SONG_LIST = 10010216, ORDERED_SONGS = 10010319, ORDER_SONG = 10010219;

	/**
	 * keyValues alternate a String key and its value; a trailing key without a value is dropped. A
	 * later key with the same name replaces the earlier value, including MsgTag, token, userId and
	 * roomId. A JSONException leaves only the keys put so far.
	 */
	public static String build(int msgTag, String token, long userId, long roomId, Object... keyValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", msgTag).put("token", token).put("userId", userId).put("roomId", roomId);
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
		}
		return json.toString();
	}

	/**
	 * A game command (cmd is the MsgTag) with its parameter string.
	 */
	public static String buildGameRequest(String token, long userId, int cmd, long roomId, String param) {
		// The parameter string goes under "param", next to the usual header keys.
		return build(cmd, token, userId, roomId, "param", param);
	}
}
