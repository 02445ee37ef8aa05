// Stands in for the app server's login API: Login, ThirdPartyLogin, Logout, BindGexin, Balance.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.User;

import org.json.JSONObject;

final class LoginApi {

	static void register(BackendServer server) {
		final BackendState st = server.state;

		// loginType -2: account (or phone) and MD5 password; 1 (QQ) / 2 (Weibo): the open-platform uuid.
		server.route("Login", body -> {
			int type = body.optInt("loginType", -2);
			if (type == 1 || type == 2) {
				User u = st.findUuid(body.optString("uuid"));
				if (u == null) {
					throw new BackendServer.ApiError(100000, "open-platform user not registered");
				}
				return login(st, u);
			}
			return passwordLogin(st, body.optString("account"), body.optString("password"));
		});

		// Auto-login with the saved account name and MD5 password.
		server.route("ThirdPartyLogin", body -> passwordLogin(st, body.optString("username"), body.optString("password")));

		server.route("Logout", body -> {
			st.requireUser(body).token = null;
			return new JSONObject();
		});

		// Records the push client id of the user.
		server.route("BindGexin", body -> {
			User u = st.users.get(body.optLong("userId"));
			if (u == null) {
				throw new BackendServer.ApiError(100105, "no such user");
			}
			u.clientId = body.optString("clientId");
			return new JSONObject();
		});

		server.route("Balance", body -> new JSONObject().put("money", st.requireUser(body).money));
	}

	static JSONObject passwordLogin(BackendState st, String account, String md5Password) throws Exception {
		User u = st.findAccount(account);
		if (u == null || !u.password.equalsIgnoreCase(md5Password)) {
			throw new BackendServer.ApiError(100103, "wrong account or password");
		}
		return login(st, u);
	}

	/** The user's fields, money and a new token, as UserInfoParser.fillMeInfo reads them. */
	static JSONObject login(BackendState st, User u) throws Exception {
		if (u.disabled) {
			throw new BackendServer.ApiError(100104, "account disabled");
		}
		return st.userJson(u).put("money", u.money).put("token", st.issueToken(u));
	}
}
