/*
 * Parses the price list reply as JSON and passes it to the membership screen's onPriceListResult.
 * A reply that is not valid JSON is only logged, and the screen is not called.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VipResponseCallback implements GalHttpLoadTextCallBack {
	final ESMemberVIP owner;

	VipResponseCallback(ESMemberVIP owner) {
		this.owner = owner;
	}

	@Override
	public void textLoaded(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			owner.onPriceListResult(jb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
