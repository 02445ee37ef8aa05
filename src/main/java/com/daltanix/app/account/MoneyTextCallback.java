/*
 * Handles the balance reply. It hides the owner's loading indicator, reads money when the tag is 0
 * and the key is present, broadcasts the increase if the balance grew, and stores the new balance
 * in the shared ESMeInfo.
 */
package com.daltanix.app.account;

import android.content.Intent;

import com.daltanix.app.TTApplication;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MoneyTextCallback implements GalHttpLoadTextCallBack {

	final AlipayResultHandler loader;

	MoneyTextCallback(AlipayResultHandler alipaync) {
		loader = alipaync;
	}

	private void handleMoneyResponse(JSONObject json) {
		loader.owner.hideLoadingHud();
		if (json != null) {
			int rs = ResponseHelper.getTag(json);
			if (rs == 0
					&& json.has("money")) {
				try {
					long newMoney = json.getLong("money");
					long myMoney = AppSettings.getInstance().getMeInfo()
							.getMoney();
					// Example: with a stored balance of 100 and a reply of 150, the broadcast
					// carries charge 50 and money 150. A reply of 100 or less sends nothing but is
					// still stored.
					if (newMoney > myMoney) {
						// send broadcast
						Intent intent = new Intent(
								"com.sy.app.intent.action.pay");
						// Both values are cast from long to int, so amounts beyond the int range
						// wrap around.
						intent.putExtra("charge",
								(int) (newMoney - myMoney));
						intent.putExtra("money", (int) newMoney);
						TTApplication.getInstance().sendBroadcast(intent);
					}
					AppSettings.getInstance().getMeInfo().setMoney(newMoney);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void textLoaded(String json) {

		// Text that is not valid JSON is logged, and the progress indicator is hidden.
		try {
			JSONObject jsonObject = new JSONObject(json);
			this.handleMoneyResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			loader.owner.hideLoadingHud();
		}

	}

}
