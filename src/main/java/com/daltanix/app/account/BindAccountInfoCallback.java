/*
 * Parses the bind-info reply into JSON and hands it to ESBindAccount.onBindInfoResult; text that
 * is not valid JSON is logged and the activity gets no call.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindAccountInfoCallback implements GalHttpLoadTextCallBack {

	final ESBindAccount activity;

	BindAccountInfoCallback(ESBindAccount acc) {
		activity = acc;
	}

	@Override
	public void textLoaded(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.onBindInfoResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
