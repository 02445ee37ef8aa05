/*
 * Parses the reset-password reply into JSON and forwards it to ESResetPwd.onResetPwdResponse; text
 * that cannot be parsed is logged and never reaches the activity.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdTextCallback implements GalHttpLoadTextCallBack {

	final ESResetPwd activity;

	ResetPwdTextCallback(ESResetPwd acc) {
		activity = acc;
	}

	@Override
	public void textLoaded(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.onResetPwdResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
