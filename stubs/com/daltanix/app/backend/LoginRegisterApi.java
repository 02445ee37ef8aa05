// Stands in for the app server's registration API: CheckCode, OpenPlatformLogin, FollowViews, FollowUsers, UpdateUserInfo.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.Room;
import com.daltanix.app.backend.BackendState.User;

import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoginRegisterApi {

	static final int MAX_REGISTRATIONS_PER_DEVICE = 3;

	static void register(BackendServer server) {
		final BackendState st = server.state;

		// A register code for an 11-digit phone that no account holds yet; kept in state.checkCodes.
		server.route("CheckCode", body -> {
			String phone = body.optString("phone");
			if (!phone.matches("\\d{11}")) {
				throw new BackendServer.ApiError(100106, "bad phone number");
			}
			if ("register".equals(body.optString("type")) && st.findAccount(phone) != null) {
				throw new BackendServer.ApiError(301230, "phone already registered");
			}
			st.checkCodes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
			return new JSONObject();
		});

		// openPlatform true: QQ/Weibo uuid, registered on first use; false: phone, MD5 password and check code.
		server.route("OpenPlatformLogin", body -> {
			User u;
			if (body.optBoolean("openPlatform")) {
				u = st.findUuid(body.optString("uuid"));
				if (u == null) {
					u = newUser(st, null, body.optString("nickname", "user"));
					u.uuid = body.getString("uuid");
				}
			} else {
				String phone = body.optString("account");
				if (st.findAccount(phone) != null) {
					throw new BackendServer.ApiError(100101, "account already exists");
				}
				if (!body.optString("checkCode").equals(st.checkCodes.get(phone))) {
					throw new BackendServer.ApiError(100107, "wrong check code");
				}
				int n = 0;
				for (User o : st.users.values()) {
					if (body.optString("deviceIdMd5").equals(o.deviceIdMd5)) {
						n++;
					}
				}
				if (n >= MAX_REGISTRATIONS_PER_DEVICE) {
					throw new BackendServer.ApiError(100102, "registration limit of this device");
				}
				st.checkCodes.remove(phone);
				u = newUser(st, phone, phone);
				u.password = body.getString("password");
				u.deviceIdMd5 = body.optString("deviceIdMd5");
			}
			JSONArray rooms = new JSONArray();
			for (Room r : st.rooms.values()) {
				rooms.put(st.roomJson(r));
			}
			return new JSONObject().put("loginResult", LoginApi.login(st, u))
					.put("getRecommendedListResult", new JSONObject().put("roomList", rooms))
					.put("inviteTag", u.invitedBy == 0 ? 0 : 1);
		});

		server.route("FollowViews", body -> {
			User u = st.users.get(body.optLong("userId"));
			if (u == null) {
				throw new BackendServer.ApiError(100105, "no such user");
			}
			return new JSONObject().put("followCount", st.followsOf(u.userId).size());
		});

		// followIds: "id1,id2,..."; unknown ids are skipped.
		server.route("FollowUsers", body -> {
			User u = st.requireUser(body);
			for (String id : body.optString("followIds").split(",")) {
				if (id.trim().matches("\\d+") && st.users.containsKey(Long.parseLong(id.trim()))) {
					st.follow(u.userId, Long.parseLong(id.trim()));
				}
			}
			return new JSONObject().put("followCount", st.followsOf(u.userId).size());
		});

		// Changes the fields sent; an invitation code is the inviter's userId, taken once (inviteTag 0), else inviteTag 1.
		server.route("UpdateUserInfo", body -> {
			User u = st.requireUser(body);
			u.nickname = body.optString("nickname", u.nickname);
			u.signature = body.optString("signature", u.signature);
			u.birthday = body.optString("birthday", u.birthday);
			u.gender = body.optInt("gender", u.gender);
			u.city = body.optInt("city", u.city);
			int inviteTag = 1;
			String code = body.optString("invitationCode").trim();
			if (u.invitedBy == 0 && code.matches("\\d+") && Long.parseLong(code) != u.userId
					&& st.users.containsKey(Long.parseLong(code))) {
				u.invitedBy = Long.parseLong(code);
				inviteTag = 0;
			}
			return st.userJson(u).put("inviteTag", inviteTag);
		});
	}

	static User newUser(BackendState st, String phone, String nickname) {
		long id = Collections.max(st.users.keySet()) + 1;
		return st.add(new User(id, 0, phone, phone, "", nickname, 0, 0, 0, 0, 0, ""));
	}
}
