/*
 * Parses the reply as JSON and passes it to the recharge screen's onSignDataResponse. A reply that
 * is not valid JSON is only logged, and the screen is not called.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeOrderResponseCallback implements GalHttpLoadTextCallBack{
	final ESRechareActivity owner;

	RechargeOrderResponseCallback(ESRechareActivity owner) {
		this.owner = owner;
	}
	@Override
	public void textLoaded(String value) {
		try {
			JSONObject json = new JSONObject(value);
			owner.onSignDataResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
