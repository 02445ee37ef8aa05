package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.ESCarInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the car purchase reply and passes it to the adapter; a reply that is not valid JSON is
 * logged and reported as a failure.
 */
class CarBuyResponseCallback implements GalHttpLoadTextCallBack{
	final CarGridAdapter owner;
	final ESCarInfo info;

	CarBuyResponseCallback(CarGridAdapter owner, ESCarInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void textLoaded(String value) {
		try {
			JSONObject jsonObject = new JSONObject(value);
			owner.onBuyResponse(jsonObject, info);
		} catch (JSONException e) {
			e.printStackTrace();
			owner.onBuyResponse(null, info);
		}
	}
	
}
