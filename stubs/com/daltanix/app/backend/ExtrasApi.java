// Stands in for the app server's room extras: red packets, song ordering and the breaking-egg game over the room socket, and the RedPacketList, RedPacketDetail and BreakingEggRoom APIs.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.Room;
import com.daltanix.app.backend.BackendState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames as the app's common.MessageBuilder sends them: RED_PACKET (money, count), GRAB_RED_PACKET (packetId),
 * SONG_LIST, ORDERED_SONGS, ORDER_SONG (singid), the breaking-egg hammers (MsgTag 100004, 100003, 100002), and
 * the anchor's MEET_ACCEPT (dUserId).
 */
final class ExtrasApi {

	static final int RED_PACKET = 200200224, GRAB = 200200225, GRABBED_BEFORE = 200200226, EMPTY = 200200227,
			GRAB_ERROR = 10010235, SEND_FAILED = 10010237, SONG_LIST = 10010216, ORDERED_SONGS = 10010319,
			ORDER_SONG = 10010219, SONG_FAILED = 20020120, SONG_NO_MONEY = 20020102, EGG = 10010230, MEET_ACCEPT = 10010002,
			MEET_URL = 10010004;
	/** The hammers: MsgTag and price. */
	static final int[][] HAMMERS = { { 100004, 100 }, { 100003, 250 }, { 100002, 500 } };

