/*
 * Same path as the other unbind callback but tagged with weiboBindType, so onUnbindResult can tell
 * which account the reply belongs to; unparseable text is logged only.
 */
package com.daltanix.app.account;

import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindWeiboTextCallback implements GalHttpLoadTextCallBack {

	final ESBindAccount activity;

	BindWeiboTextCallback(ESBindAccount account) {
		activity = account;
	}

	@Override
	public void textLoaded(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			activity.onUnbindResult(jsonObject,activity.weiboBindType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
