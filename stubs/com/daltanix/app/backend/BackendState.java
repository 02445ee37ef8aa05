// Stands in for the app server's data: a small in-memory state (users, rooms, follows, activities, gifts, songs).
package com.daltanix.app.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendState {

	public static class User {
		public long userId;
		public int userType; // 1 = anchor
		public String account, phone, password; // password: MD5 as CommonUtils.getMD5Str gives it
		public String nickname, signature = "", birthday = "1995-01-01", uuid = "", token, clientId;
		public int gender, actorLevel, richLevel, city, earnTotal, consumeTotal;
		public String cityName = "";
		public long money;
		public boolean disabled;
		public String deviceIdMd5; // the device it registered from
		public long invitedBy; // the inviter whose code it entered

		User(long userId, int userType, String account, String phone, String plainPassword, String nickname,
				int gender, int actorLevel, int richLevel, long money, int city, String cityName) {
			this.userId = userId;
			this.userType = userType;
			this.account = account;
			this.phone = phone;
			this.password = md5(plainPassword);
			this.nickname = nickname;
			this.gender = gender;
			this.actorLevel = actorLevel;
			this.richLevel = richLevel;
			this.money = money;
			this.city = city;
			this.cityName = cityName;
		}
	}

	public static class Room {
		public long roomId, userId; // userId: the anchor
		public String title;
		public int onlineNum, catalogId, partId;
		public boolean live;
		public long starttime = System.currentTimeMillis() / 1000;
		/** The room's managers, silenced users, guards (userId -> 1 gold / 2 silver) and kicked users (-> until, ms). */
		public final Set<Long> managers = new HashSet<Long>(), silenced = new HashSet<Long>();
		public final Map<Long, Integer> guards = new LinkedHashMap<Long, Integer>();
		public final Map<Long, Long> kicked = new LinkedHashMap<Long, Long>();

		public Room(long roomId, long userId, String title, int onlineNum, boolean live, int catalogId, int partId) {
			this.roomId = roomId;
			this.userId = userId;
			this.title = title;
			this.onlineNum = onlineNum;
			this.live = live;
			this.catalogId = catalogId;
			this.partId = partId;
		}
	}

	/** The stand-in's /res/ address: it serves a picture for any .png name under it. */
	public String resUrl;
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
	/** partId -> partName; a room's partId puts it in that recommend group. */
	public final Map<Integer, String> parts = new LinkedHashMap<Integer, String>();
	/** userId -> ids of the users it follows. */
	public final Map<Long, Set<Long>> follows = new LinkedHashMap<Long, Set<Long>>();
	public final List<JSONObject> activities = new ArrayList<JSONObject>();
	public final List<JSONObject> gifts = new ArrayList<JSONObject>();
	/** The gift list's version: a room login that sends the same giftVersion is not sent the list again. */
	public int giftVersion = 1;
	/** The lucky draw's prizes (gift fields, belong 1); userId -> prize giftId -> how many it holds in its store. */
	public final List<JSONObject> luckyPrizes = new ArrayList<JSONObject>();
	public final Map<Long, Map<Integer, Integer>> stores = new LinkedHashMap<Long, Map<Integer, Integer>>();
	public final List<JSONObject> songs = new ArrayList<JSONObject>();
	/** Songs ordered: singid, name, author, price, status (0 waiting), orderTime, nickname, userId, roomId. */
	public final List<JSONObject> songOrders = new ArrayList<JSONObject>();
	/** Red packets by packetId: roomId, userId, nickName, portrait_128_url, money, count, time, and winners (userId,
	 * nickName, portrait_128_url, money, time). */
	public final Map<Integer, JSONObject> redPackets = new LinkedHashMap<Integer, JSONObject>();
	public final List<JSONObject> deviceStats = new ArrayList<JSONObject>();
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	/** userId, type (1 QQ, 2 Weibo), openId, nickname of each bound open-platform account. */
	public final List<JSONObject> bindings = new ArrayList<JSONObject>();
	/** The newest app version offered to CheckVersion. */
	public int latestVersionCode = 1;
	public String latestVersionName = "1.0", latestVersionDesc = "", latestVersionUrl = "http://www.liveshow.example/app.apk";
	/** phone -> the last check code sent to it. */
	public final Map<String, String> checkCodes = new LinkedHashMap<String, String>();
	/** userId -> its friends (both ways); userId -> the users asking to be its friend. */
	public final Map<Long, Set<Long>> friends = new LinkedHashMap<Long, Set<Long>>();
	public final Map<Long, Set<Long>> friendAsks = new LinkedHashMap<Long, Set<Long>>();
	/** userId -> taskId -> status of that new-user task (0 to do, 1 done, 2 reward taken). */
	public final Map<Long, Map<Integer, Integer>> tasks = new LinkedHashMap<Long, Map<Integer, Integer>>();
	/** News items: newsId, userId, nickname, content, newsType, publishedTime (ms), commentCount. */
	public final List<JSONObject> news = new ArrayList<JSONObject>();
	/** userId -> its things in the shapes the app reads: "cars" {ucId, CarList}, "props" {userPropList}, "luckyIdList",
	 * "propList" (encounter props), "photoList", "freeGiftCount". */
	public final Map<Long, JSONObject> things = new LinkedHashMap<Long, JSONObject>();
	/** Comments on news: commentId, newsId, userId, nickname, content, commentTime. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Shop: VIP price entries (propId 1001 common / 1002 senior, periodOfValidity in months or -1 for ever, propPrice)
	 * and car catalogs (catalogId, catalogName, carList: carId, name, icon, photo, origprice, nowprice a month, ifLimit,
	 * unit). */
	public final List<JSONObject> vipPrices = new ArrayList<JSONObject>(), carCatalogs = new ArrayList<JSONObject>();
	/** Recharge orders by id: userId, money (fen), channel, settled once decided (0 paid, else the card error); card orders
	 * also cardNumber, cardPass, cardId. */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** Prepaid (19pay) cards by number: cardPass, cardId (the card kind), money (yuan), used. */
	public final Map<String, JSONObject> payCards = new LinkedHashMap<String, JSONObject>();
	/** userId -> the base64 text of the photo it is uploading, frame by frame. */
	public final Map<Long, StringBuilder> uploads = new LinkedHashMap<Long, StringBuilder>();
	/** Words no nickname or signature may hold. */
	public final List<String> banWords = new ArrayList<String>(Arrays.asList("赌博", "色情"));
	/** Money spent on anchors (gifts, paid speech): fromUserId, toUserId, money, time (ms); the room's contribution rank. */
	public final List<JSONObject> contributions = new ArrayList<JSONObject>();

	public BackendState() {
		try {
			add(new User(10001, 0, "alice", "13800000001", "alice123", "Alice", 0, 0, 3, 5000, 101, "Beijing"));
			add(new User(10002, 0, "bob", "13800000002", "bob123", "Bob", 1, 0, 1, 100, 201, "Shanghai"));
			add(new User(10003, 0, "carol", "13800000003", "carol123", "Carol", 0, 0, 0, 0, 101, "Beijing")).disabled = true;
			add(new User(20001, 1, "mia", "13900000001", "mia123", "Mia", 0, 8, 2, 200, 101, "Beijing"));
			add(new User(20002, 1, "luna", "13900000002", "luna123", "Luna", 0, 5, 1, 0, 201, "Shanghai"));
			add(new User(20003, 1, "nova", "13900000003", "nova123", "Nova", 0, 3, 1, 0, 101, "Beijing"));
			add(new User(20004, 1, "ivy", "13900000004", "ivy123", "Ivy", 0, 6, 0, 0, 201, "Shanghai"));
			parts.put(1, "Hot");
			parts.put(2, "New");
			add(new Room(20001, 20001, "Mia sings", 120, true, 10, 1));
			add(new Room(20002, 20002, "Luna's night", 80, true, 10, 2));
			add(new Room(20003, 20003, "Nova chats", 0, false, 10, 2));
			add(new Room(20004, 20004, "Ivy dances", 45, true, 11, 1));
			rooms.get(20001L).managers.add(10001L);
			rooms.get(20001L).guards.put(10001L, 1);
			contributions.add(new JSONObject().put("fromUserId", 10001).put("toUserId", 20001).put("money", 3000)
					.put("time", System.currentTimeMillis()));
			contributions.add(new JSONObject().put("fromUserId", 10002).put("toUserId", 20001).put("money", 500)
					.put("time", System.currentTimeMillis() - 3 * 86400000L));
			follow(10001, 20001);
			follow(10001, 20003);
			follow(10002, 20002);
			friends.put(10001L, new HashSet<Long>(Arrays.asList(20001L)));
			friends.put(20001L, new HashSet<Long>(Arrays.asList(10001L)));
			friendAsks.put(10001L, new HashSet<Long>(Arrays.asList(10002L)));
			news.add(new JSONObject().put("newsId", "1").put("userId", 20001).put("nickname", "Mia").put("newsType", 1)
					.put("content", "Tonight at eight").put("publishedTime", 1700000000000L).put("commentCount", 2));
			news.add(new JSONObject().put("newsId", "2").put("userId", 20002).put("nickname", "Luna").put("newsType", 1)
					.put("content", "New song today").put("publishedTime", 1700003600000L).put("commentCount", 0));
			activities.add(new JSONObject().put("activityId", "1").put("type", 1)
					.put("activityURL", "http://www.liveshow.example/activity/1").put("topMobileURL_270", ""));
			activities.add(new JSONObject().put("activityId", "2").put("type", 1)
					.put("activityURL", "http://www.liveshow.example/activity/2").put("topMobileURL_270", ""));
			gifts.add(gift(1, "Rose", 1, "Normal", 10, 0));
			gifts.add(gift(2, "Kiss", 1, "Normal", 100, 0));
			gifts.add(gift(3, "Car", 2, "Luxury", 1000, 1));
			songs.add(new JSONObject().put("id", 1).put("songName", "Moon River").put("originalSinger", "Andy Williams").put("price", 500).put("status", 0));
			songs.add(new JSONObject().put("id", 2).put("songName", "Yesterday").put("originalSinger", "The Beatles").put("price", 500).put("status", 0));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	User add(User u) {
		users.put(u.userId, u);
		return u;
	}

	void add(Room r) {
		rooms.put(r.roomId, r);
	}

	static JSONObject gift(int giftId, String giftName, int catalogId, String catalogName, int sendPrice, int animation)
			throws JSONException {
		return new JSONObject().put("giftId", giftId).put("giftName", giftName).put("catalogId", catalogId)
				.put("catalogName", catalogName).put("sendPrice", sendPrice).put("belong", 0).put("animation", animation);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, as CommonUtils.getMD5Str. */
	public static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public JSONObject thingsOf(long userId) throws JSONException {
		JSONObject t = things.get(userId);
		if (t == null) {
			things.put(userId, t = new JSONObject().put("cars", new JSONObject().put("ucId", 0).put("CarList", new JSONArray()))
					.put("props", new JSONObject().put("userPropList", new JSONArray())).put("luckyIdList", new JSONArray())
					.put("propList", new JSONArray()).put("photoList", new JSONArray()).put("freeGiftCount", 0));
		}
		return t;
	}

	public Set<Long> followsOf(long userId) {
		Set<Long> set = follows.get(userId);
		if (set == null) {
			follows.put(userId, set = new HashSet<Long>());
		}
		return set;
	}

	public void follow(long userId, long targetId) {
		followsOf(userId).add(targetId);
	}

	public int fansCount(long userId) {
		int n = 0;
		for (Set<Long> set : follows.values()) {
			if (set.contains(userId)) {
				n++;
			}
		}
		return n;
	}

	public User findAccount(String account) {
		for (User u : users.values()) {
			if (account != null && (account.equals(u.account) || account.equals(u.phone))) {
				return u;
			}
		}
		return null;
	}

	public User findUuid(String uuid) {
		for (User u : users.values()) {
			if (uuid != null && uuid.length() > 0 && uuid.equals(u.uuid)) {
				return u;
			}
		}
		return null;
	}

	public Room roomOf(long anchorId) {
		for (Room r : rooms.values()) {
			if (r.userId == anchorId) {
				return r;
			}
		}
		return null;
	}

	/** The user with userId whose token is the body's token; otherwise the 301005 answer. */
	public User requireUser(JSONObject body) throws BackendServer.ApiError {
		User u = users.get(body.optLong("userId"));
		if (u == null || u.token == null || !u.token.equals(body.optString("token"))) {
			throw new BackendServer.ApiError(301005, "token expired or invalid");
		}
		return u;
	}

	public String issueToken(User u) {
		return u.token = UUID.randomUUID().toString().replace("-", "");
	}

	/** A pay channel's server reports the order paid: its user's balance gets the order's money (a coin a fen), once. */
	public void orderPaid(String orderId) throws JSONException {
		JSONObject o = orders.get(orderId);
		if (!o.has("settled")) {
			users.get(o.getLong("userId")).money += o.getInt("money");
			o.put("settled", 0);
		}
	}

	/** User fields under the keys UserInfoParser2.fillUserInfo and JsonResponseParser.parseUserDetail read. */
	public JSONObject userJson(User u) throws JSONException {
		Room r = roomOf(u.userId);
		String img = resUrl + "user/" + u.userId + "_";
		return new JSONObject().put("userId", u.userId).put("userType", u.userType).put("uuid", u.uuid)
				.put("nickname", u.nickname).put("signature", u.signature).put("city", u.city)
				.put("cityName", u.cityName).put("birthday", u.birthday).put("gender", u.gender)
				.put("actorLevel", u.actorLevel).put("richLevel", u.richLevel)
				.put("portrait_128_url", img + "portrait_128.png").put("portrait_256_url", img + "portrait_256.png")
				.put("portrait_1280_url", img + "portrait_1280.png").put("poster_128_url", img + "poster_128.png")
				.put("poster_272_url", img + "poster_272.png").put("poster_1280_url", img + "poster_1280.png")
				.put("liveType", r != null && r.live ? 1 : 0).put("fansCount", fansCount(u.userId))
				.put("followCount", followsOf(u.userId).size()).put("earnTotal", u.earnTotal)
				.put("consumeTotal", u.consumeTotal)
				.put("props", thingsOf(u.userId).getJSONObject("props").getJSONArray("userPropList").toString());
	}

	/** The anchor's user fields plus the room fields JsonResponseParser.parseUserRoomInfo reads. */
	public JSONObject roomJson(Room r) throws JSONException {
		return userJson(users.get(r.userId)).put("roomId", r.roomId).put("onlineNum", r.onlineNum)
				.put("starttime", r.starttime).put("catalogId", r.catalogId).put("title", r.title);
	}
}
