// Stands in for the app server's name-card API: user info, follow state, photos, encounter props, props, news comments.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class NamecardApi {

	/** Each rich or actor level spans this many coins spent or earned. */
	static final int LEVEL_SPAN = 1000;

	static final String PHOTO_URL = "http://www.liveshow.example/photo/";

	static void register(BackendServer server) throws Exception {
		final BackendState st = server.state;
		seed(st);

		// The user's fields, level bounds, free gifts and photos.
		server.route("UserInfo", body -> {
			User u = user(st, body.optLong("userId"));
			JSONObject t = st.thingsOf(u.userId);
			return st.userJson(u).put("richMin", u.richLevel * LEVEL_SPAN).put("richMax", (u.richLevel + 1) * LEVEL_SPAN)
					.put("actorMin", u.actorLevel * LEVEL_SPAN).put("actorMax", (u.actorLevel + 1) * LEVEL_SPAN)
					.put("freeGiftCount", t.getInt("freeGiftCount"))
					.put("getPhotoListResult", new JSONObject().put("photoList", t.getJSONArray("photoList")));
		});

		// type 0 asks whether userId follows targetUserId, 1 follows (3170104 if already), 2 unfollows (3180102 if not).
		server.route("Notify", body -> {
			User u = st.requireUser(body);
			long target = user(st, body.optLong("targetUserId")).userId;
			int type = body.optInt("type");
			boolean follows = st.followsOf(u.userId).contains(target);
			if (type == 1 && follows) {
				throw new BackendServer.ApiError(3170104, "already followed");
			}
			if (type == 2 && !follows) {
				throw new BackendServer.ApiError(3180102, "not followed");
			}
			if (type == 1) {
				st.follow(u.userId, target);
			} else if (type == 2) {
				st.followsOf(u.userId).remove(target);
			}
			return new JSONObject().put("isSubscribed", st.followsOf(u.userId).contains(target) ? 1 : 0);
		});

		server.route("MeetProps", body -> new JSONObject().put("propList",
				st.thingsOf(user(st, body.optLong("userId")).userId).getJSONArray("propList")));

		server.route("UserProp", body -> {
			JSONObject t = st.thingsOf(user(st, body.optLong("userId")).userId);
			return new JSONObject().put("cars", t.getJSONObject("cars")).put("props", t.getJSONObject("props"));
		});

		server.route("LuckyId", body -> new JSONObject().put("luckyIdList",
				st.thingsOf(user(st, body.optLong("userId")).userId).getJSONArray("luckyIdList")));

		// Drives one of the user's own cars (propId) that has time left.
		server.route("ChangeCar", body -> {
			JSONObject cars = st.thingsOf(st.requireUser(body).userId).getJSONObject("cars");
			JSONArray list = cars.getJSONArray("CarList");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getInt("carId") == body.optInt("propId")) {
					if (list.getJSONObject(i).getLong("leftTime") <= 0) {
						throw new BackendServer.ApiError(100902, "car expired");
					}
					cars.put("ucId", body.optInt("propId"));
					return new JSONObject().put("ucId", cars.getInt("ucId"));
				}
			}
			throw new BackendServer.ApiError(100901, "no such car");
		});

		// Frames 1..total of a base64 JPEG; the last one stores the photo and answers its body.
		server.route("SavePhoto", body -> {
			User u = st.requireUser(body);
			if (body.optInt("serial") == 1) {
				st.uploads.put(u.userId, new StringBuilder());
			}
			StringBuilder data = st.uploads.get(u.userId);
			if (data == null || body.optInt("serial") != body.optInt("se")) {
				throw new BackendServer.ApiError(100903, "frame out of order");
			}
			data.append(body.optString("data"));
			if (body.optInt("serial") < body.optInt("total")) {
				return new JSONObject();
			}
			st.uploads.remove(u.userId);
			if (data.length() != body.optInt("totalBytes") || Base64.getDecoder().decode(data.toString()).length == 0) {
				throw new BackendServer.ApiError(100904, "photo data incomplete");
			}
			JSONArray photos = st.thingsOf(u.userId).getJSONArray("photoList");
			JSONObject photo = photo(u.userId * 100 + photos.length() + 1);
			photos.put(photo);
			return new JSONObject().put("body", new JSONObject().put("fileId", photo.getString("photoId")).put("thumbUrl",
					new JSONArray().put(new JSONObject().put("photoMobile_url", photo.getString("mobilethumburl"))
							.put("photo_1280_url", photo.getString("photo_original_url")))));
		});

		server.route("PhotoDelete", body -> {
			JSONArray photos = st.thingsOf(st.requireUser(body).userId).getJSONArray("photoList");
			for (int i = 0; i < photos.length(); i++) {
				if (photos.getJSONObject(i).getString("photoId").equals(body.optString("photoId"))) {
					photos.remove(i);
					return new JSONObject();
				}
			}
			throw new BackendServer.ApiError(100905, "no such photo");
		});

		// A user's news list is the same list UserDynamic gives.
		server.route("NewsList", server.routes.get("UserDynamic"));

		// The comments on one news item, oldest first, a page of them (start, count).
		server.route("ESDynamic", body -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : st.comments) {
				if (c.getString("newsId").equals(body.optString("newsId"))) {
					list.add(c);
				}
			}
			return new JSONObject().put("commentTotal", list.size()).put("commentList", new JSONArray(BackendServer.page(list, body)));
		});

		server.route("Comment", body -> {
			User u = st.requireUser(body);
			for (JSONObject n : st.news) {
				if (n.getString("newsId").equals(body.optString("newsId"))) {
					n.put("commentCount", n.optInt("commentCount") + 1);
					st.comments.add(new JSONObject().put("commentId", st.comments.size() + 1).put("newsId", n.getString("newsId"))
							.put("userId", u.userId).put("nickname", u.nickname).put("content", body.optString("content"))
							.put("commentTime", System.currentTimeMillis() / 1000));
					return new JSONObject();
				}
			}
			throw new BackendServer.ApiError(100906, "no such news");
		});

		// A nickname or signature holding a banned word is refused with that word.
		final BackendServer.Api update = server.routes.get("UpdateUserInfo");
		server.route("UpdateUserInfo", body -> {
			st.requireUser(body);
			for (String w : st.banWords) {
				if (body.optString("nickname").contains(w) || body.optString("signature").contains(w)) {
					return new JSONObject().put("CheckId", 100104).put("errMsg", "banned word").put("banWord", w);
				}
			}
			return update.handle(body);
		});
	}

	static User user(BackendState st, long userId) throws BackendServer.ApiError {
		User u = st.users.get(userId);
		if (u == null) {
			throw new BackendServer.ApiError(100803, "no such user");
		}
		return u;
	}

	static JSONObject photo(long id) throws Exception {
		return new JSONObject().put("photoId", String.valueOf(id)).put("photoName", id + ".jpg").put("description", "")
				.put("mobilethumburl", PHOTO_URL + id + "_m.jpg").put("photo_original_url", PHOTO_URL + id + ".jpg")
				.put("clicks", 0).put("comments", 0);
	}

	static JSONObject car(int carId, String name, int nowprice, long leftDays) throws Exception {
		return new JSONObject().put("carId", carId).put("name", name).put("photo", PHOTO_URL + "car" + carId + ".png")
				.put("nowprice", nowprice).put("leftTime", leftDays * 24 * 3600 * 1000);
	}

	/** Alice (10001) owns three cars (one expired), a VIP prop, a lucky id, an encounter prop and a photo; Mia (20001) has
	 * photos, an encounter prop and free gifts; two comments on Mia's first news item. */
	static void seed(BackendState st) throws Exception {
		st.users.get(10001L).consumeTotal = 3400;
		st.users.get(20001L).earnTotal = 8600;
		JSONObject alice = st.thingsOf(10001);
		alice.getJSONObject("cars").put("ucId", 501).getJSONArray("CarList").put(car(501, "小跑车", 100, 30))
				.put(car(502, "越野车", 200, 5)).put(car(503, "老爷车", 50, 0));
		alice.getJSONObject("props").getJSONArray("userPropList").put(new JSONObject().put("propId", 1001)
				.put("propName", "VIP").put("propFileName", PHOTO_URL + "vip.png").put("leftTime", -1));
		alice.getJSONArray("luckyIdList").put(new JSONObject().put("luckyId", 888888).put("price", 1000)
				.put("leftTime", 10L * 24 * 3600 * 1000));
		alice.getJSONArray("propList").put(new JSONObject().put("meetPropId", 1).put("meetPropName", "玫瑰花束"));
		alice.getJSONArray("photoList").put(photo(1000101));
		JSONObject mia = st.thingsOf(20001).put("freeGiftCount", 5);
		mia.getJSONArray("photoList").put(photo(2000101)).put(photo(2000102));
		mia.getJSONArray("propList").put(new JSONObject().put("meetPropId", 2).put("meetPropName", "水晶鞋"));
		st.comments.add(new JSONObject().put("commentId", 1).put("newsId", "1").put("userId", 10001).put("nickname", "Alice")
				.put("content", "好听[微笑]").put("commentTime", 1700000100));
		st.comments.add(new JSONObject().put("commentId", 2).put("newsId", "1").put("userId", 10002).put("nickname", "Bob")
				.put("content", "来了").put("commentTime", 1700000200));
	}
}
