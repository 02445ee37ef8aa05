// Stands in for the app server's social API: ranks, user search, friends, fans and follows lists, news, new-user tasks.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SocialApi {

	/** Friend lists, fans and follows come in pages of this many (pageIndex counts from 1). */
	static final int PAGE = 15;

	/** New-user tasks: taskId, description, reward; 100003 and 100009 are done by following 1 and 3 anchors. */
	static final Object[][] TASKS = { { 100002, "修改昵称", 100 }, { 100003, "关注一位主播", 100 }, { 100007, "首次充值", 500 },
			{ 100008, "分享给好友", 100 }, { 100009, "关注三位主播", 300 } };

	static void register(BackendServer server) {
		final BackendState st = server.state;

		// A user with a new-user task still to do hears of it on entering a room.
		RoomApi.onLogin(server, (s, f) -> {
			if (s.userId != 0 && taskStatus(st, st.users.get(s.userId)).containsValue(0)) {
				s.send(new JSONObject().put("MsgTag", 20036000));
			}
		});

		// rankType 0 anchors by actor level, 1 users by rich level (both as roomList), 2 gifts by "total" sent;
		// week and month (slotType) rank alike, as the state keeps no history. A page of "pageSize" from "start".
		server.route("Rank", body -> {
			int type = body.optInt("rankType");
			JSONObject window = new JSONObject().put("start", body.optInt("start")).put("count", body.optInt("pageSize", PAGE));
			if (type == 2) {
				List<JSONObject> gifts = new ArrayList<JSONObject>(st.gifts);
				gifts.sort((a, b) -> b.optInt("total") - a.optInt("total"));
				JSONArray list = new JSONArray();
				for (JSONObject g : BackendServer.page(gifts, window)) {
					list.put(new JSONObject().put("giftId", g.getInt("giftId")).put("giftName", g.getString("giftName"))
							.put("total", g.optInt("total")));
				}
				return new JSONObject().put("giftsList", list);
			}
			List<User> users = new ArrayList<User>();
			for (User u : st.users.values()) {
				if (type != 0 || u.userType == 1) {
					users.add(u);
				}
			}
			users.sort((a, b) -> type == 0 ? b.actorLevel - a.actorLevel : b.richLevel - a.richLevel);
			return users(st, BackendServer.page(users, window), users.size(), 0);
		});

		// tag 0: the user id, 1: the city name, 2: the nickname, containing the keyword.
		server.route("Search", body -> {
			String key = body.optString("keyword").toLowerCase();
			List<User> found = new ArrayList<User>();
			for (User u : st.users.values()) {
				String field = body.optInt("tag") == 0 ? String.valueOf(u.userId)
						: body.optInt("tag") == 1 ? u.cityName : u.nickname;
				if (!key.isEmpty() && field.toLowerCase().contains(key)) {
					found.add(u);
				}
			}
			return users(st, found, found.size(), 0);
		});

		server.route("AddFriend", body -> {
			User u = st.requireUser(body);
			long friendId = body.optLong("friendId");
			if (!st.users.containsKey(friendId) || friendId == u.userId) {
				throw new BackendServer.ApiError(100703, "no such user");
			}
			if (set(st.friends, u.userId).contains(friendId)) {
				throw new BackendServer.ApiError(100702, "already friends");
			}
			if (!set(st.friendAsks, friendId).add(u.userId)) {
				throw new BackendServer.ApiError(100701, "already asked");
			}
			return new JSONObject();
		});

		// status 1: friends, otherwise: the users asking to be friends.
		server.route("FriendList", body -> {
			User u = st.requireUser(body);
			return page(st, set(body.optInt("status") == 1 ? st.friends : st.friendAsks, u.userId), body.optInt("page", 1));
		});

		server.route("AcceptFriend", body -> {
			User u = st.requireUser(body);
			long friendId = body.optLong("friendId");
			if (!set(st.friendAsks, u.userId).remove(friendId)) {
				throw new BackendServer.ApiError(100703, "no such request");
			}
			set(st.friends, u.userId).add(friendId);
			set(st.friends, friendId).add(u.userId);
			return new JSONObject();
		});

		// Ends a friendship, or turns down a request.
		server.route("DeleteFriend", body -> {
			User u = st.requireUser(body);
			long friendId = body.optLong("friendId");
			boolean was = set(st.friendAsks, u.userId).remove(friendId) | set(st.friends, u.userId).remove(friendId);
			set(st.friends, friendId).remove(u.userId);
			if (!was) {
				throw new BackendServer.ApiError(100703, "not a friend");
			}
			return new JSONObject();
		});

		server.route("FansList", body -> {
			Set<Long> fans = new HashSet<Long>();
			for (Map.Entry<Long, Set<Long>> f : st.follows.entrySet()) {
				if (f.getValue().contains(body.optLong("userId"))) {
					fans.add(f.getKey());
				}
			}
			return page(st, fans, body.optInt("pageIndex", 1));
		});
		server.route("AttentionList",
				body -> page(st, st.followsOf(body.optLong("userId")), body.optInt("pageIndex", 1)));

		// Everyone's news (userId 0) or one user's, newest first, a page of them (start, count).
		server.route("UserDynamic", body -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject n : st.news) {
				if (body.optLong("userId") == 0 || n.getLong("userId") == body.optLong("userId")) {
					list.add(n);
				}
			}
			list.sort((a, b) -> Long.compare(b.optLong("publishedTime"), a.optLong("publishedTime")));
			return new JSONObject().put("pageTotal", list.size()).put("newsList", new JSONArray(BackendServer.page(list, body)));
		});

		server.route("TaskList", body -> tasks(st, st.users.get(body.optLong("userId"))));

		// Anchors the user does not follow yet, as many as "count".
		server.route("FollowAnchor", body -> {
			User u = st.requireUser(body);
			List<User> anchors = new ArrayList<User>();
			for (User a : st.users.values()) {
				if (a.userType == 1 && !st.followsOf(u.userId).contains(a.userId) && anchors.size() < body.optInt("count", 1)) {
					anchors.add(a);
				}
			}
			return users(st, anchors, anchors.size(), 0);
		});

		server.route("TaskComplete", body -> {
			User u = st.requireUser(body);
			Map<Integer, Integer> status = taskStatus(st, u);
			if (!status.containsKey(body.optInt("taskId"))) {
				throw new BackendServer.ApiError(100801, "no such task");
			}
			if (status.get(body.optInt("taskId")) == 0) {
				status.put(body.optInt("taskId"), 1);
			}
			return tasks(st, u);
		});

		// The reward of a done task goes to the balance once.
		server.route("GetMoney", body -> {
			User u = st.requireUser(body);
			Map<Integer, Integer> status = taskStatus(st, u);
			Integer s = status.get(body.optInt("taskId"));
			if (s == null || s != 1) {
				throw new BackendServer.ApiError(100802, "task not done or reward taken");
			}
			for (Object[] t : TASKS) {
				if ((Integer) t[0] == body.optInt("taskId")) {
					u.money += (Integer) t[2];
				}
			}
			status.put(body.optInt("taskId"), 2);
			return tasks(st, u);
		});
	}

	static Set<Long> set(Map<Long, Set<Long>> map, long userId) {
		Set<Long> set = map.get(userId);
		if (set == null) {
			map.put(userId, set = new HashSet<Long>());
		}
		return set;
	}

	/** {"roomTotal", "pageTotal", "roomList"}: each user's fields, with its room's when it has one. */
	static JSONObject users(BackendState st, List<User> users, int total, int pageTotal) throws JSONException {
		JSONArray list = new JSONArray();
		for (User u : users) {
			list.put(st.roomOf(u.userId) != null ? st.roomJson(st.roomOf(u.userId)) : st.userJson(u));
		}
		return new JSONObject().put("roomTotal", total).put("pageTotal", pageTotal).put("roomList", list);
	}

	static JSONObject page(BackendState st, Set<Long> ids, int pageIndex) throws JSONException {
		List<User> all = new ArrayList<User>();
		for (long id : ids) {
			all.add(st.users.get(id));
		}
		int from = Math.min(all.size(), Math.max(0, pageIndex - 1) * PAGE);
		return users(st, all.subList(from, Math.min(all.size(), from + PAGE)), all.size(), (all.size() + PAGE - 1) / PAGE);
	}

	/** The user's task statuses; the follow tasks count as done once the user follows enough anchors. */
	static Map<Integer, Integer> taskStatus(BackendState st, User u) {
		Map<Integer, Integer> status = st.tasks.get(u.userId);
		if (status == null) {
			st.tasks.put(u.userId, status = new LinkedHashMap<Integer, Integer>());
			for (Object[] t : TASKS) {
				status.put((Integer) t[0], 0);
			}
		}
		int follows = st.followsOf(u.userId).size();
		for (int[] f : new int[][] { { 100003, 1 }, { 100009, 3 } }) {
			if (status.get(f[0]) == 0 && follows >= f[1]) {
				status.put(f[0], 1);
			}
		}
		return status;
	}

	static JSONObject tasks(BackendState st, User u) throws Exception {
		if (u == null) {
			throw new BackendServer.ApiError(100803, "no such user");
		}
		JSONArray list = new JSONArray();
		Map<Integer, Integer> status = taskStatus(st, u);
		for (Object[] t : TASKS) {
			list.put(new JSONObject().put("taskId", t[0]).put("taskdesc", t[1]).put("getMoney", t[2])
					.put("status", status.get(t[0])));
		}
		return new JSONObject().put("newUserTaskList", list);
	}
}