	static void register(BackendServer server) {
		final BackendState st = server.state;

		// money coins in count parts: at least 3 parts and 100 coins, no more parts than coins, no more than the balance.
		RoomApi.on(server, RED_PACKET, (s, f) -> {
			User u = st.users.get(s.userId);
			int money = f.optInt("money"), count = f.optInt("count");
			String err = u == null ? "请先登录" : count < 3 ? "红包个数必须不少于3个" : money < 100 ? "红包秀币必须不少于100秀币"
					: count > money ? "秀币总数必须大于红包个数" : u.money < money ? "您的余额不足，请充值" : null;
			if (err != null) {
				s.send(RoomApi.error(SEND_FAILED, err));
				return;
			}
			u.money -= money;
			u.consumeTotal += money;
			JSONObject p = new JSONObject().put("packetId", st.redPackets.size() + 1).put("roomId", s.roomId)
					.put("userId", u.userId).put("nickName", u.nickname).put("portrait_128_url", "").put("money", money)
					.put("count", count).put("time", System.currentTimeMillis()).put("winners", new JSONArray());
			st.redPackets.put(p.getInt("packetId"), p);
			s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
			server.broadcast(s.roomId, packet(p).put("MsgTag", RED_PACKET));
		});

		// Once a user: an even share of what is left, the last part all of it.
		RoomApi.on(server, GRAB, (s, f) -> {
			User u = st.users.get(s.userId);
			JSONObject p = st.redPackets.get(f.optInt("packetId"));
			if (u == null || p == null || p.getLong("roomId") != s.roomId) {
				s.send(RoomApi.error(GRAB_ERROR, u == null ? "请先登录" : "红包不存在").put("packetId", f.optInt("packetId")));
				return;
			}
			JSONArray winners = p.getJSONArray("winners");
			int left = p.getInt("money");
			for (int i = 0; i < winners.length(); i++) {
				left -= winners.getJSONObject(i).getInt("money");
				if (winners.getJSONObject(i).getLong("userId") == u.userId) {
					s.send(RoomApi.error(GRABBED_BEFORE, "您已经领过该红包了").put("packetId", p.getInt("packetId")));
					return;
				}
			}
			int parts = p.getInt("count") - winners.length();
			if (parts == 0) {
				s.send(RoomApi.error(EMPTY, "红包已经被抢完了").put("packetId", p.getInt("packetId")));
				return;
			}
			int got = left / parts + (parts == 1 ? left % parts : 0);
			u.money += got;
			winners.put(new JSONObject().put("userId", u.userId).put("nickName", u.nickname).put("portrait_128_url", "")
					.put("money", got).put("time", System.currentTimeMillis()));
			s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
			server.broadcast(s.roomId, new JSONObject().put("MsgTag", GRAB).put("packetId", p.getInt("packetId"))
					.put("userId", u.userId).put("nickName", u.nickname).put("sUserId", p.getLong("userId"))
					.put("sNickname", p.getString("nickName")).put("money", got));
		});

		RoomApi.on(server, SONG_LIST, (s, f) -> {
			JSONArray list = new JSONArray();
			for (JSONObject song : st.songs) {
				list.put(song(song));
			}
			s.send(new JSONObject().put("MsgTag", SONG_LIST).put("songList", list));
		});

		RoomApi.on(server, ORDERED_SONGS, (s, f) -> {
			JSONArray list = new JSONArray();
			for (JSONObject order : st.songOrders) {
				if (order.getLong("roomId") == s.roomId) {
					list.put(order);
				}
			}
			s.send(new JSONObject().put("MsgTag", ORDERED_SONGS).put("songList", list));
		});

		// A song of the list, at its price to the anchor, while the room is live.
		RoomApi.on(server, ORDER_SONG, (s, f) -> {
			Room r = st.rooms.get(s.roomId);
			User u = st.users.get(s.userId), anchor = st.users.get(r.userId);
			JSONObject song = null;
			for (JSONObject each : st.songs) {
				song = each.getInt("id") == f.optInt("singid") ? each : song;
			}
			if (u == null || song == null || !r.live) {
				s.send(RoomApi.error(SONG_FAILED, u == null ? "请先登录" : song == null ? "没有这首歌" : "主播不在直播，不能点歌"));
				return;
			}
			int price = song.getInt("price");
			if (u.money < price) {
				s.send(RoomApi.error(SONG_NO_MONEY, "余额不足"));
				return;
			}
			u.money -= price;
			u.consumeTotal += price;
			anchor.earnTotal += price;
			st.contributions.add(new JSONObject().put("fromUserId", u.userId).put("toUserId", anchor.userId)
					.put("money", price).put("time", System.currentTimeMillis()));
			st.songOrders.add(song(song).put("status", 0).put("orderTime", System.currentTimeMillis())
					.put("nickname", u.nickname).put("userId", u.userId).put("roomId", r.roomId));
			s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
			s.send(song(song).put("MsgTag", ORDER_SONG));
		});

		// A hammer of price wins the dearest lucky prize not above it, as many as the price buys, into the store.
		for (int[] hammer : HAMMERS) {
			final int price = hammer[1];
			RoomApi.on(server, hammer[0], (s, f) -> {
				User u = st.users.get(s.userId);
				if (u == null || u.money < price) {
					s.send(u == null ? RoomApi.error(RoomApi.WS_ERROR, "请先登录") : RoomApi.error(RoomApi.NOT_ENOUGH_MONEY, "余额不足"));
					return;
				}
				JSONObject prize = null;
				for (JSONObject p : st.luckyPrizes) {
					int value = p.getInt("sendPrice");
					prize = value <= price && (prize == null || value > prize.getInt("sendPrice")) ? p : prize;
				}
				int n = price / prize.getInt("sendPrice");
				u.money -= price;
				u.consumeTotal += price;
				st.stores.computeIfAbsent(u.userId, k -> new LinkedHashMap<Integer, Integer>()).merge(prize.getInt("giftId"), n,
						Integer::sum);
				s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
				server.broadcast(s.roomId, new JSONObject().put("MsgTag", EGG).put("userId", u.userId)
						.put("nickName", u.nickname).put("giftId", prize.getInt("giftId"))
						.put("giftName", prize.getString("giftName")).put("winType", n + "个").put("giftUrl", ""));
			});
		}

		// The anchor takes dUserId, a user in the room, into its video: the guest is told where to send its camera
		// (MEET_ACCEPT), the room where the meet's stream plays (MEET_URL).
		RoomApi.on(server, MEET_ACCEPT, (s, f) -> {
			Room r = st.rooms.get(s.roomId);
			User guest = st.users.get(f.optLong("dUserId"));
			if (s.userId != r.userId || guest == null || server.sessions(r.roomId).stream().noneMatch(o -> o.userId == guest.userId)) {
				s.send(RoomApi.error(RoomApi.WS_ERROR, s.userId != r.userId ? "您不是主播" : "该用户不在房间"));
				return;
			}
			JSONObject meet = new JSONObject().put("userId", guest.userId).put("nickName", guest.nickname)
					.put("mediaAddress", "rtmp://127.0.0.1/meet/" + r.roomId + "_" + guest.userId);
			for (RoomSession o : server.sessions(r.roomId)) {
				if (o.userId == guest.userId) {
					o.send(new JSONObject(meet.toString()).put("MsgTag", MEET_ACCEPT));
				}
			}
			server.broadcast(r.roomId, meet.put("MsgTag", MEET_URL));
		});

		// The packets of roomId that still hold parts, newest first, from index, count of them.
		server.route("RedPacketList", body -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : st.redPackets.values()) {
				if (p.getLong("roomId") == body.optLong("roomId") && p.getJSONArray("winners").length() < p.getInt("count")) {
					list.add(0, packet(p));
				}
			}
			int from = Math.min(list.size(), Math.max(0, body.optInt("index"))),
					to = Math.min(list.size(), from + Math.max(0, body.optInt("count", 10)));
			return new JSONObject().put("roomList", new JSONArray(list.subList(from, to))).put("roomTotal", list.size());
		});

		// A packet and the users who grabbed it ("roomList").
		server.route("RedPacketDetail", body -> {
			JSONObject p = st.redPackets.get(body.optInt("packetId"));
			if (p == null) {
				throw new BackendServer.ApiError(1, "红包不存在");
			}
			return packet(p).put("roomList", p.getJSONArray("winners"));
		});

		// The game is played in the live room with the most viewers.
		server.route("BreakingEggRoom", body -> {
			Room best = null;
			for (Room r : st.rooms.values()) {
				best = r.live && (best == null || r.onlineNum > best.onlineNum) ? r : best;
			}
			if (best == null) {
				throw new BackendServer.ApiError(1, "没有可以砸蛋的房间");
			}
			return st.roomJson(best);
		});
	}

	/** A packet's own fields, without its winners. */
	private static JSONObject packet(JSONObject p) throws JSONException {
		JSONObject copy = new JSONObject(p.toString());
		copy.remove("winners");
		return copy;
	}

	/** A song of the list in the keys JsonResponseParser.parseSongList reads. */
	private static JSONObject song(JSONObject song) throws JSONException {
		return new JSONObject().put("singid", song.getInt("id")).put("name", song.getString("songName"))
				.put("author", song.getString("originalSinger")).put("price", song.getInt("price"));
	}
}
