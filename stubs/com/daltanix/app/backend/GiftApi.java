// Stands in for the app server's gift side: the room's gift list, gifts, lucky draws and guards over the room socket, the LuckyGift API, and the gift and car files.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.Room;
import com.daltanix.app.backend.BackendState.User;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames as the app's common.MessageBuilder sends them: GIFT (dUserId, giftId, giftCount, belong 0 bought, 1 from the
 * store, 2 a free rose), LUCKY_DRAW (giftId the prize, packId the draws) and BUY_GUARD; a room login gets the gift
 * list (unless its giftVersion is current) and the user's store. Files under /res/ are made on request: a .png, a
 * one-frame .gif, a .zip of PNG frames.
 */
final class GiftApi {

	static final int GIFT_LIST = 10010207, GIFT = 10010208, LUCKY_DRAW = 10010241, STORE = 10010242,
			STORE_NOT_ENOUGH = 10010243, BUY_GUARD = RoomApi.USER_INFO, AWARD = 20020132;
	static final int PACK_STORE = 1, PACK_FREE = 2, FREE_GIFT_ID = 1, GUARD_CATALOG = 47;
	/** One lucky draw, and a month of guarding a room. */
	static final int DRAW_PRICE = 100, GUARD_PRICE = 1000;
	/** An award's winType: a lucky-draw prize. */
	static final int WIN_LUCKY_DRAW = 1;

