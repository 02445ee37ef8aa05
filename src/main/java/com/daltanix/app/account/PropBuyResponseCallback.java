/*
 * Handles the reply to a membership purchase. The progress indicator is hidden first, and the JSON
 * tag decides between a success toast, the lifelong-permission toast and a failure toast. Success
 * also records the bought prop id on the current user, and text that is not valid JSON shows the
 * failure toast.
 */
package com.daltanix.app.account;

import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTPropPriceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PropBuyResponseCallback implements GalHttpLoadTextCallBack{
	final ESMemberVIP owner;
	final TTPropPriceInfo info;

	PropBuyResponseCallback(ESMemberVIP owner, TTPropPriceInfo info) {
		this.owner = owner;
		this.info = info;
	}
	
	private void handleBuyResponse(JSONObject obj, TTPropPriceInfo info) {
		owner.hideProgress();
		if (obj != null) {
			int tag = ResponseHelper.getTag(obj);
			if (tag == 0) {
				// The stored prop id stays as it is when it is already 1002; any other value is
				// replaced by the bought entry's id.
				if (AppSettings.getInstance().getMeInfo().getPropId() != 1002) {
					AppSettings.getInstance().getMeInfo()
							.setPropId(info.getPropId());
				}
				Toast.makeText(owner.context, R.string.es_buy_success,
						Toast.LENGTH_LONG).show();
			} else if (tag == 510105) {
				Toast.makeText(owner.context, R.string.es_vip_permission_lifelong,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.context, R.string.es_vip_fail,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void textLoaded(String value) {
		try {
			JSONObject jsonObject = new JSONObject(value);
			handleBuyResponse(jsonObject,info);
		} catch (JSONException e) {
			e.printStackTrace();
			owner.hideProgress();
			Toast.makeText(owner.context, R.string.es_vip_fail,
					Toast.LENGTH_LONG).show();
		}
	}
	
}
