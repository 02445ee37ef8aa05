// Stands in for the app server's room socket (login, members, chat, kicks and silences) and the room's contribution rank.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.Room;
import com.daltanix.app.backend.BackendState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames are JSON objects with "MsgTag" (see the app's common.MessageBuilder), "token", "userId", "roomId"; each
 * is answered with the MsgTag frames common.RoomSocketHandler dispatches. Other areas add the frames they answer
 * with {@link #on} and what a login also sends with {@link #onLogin}.
 */
public final class RoomApi implements BackendServer.RoomHandler {

	static final int LOGIN = 10010201, USER_INFO = 10010202, OWNER_INFO = 10010204, AUDIENCE_LIST = 10010206,
			GUARD_LIST = 10010244, MANAGER_LIST = 10010245, CHAT = 10010209, KICK = 20020137, KICK_FAILED = 20020136,
			SILENCE = 10010224, SILENCE_FAILED = 20020135, SILENCED = 20020133, START_LIVE = 10010210, LIVE_END = 10010211,
			USER_IN = 20020122, USER_OUT = 20020123, GUEST_IN = 20020112, GUEST_OUT = 20020113, TOKEN_CHANGED = 20020107,
			LOGIN_ERROR = 20020130, WS_ERROR = 20030134, NOT_ENOUGH_MONEY = 20020111, MONEY = 10010238, HORN = 50010102;
	/** Paid speech: chatType 3 fly screen, 4 horn. */
	static final int FLY_SCREEN = 3, HORN_TYPE = 4, FLY_SCREEN_PRICE = 150, HORN_PRICE = 300;

	private final BackendServer server;
	private final BackendState st;
	private final Map<Integer, BackendServer.RoomHandler> frames = new LinkedHashMap<Integer, BackendServer.RoomHandler>();
	private final List<BackendServer.RoomHandler> loginHooks = new ArrayList<BackendServer.RoomHandler>();

	private RoomApi(BackendServer server) {
		this.server = server;
		this.st = server.state;
		frames.put(LOGIN, this::login);
		frames.put(AUDIENCE_LIST, this::audienceList);
		frames.put(GUARD_LIST, this::audienceList);
		frames.put(MANAGER_LIST, this::audienceList);
		frames.put(CHAT, this::chat);
		frames.put(KICK, this::manage);
		frames.put(SILENCE, this::manage);
		frames.put(START_LIVE, this::live);
		frames.put(LIVE_END, this::live);
	}

	static void register(BackendServer server) {
		of(server);
		// The fans of the anchor "userId" by the money they spent on it: slotType 2 this show, otherwise the last week.
		server.route("Rank2", body -> {
			long anchorId = body.optLong("userId");
			Room r = server.state.roomOf(anchorId);
			long since = body.optInt("slotType") == 2 && r != null ? r.starttime * 1000 : System.currentTimeMillis() - 7 * 86400000L;
			JSONArray list = new JSONArray();
			for (Map.Entry<Long, Long> e : of(server).fans(anchorId, since)) {
				list.put(server.state.userJson(server.state.users.get(e.getKey())).put("contribution", e.getValue()));
			}
			return new JSONObject().put("roomList", list);
		});
	}

	static RoomApi of(BackendServer server) {
		if (!(server.roomHandler instanceof RoomApi)) {
			server.roomHandler = new RoomApi(server);
		}
		return (RoomApi) server.roomHandler;
	}

	/** Answers the frames with this MsgTag (sent by a session that has logged into a room). */
	public static void on(BackendServer server, int msgTag, BackendServer.RoomHandler handler) {
		of(server).frames.put(msgTag, handler);
	}

	/** Also run after each room login (e.g. to send the gift list). */
	public static void onLogin(BackendServer server, BackendServer.RoomHandler handler) {
		of(server).loginHooks.add(handler);
	}

	@Override
	public void onFrame(RoomSession s, JSONObject frame) throws Exception {
		int tag = frame.optInt("MsgTag");
		BackendServer.RoomHandler h = frames.get(tag);
		if (h == null || (tag != LOGIN && s.roomId == 0)) {
			s.send(error(WS_ERROR, h == null ? "unknown command " + tag : "not in a room"));
		} else {
			h.onFrame(s, frame);
		}
	}

	@Override
	public void onClose(RoomSession s) throws Exception {
		if (s.roomId != 0) {
			server.broadcast(s.roomId, counts(s.roomId, new JSONObject().put("MsgTag", s.userId != 0 ? USER_OUT : GUEST_OUT)
					.put("userInfo", new JSONObject().put("userId", s.userId))));
		}
	}

	/** A logged-in user needs its token; a guest sends userId 0. A kicked user stays out for its hour. */
	private void login(RoomSession s, JSONObject f) throws Exception {
		Room r = st.rooms.get(f.optLong("roomId"));
		long userId = f.optLong("userId");
		User u = st.users.get(userId);
		if (r == null) {
			s.send(error(LOGIN_ERROR, "房间不存在"));
			return;
		}
		if (userId != 0 && (u == null || u.token == null || !u.token.equals(f.optString("token")))) {
			s.send(new JSONObject().put("MsgTag", TOKEN_CHANGED));
			return;
		}
		Long until = r.kicked.get(userId);
		if (until != null && until > System.currentTimeMillis()) {
			s.send(error(LOGIN_ERROR, "您已被踢出房间，一小时内不能进入"));
			return;
		}
		s.userId = userId;
		s.roomId = r.roomId;
		JSONObject me = u == null ? new JSONObject().put("userId", 0) : member(r, u);
		s.send(new JSONObject().put("MsgTag", USER_INFO).put("userInfo", me.put("money", u == null ? 0 : u.money)));
		s.send(counts(r.roomId, new JSONObject().put("MsgTag", OWNER_INFO)
				.put("roomOwner", new JSONObject().put("userInfo", member(r, st.users.get(r.userId))).put("nextstarttime", 0))
				.put("mediaAddress", r.live ? media(r) : "")));
		for (BackendServer.RoomHandler h : loginHooks) {
			h.onFrame(s, f);
		}
		JSONObject in = new JSONObject().put("MsgTag", u == null ? GUEST_IN : USER_IN);
		if (u != null) {
			List<Long> members = members(r);
			in.put("userInfo", member(r, u)).put("userCarInfo", GiftApi.userCarInfo(server, u)).put("sortIndex", members.indexOf(userId))
					.put("guardIndex", r.guards.containsKey(userId) ? new ArrayList<Long>(r.guards.keySet()).indexOf(userId) : -1);
		}
		for (RoomSession other : server.sessions(r.roomId)) {
			if (other != s) {
				other.send(counts(r.roomId, in));
			}
		}
	}

	/** A page (startIndex, count) of the members, guards (online or not) or managers. */
	private void audienceList(RoomSession s, JSONObject f) throws Exception {
		Room r = st.rooms.get(s.roomId);
		int tag = f.optInt("MsgTag");
		List<Long> ids = tag == GUARD_LIST ? new ArrayList<Long>(r.guards.keySet())
				: tag == MANAGER_LIST ? new ArrayList<Long>(r.managers) : members(r);
		Set<Long> online = new LinkedHashSet<Long>(members(r));
		int start = Math.max(0, f.optInt("startIndex")), end = Math.min(ids.size(), start + Math.max(1, f.optInt("count", 20)));
		JSONArray list = new JSONArray();
		for (int i = start; i < end; i++) {
			list.put(member(r, st.users.get(ids.get(i))).put("isOnline", online.contains(ids.get(i)) ? 1 : 0));
		}
		s.send(counts(r.roomId, new JSONObject().put("MsgTag", tag).put("userList", list).put("startIndex", start)
				.put("endIndex", Math.max(start, end)).put("guardNum", r.guards.size()).put("managerNum", r.managers.size())));
	}

	/**
	 * chatType 0 all, 1 to someone, 2 private (only the two see it), 3 fly screen and 4 horn (paid; a horn reaches
	 * every room). A silenced user or a guest may not speak.
	 */
	private void chat(RoomSession s, JSONObject f) throws Exception {
		Room r = st.rooms.get(s.roomId);
		User u = st.users.get(s.userId);
		int type = f.optInt("chatType");
		if (u == null || r.silenced.contains(u.userId)) {
			s.send(error(SILENCED, u == null ? "请先登录" : "您已被禁言"));
			return;
		}
		int price = type == FLY_SCREEN ? FLY_SCREEN_PRICE : type == HORN_TYPE ? HORN_PRICE : 0;
		if (u.money < price) {
			s.send(error(NOT_ENOUGH_MONEY, "余额不足"));
			return;
		}
		if (price > 0) {
			u.money -= price;
			st.contributions.add(new JSONObject().put("fromUserId", u.userId).put("toUserId", r.userId).put("money", price)
					.put("time", System.currentTimeMillis()));
			s.send(new JSONObject().put("MsgTag", MONEY).put("money", u.money));
		}
		User to = st.users.get(f.optLong("dUserId"));
		JSONObject msg = new JSONObject().put("MsgTag", type == HORN_TYPE ? HORN : CHAT).put("sUserId", u.userId)
				.put("sNickname", u.nickname).put("sUrl", "").put("sUserIsGuard", guard(r, u.userId))
				.put("dUserId", to == null ? 0 : to.userId).put("dNickname", to == null ? "" : to.nickname)
				.put("dUserIsGuard", to == null ? 0 : guard(r, to.userId)).put("content", f.optString("content"))
				.put("chatType", type).put("fansListRank", fanRank(r.userId, u.userId))
				.put("roomId", r.roomId).put("roomName", st.users.get(r.userId).nickname);
		if (type == HORN_TYPE) {
			for (Room any : st.rooms.values()) {
				server.broadcast(any.roomId, msg);
			}
		} else if (type == 2 && to != null) {
			for (RoomSession other : server.sessions(r.roomId)) {
				if (other.userId == u.userId || other.userId == to.userId) {
					other.send(msg);
				}
			}
		} else {
			server.broadcast(r.roomId, msg);
		}
	}

	/** Kick (out for an hour) or silence: by the anchor or a manager, never of the anchor or a manager. */
	private void manage(RoomSession s, JSONObject f) throws Exception {
		Room r = st.rooms.get(s.roomId);
		boolean kick = f.optInt("MsgTag") == KICK;
		User by = st.users.get(s.userId), target = st.users.get(f.optLong("dUserId"));
		if (by == null || !(by.userId == r.userId || r.managers.contains(by.userId))) {
			s.send(error(kick ? KICK_FAILED : SILENCE_FAILED, "您没有权限"));
		} else if (target == null || target.userId == r.userId || r.managers.contains(target.userId)) {
			s.send(error(kick ? KICK_FAILED : SILENCE_FAILED, "不能对主播或房管操作"));
		} else {
			if (kick) {
				r.kicked.put(target.userId, System.currentTimeMillis() + 3600000L);
			} else {
				r.silenced.add(target.userId);
			}
			server.broadcast(r.roomId, new JSONObject().put("MsgTag", kick ? KICK : SILENCE).put("userId", by.userId)
					.put("nickName", by.nickname).put("dUserId", target.userId).put("dNickname", target.nickname));
		}
	}

	/** The anchor starts (10010210, with the stream) or pauses (10010211, live end) its capture. */
	private void live(RoomSession s, JSONObject f) throws Exception {
		Room r = st.rooms.get(s.roomId);
		if (s.userId != r.userId) {
			s.send(error(WS_ERROR, "您不是主播"));
			return;
		}
		r.live = f.optInt("MsgTag") == START_LIVE;
		server.broadcast(r.roomId, new JSONObject().put("MsgTag", f.optInt("MsgTag")).put("userId", r.userId)
				.put("mediaAddress", r.live ? media(r) : ""));
	}

	private static String media(Room r) {
		return "rtmp://127.0.0.1/live/" + r.roomId;
	}

	static JSONObject error(int tag, String errMsg) throws JSONException {
		return new JSONObject().put("MsgTag", tag).put("errMsg", errMsg);
	}

	/** Logged-in users in the room: the anchor, managers, guards, then by rich level. */
	private List<Long> members(Room r) {
		Set<Long> ids = new LinkedHashSet<Long>();
		for (RoomSession s : server.sessions(r.roomId)) {
			if (s.userId != 0) {
				ids.add(s.userId);
			}
		}
		List<Long> list = new ArrayList<Long>(ids);
		list.sort((a, b) -> rank(r, a) != rank(r, b) ? rank(r, a) - rank(r, b) : st.users.get(b).richLevel - st.users.get(a).richLevel);
		return list;
	}

	private static int rank(Room r, long userId) {
		return userId == r.userId ? 0 : r.managers.contains(userId) ? 1 : r.guards.containsKey(userId) ? 2 : 3;
	}

	private static int guard(Room r, long userId) {
		Integer g = r.guards.get(userId);
		return g == null ? 0 : g;
	}

	/** A user's fields and its place in the room: identity 1 anchor, 2 manager; isGuard; platform 2 (Android). */
	JSONObject member(Room r, User u) throws JSONException {
		return st.userJson(u).put("isGuard", guard(r, u.userId)).put("platform", 2)
				.put("identity", u.userId == r.userId ? 1 : r.managers.contains(u.userId) ? 2 : 0);
	}

	private JSONObject counts(long roomId, JSONObject frame) throws JSONException {
		int guests = 0;
		for (RoomSession s : server.sessions(roomId)) {
			guests += s.userId == 0 ? 1 : 0;
		}
		return frame.put("userCount", members(st.rooms.get(roomId)).size()).put("guestCount", guests);
	}

	/** The anchor's fans since the time given, by money spent, highest first. */
	List<Map.Entry<Long, Long>> fans(long anchorId, long since) {
		Map<Long, Long> sums = new LinkedHashMap<Long, Long>();
		for (JSONObject c : st.contributions) {
			if (c.optLong("toUserId") == anchorId && c.optLong("time") >= since) {
				sums.merge(c.optLong("fromUserId"), c.optLong("money"), Long::sum);
			}
		}
		List<Map.Entry<Long, Long>> list = new ArrayList<Map.Entry<Long, Long>>(sums.entrySet());
		list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		return list;
	}

	/** 1 to 3 for the anchor's top fans this week, otherwise 0. */
	private int fanRank(long anchorId, long userId) {
		List<Map.Entry<Long, Long>> fans = fans(anchorId, System.currentTimeMillis() - 7 * 86400000L);
		for (int i = 0; i < fans.size() && i < 3; i++) {
			if (fans.get(i).getKey() == userId) {
				return i + 1;
			}
		}
		return 0;
	}
}