	static void register(BackendServer server) throws Exception {
		final BackendState st = server.state;
		seed(st);

		// The six prizes of the wheel (opType 0).
		server.route("LuckyGift", body -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : st.luckyPrizes) {
				list.put(new JSONObject().put("propId", p.getInt("giftId")).put("awardPrice", p.getInt("sendPrice")));
			}
			return new JSONObject().put("giftList", list).put("giftListResourceURL", urls(server, "lucky"));
		});

		RoomApi.onLogin(server, (s, f) -> {
			JSONObject list = new JSONObject().put("MsgTag", GIFT_LIST).put("giftVersion", st.giftVersion);
			if (f.optInt("giftVersion") != st.giftVersion) {
				list.put("giftList", new JSONArray(st.gifts)).put("giftListResourceURL", urls(server, "gift"));
			}
			s.send(list);
			if (s.userId != 0) {
				s.send(store(server, s.userId));
			}
		});

		// A gift to dUserId (or the anchor): bought at sendPrice x giftCount, taken from the store, or a free rose.
		RoomApi.on(server, GIFT, (s, f) -> {
			Room r = st.rooms.get(s.roomId);
			User u = st.users.get(s.userId), anchor = st.users.get(r.userId);
			User to = st.users.get(f.optLong("dUserId"));
			int belong = f.optInt("belong"), count = Math.max(1, f.optInt("giftCount"));
			JSONObject gift = find(belong == PACK_STORE ? st.luckyPrizes : st.gifts, f.optInt("giftId"));
			if (u == null || gift == null || (belong == PACK_FREE && gift.getInt("giftId") != FREE_GIFT_ID)) {
				s.send(RoomApi.error(RoomApi.WS_ERROR, u == null ? "请先登录" : "没有这个礼物"));
				return;
			}
			if (gift.getInt("catalogId") == GUARD_CATALOG && !r.guards.containsKey(u.userId)) {
				s.send(RoomApi.error(RoomApi.WS_ERROR, "守护专属礼物"));
				return;
			}
			to = to == null || belong == PACK_FREE ? anchor : to;
			long price = 0;
			Map<Integer, Integer> store = storeOf(st, u.userId);
			if (belong == PACK_STORE) {
				if (store.getOrDefault(gift.getInt("giftId"), 0) < count) {
					s.send(RoomApi.error(RoomApi.WS_ERROR, "幸运礼物数量不足"));
					return;
				}
				store.merge(gift.getInt("giftId"), -count, Integer::sum);
			} else if (belong == PACK_FREE) {
				count = 1;
				JSONObject things = st.thingsOf(anchor.userId);
				things.put("freeGiftCount", things.getInt("freeGiftCount") + 1);
			} else {
				price = (long) gift.getInt("sendPrice") * count;
				if (u.money < price) {
					s.send(RoomApi.error(RoomApi.NOT_ENOUGH_MONEY, "余额不足"));
					return;
				}
				spend(st, u, to, price);
			}
			gift.put("total", gift.optInt("total") + count);
			server.broadcast(r.roomId, new JSONObject(gift.toString()).put("MsgTag", GIFT).put("sUserId", u.userId)
					.put("sNickname", u.nickname).put("dUserId", to.userId).put("dNickname", to.nickname)
					.put("giftCount", count).put("unit", "个").put("belong", belong).put("roomId", r.roomId));
			if (price > 0) {
				s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
			}
			if (belong == PACK_STORE) {
				s.send(store(server, u.userId));
			}
		});

		// packId draws at DRAW_PRICE each, all won as the prize giftId (where the app's wheel stopped); the room hears of
		// it (AWARD: times the prizes won, count their worth).
		RoomApi.on(server, LUCKY_DRAW, (s, f) -> {
			User u = st.users.get(s.userId);
			JSONObject prize = find(st.luckyPrizes, f.optInt("giftId"));
			int draws = Math.max(1, f.optInt("packId"));
			if (u == null || prize == null) {
				s.send(RoomApi.error(RoomApi.WS_ERROR, u == null ? "请先登录" : "没有这个奖品"));
				return;
			}
			if (u.money < (long) DRAW_PRICE * draws) {
				s.send(RoomApi.error(STORE_NOT_ENOUGH, "余额不足"));
				return;
			}
			spend(st, u, null, (long) DRAW_PRICE * draws);
			storeOf(st, u.userId).merge(prize.getInt("giftId"), draws, Integer::sum);
			s.send(new JSONObject().put("MsgTag", LUCKY_DRAW).put("giftId", prize.getInt("giftId"))
					.put("giftName", prize.getString("giftName")).put("giftCount", draws).put("money", u.money));
			s.send(store(server, u.userId));
			JSONArray props = new JSONArray(), owned = st.thingsOf(u.userId).getJSONObject("props").getJSONArray("userPropList");
			for (int i = 0; i < owned.length(); i++) {
				props.put(owned.getJSONObject(i).getInt("propId"));
			}
			Room r = st.rooms.get(s.roomId);
			server.broadcast(r.roomId, new JSONObject().put("MsgTag", AWARD).put("time", System.currentTimeMillis())
					.put("winType", WIN_LUCKY_DRAW).put("times", draws).put("count", (long) draws * prize.getInt("sendPrice"))
					.put("roomId", r.roomId).put("roomname", r.title).put("userInfo", new JSONObject().put("userId", u.userId)
							.put("nickname", u.nickname).put("richLevel", u.richLevel).put("propList", props.toString()))
					.put("gift", new JSONObject().put("giftid", prize.getInt("giftId")).put("giftName", prize.getString("giftName"))
							.put("catalogName", prize.getString("catalogName")).toString()));
		});

		// A month of guarding this room (level 2, silver); answered with my user info and balance.
		RoomApi.on(server, BUY_GUARD, (s, f) -> {
			Room r = st.rooms.get(s.roomId);
			User u = st.users.get(s.userId);
			if (u == null || u.money < GUARD_PRICE) {
				s.send(RoomApi.error(u == null ? RoomApi.WS_ERROR : RoomApi.NOT_ENOUGH_MONEY, u == null ? "请先登录" : "余额不足"));
				return;
			}
			spend(st, u, st.users.get(r.userId), GUARD_PRICE);
			r.guards.putIfAbsent(u.userId, 2);
			s.send(new JSONObject().put("MsgTag", RoomApi.MONEY).put("money", u.money));
			s.send(new JSONObject().put("MsgTag", RoomApi.USER_INFO)
					.put("userInfo", RoomApi.of(server).member(r, u).put("money", u.money)));
		});
	}

	/** Guard gift Crown (catalog 47), Fireworks played by the game engine (animation 2); the wheel's prizes. */
	static void seed(BackendState st) throws Exception {
		st.gifts.add(BackendState.gift(4, "Crown", GUARD_CATALOG, "Guard", 500, 0));
		st.gifts.add(BackendState.gift(5, "Fireworks", 2, "Luxury", 2000, 2));
		int[] prices = { 5, 10, 50, 200, 1000, 2000 };
		String[] names = { "Star", "Clover", "Bell", "Ring", "Yacht", "Castle" };
		for (int i = 0; i < prices.length; i++) {
			st.luckyPrizes.add(BackendState.gift(101 + i, names[i], 0, "Lucky", prices[i], 0).put("belong", PACK_STORE));
		}
		// Bob drives a car that enters with its photo; Alice's car 501 enters with a frame animation.
		st.thingsOf(10002).getJSONObject("cars").put("ucId", 611).getJSONArray("CarList")
				.put(NamecardApi.car(611, "Red Roadster", 500, 30));
		JSONArray aliceCars = st.thingsOf(10001).getJSONObject("cars").getJSONArray("CarList");
		for (int i = 0; i < aliceCars.length(); i++) {
			aliceCars.getJSONObject(i).put("caranim", aliceCars.getJSONObject(i).getInt("carId") == 501 ? 1 : 0);
		}
	}

	/** The car the user drives (its "ucId"), in the userCarInfo shape; null when it drives none. */
	static JSONObject userCarInfo(BackendServer server, User u) throws JSONException {
		JSONObject cars = server.state.thingsOf(u.userId).getJSONObject("cars");
		JSONArray list = cars.getJSONArray("CarList");
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			if (c.getInt("carId") == cars.getInt("ucId")) {
				String base = base(server) + "car/" + c.getInt("carId");
				return new JSONObject().put("carid", c.getInt("carId")).put("name", c.getString("name"))
						.put("icon", base + ".png").put("photo", base + ".png").put("rucarZip", base + ".zip")
						.put("caranim", c.optInt("caranim"));
			}
		}
		return null;
	}

	/** Answers /res/...: a .png, a .gif or a .zip of three PNG frames, each drawn in a colour of its name. */
	static void serveResource(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (path.endsWith(".zip")) {
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				for (int i = 0; i < 3; i++) {
					zip.putNextEntry(new ZipEntry(i + ".png"));
					ImageIO.write(fill(img, path.hashCode() + i), "png", zip);
					zip.closeEntry();
				}
			}
		} else if (path.endsWith(".png") || path.endsWith(".gif")) {
			ImageIO.write(fill(img, path.hashCode()), path.substring(path.length() - 3), out);
		}
		byte[] data = out.toByteArray();
		ex.sendResponseHeaders(data.length > 0 ? 200 : 404, data.length > 0 ? data.length : -1);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static BufferedImage fill(BufferedImage img, int rgb) {
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(rgb | 0xff000000, true));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		return img;
	}

	private static String base(BackendServer server) {
		return "http://127.0.0.1:" + server.httpPort + "/res/";
	}

	private static JSONObject urls(BackendServer server, String kind) throws JSONException {
		String base = base(server) + kind + "/";
		return new JSONObject().put("androidIcon_preURL", base).put("androidIcon_sufURL", ".png")
				.put("androidSmallIcon_preURL", base + "small/").put("androidSmallIcon_sufURL", ".png")
				.put("androidGif_preURL", base).put("androidGif_sufURL", ".gif")
				.put("androidZip_preURL", base).put("androidZip_sufURL", ".zip");
	}

	/** My store as a gift list: the prizes I hold, with their counts. */
	private static JSONObject store(BackendServer server, long userId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Integer> e : storeOf(server.state, userId).entrySet()) {
			if (e.getValue() > 0) {
				list.put(new JSONObject(find(server.state.luckyPrizes, e.getKey()).toString()).put("giftCount", e.getValue()));
			}
		}
		return new JSONObject().put("MsgTag", STORE).put("giftList", list).put("giftListResourceURL", urls(server, "lucky"));
	}

	private static Map<Integer, Integer> storeOf(BackendState st, long userId) {
		return st.stores.computeIfAbsent(userId, k -> new LinkedHashMap<Integer, Integer>());
	}

	private static JSONObject find(Iterable<JSONObject> gifts, int giftId) throws JSONException {
		for (JSONObject g : gifts) {
			if (g.getInt("giftId") == giftId) {
				return g;
			}
		}
		return null;
	}

	/** Takes money from u; what goes to an anchor (to) counts toward its earnings and the room's contribution rank. */
	private static void spend(BackendState st, User u, User to, long money) throws JSONException {
		u.money -= money;
		u.consumeTotal += money;
		if (to != null) {
			to.earnTotal += money;
			st.contributions.add(new JSONObject().put("fromUserId", u.userId).put("toUserId", to.userId).put("money", money)
					.put("time", System.currentTimeMillis()));
		}
	}
}
