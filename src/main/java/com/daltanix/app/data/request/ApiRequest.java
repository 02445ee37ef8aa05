package com.daltanix.app.data.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every server request. The URL is BASE_URL + "api/" + the class name without "Request"
 * (LoginRequest -> api/Login); the body is a JSON object holding each value set, under the
 * setter's name in lowerCamel case (setUserId -> "userId").
 */
public abstract class ApiRequest {

	public static String BASE_URL = "http://127.0.0.1:18686/";

	protected JSONObject body = new JSONObject();

	protected void put(String key, Object value) {
		try {
			body.put(key, value);
		} catch (JSONException e) {
		}
	}

	public String getUrl() {
		return BASE_URL + "api/" + getClass().getSimpleName().replace("Request", "");
	}

	public String getPostJson() {
		return body.toString();
	}

	public void setUserId(long userId) {
		put("userId", userId);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}
}
