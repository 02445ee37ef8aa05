/*
 * Receives the text of an HTTP response from GalHttpRequest, parses it into a JSON object and
 * passes that to a private handler; text that is not valid JSON is only logged.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayTextCallback implements GalHttpLoadTextCallBack {

	final ESAlipayActivity activity;

	AlipayTextCallback(ESAlipayActivity alp) {
		activity = alp;
	}

	private void handleResponse(JSONObject json) {
		
	}

	@Override
	public void textLoaded(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			this.handleResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
