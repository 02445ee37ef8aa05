// Stands in for the app server's account API: Feedback, ResetPassword, BindInfo, LoginType (bind QQ/Weibo), Unbind.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.User;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {

	static void register(BackendServer server) {
		final BackendState st = server.state;

		server.route("Feedback", body -> {
			User u = st.requireUser(body);
			if (body.optString("content").trim().isEmpty()) {
				throw new BackendServer.ApiError(100201, "empty feedback");
			}
			st.feedbacks.add(new JSONObject().put("userId", u.userId).put("content", body.optString("content")));
			return new JSONObject();
		});

		// Passwords are MD5s; the old one must match the user's.
		server.route("ResetPassword", body -> {
			User u = st.requireUser(body);
			if (!u.password.equalsIgnoreCase(body.optString("oldPassword"))) {
				throw new BackendServer.ApiError(100201, "wrong old password");
			}
			u.password = body.optString("newPassword");
			return new JSONObject();
		});

		server.route("BindInfo", body -> {
			User u = st.requireUser(body);
			JSONArray list = new JSONArray();
			for (JSONObject b : st.bindings) {
				if (b.getLong("userId") == u.userId) {
					list.put(new JSONObject().put("type", b.getInt("type")).put("nickname", b.getString("nickname")));
				}
			}
			return new JSONObject().put("boundAccounts", list);
		});

		// Binds the open-platform account (type 1 QQ, 2 Weibo); 140102 when it is bound to another user.
		server.route("LoginType", body -> {
			User u = st.requireUser(body);
			int type = body.optInt("type");
			String openId = body.optString("openId");
			for (JSONObject b : st.bindings) {
				if (b.getInt("type") == type && b.getString("openId").equals(openId) && b.getLong("userId") != u.userId) {
					throw new BackendServer.ApiError(140102, "account bound to another user");
				}
			}
			unbind(st, u.userId, type);
			st.bindings.add(new JSONObject().put("userId", u.userId).put("type", type).put("openId", openId)
					.put("nickname", body.optString("thirdPartyId")));
			return new JSONObject();
		});

		// code 101016 QQ, 101017 Weibo.
		server.route("Unbind", body -> {
			User u = st.requireUser(body);
			if (!unbind(st, u.userId, "101016".equals(body.optString("code")) ? 1 : 2)) {
				throw new BackendServer.ApiError(140103, "not bound");
			}
			return new JSONObject();
		});
	}

	static boolean unbind(BackendState st, long userId, int type) throws Exception {
		for (Iterator<JSONObject> it = st.bindings.iterator(); it.hasNext();) {
			JSONObject b = it.next();
			if (b.getLong("userId") == userId && b.getInt("type") == type) {
				it.remove();
				return true;
			}
		}
		return false;
	}
}
