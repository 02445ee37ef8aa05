/*
 * Parses the feedback reply as JSON and passes it to the feedback screen. A reply that is not
 * valid JSON is only logged, and onFeedbackResult is not called.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseCallback implements GalHttpLoadTextCallBack {
	final ESFeedback owner;

	FeedbackResponseCallback(ESFeedback owner) {
		this.owner = owner;
	}
	
	@Override
	public void textLoaded(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			owner.onFeedbackResult(jb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
