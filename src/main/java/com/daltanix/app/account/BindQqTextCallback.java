/*
 * Parses the reply to an unbind request and passes it to ESBindAccount.onUnbindResult with
 * qqBindType; text that is not valid JSON is logged and not forwarded.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindQqTextCallback implements GalHttpLoadTextCallBack {

	final ESBindAccount activity;

	BindQqTextCallback(ESBindAccount account) {
		activity = account;
	}

	@Override
	public void textLoaded(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.onUnbindResult(jsonObject,activity.qqBindType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
