/*
 * Parses the reply to the order request and passes the JSON to
 * ES19PayChargeActivity.handleOrderResult; text that is not valid JSON is logged and the activity
 * is not called.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get order http request callback
 */
class ChargeOrderTextCallback implements GalHttpLoadTextCallBack {

	final ES19PayChargeActivity activity;

	ChargeOrderTextCallback(ES19PayChargeActivity aict) {
		activity = aict;
	}

	@Override
	public void textLoaded(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.handleOrderResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
