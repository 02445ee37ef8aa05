/*
 * Parses the reply as JSON and passes it to the recharge screen's onOrderResponse. Text that is
 * not valid JSON is only logged, so onOrderResponse never runs for it.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResponseCallback implements GalHttpLoadTextCallBack{
	final ESRechareActivity owner;

	RechargeResponseCallback(ESRechareActivity owner) {
		this.owner = owner;
	}

	@Override
	public void textLoaded(String value) {
		try {
			JSONObject jsonObject = new JSONObject(value);
			owner.onOrderResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
