/*
 * Carries an order id and attempt tag across an asynchronous query, so handleChargeResult receives
 * the parsed JSON with the same orderId and tag the query was started with. Unparseable text is
 * logged and dropped.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeQueryTextCallback implements GalHttpLoadTextCallBack {

	final ES19PayChargeActivity activity;
	final String orderId;
	final int tag;

	ChargeQueryTextCallback(ES19PayChargeActivity tpca, String oId, int tg) {
		activity = tpca;
		orderId = oId;
		tag = tg;
	}

	@Override
	public void textLoaded(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.handleChargeResult(jsonObject, orderId, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
