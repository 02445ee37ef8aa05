/*
 * Handles the balance reply after a payment. The text is parsed as JSON, the money value is stored
 * as the current user's balance, and the owner's onPaySuccess receives that amount, or 0 when the
 * reply cannot be parsed or carries no usable money.
 */
package com.daltanix.app.account;

import android.content.Intent;

import com.daltanix.app.TTApplication;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class MoneyResponseCallback implements GalHttpLoadTextCallBack {
	final PaySuccessCallback owner;

	MoneyResponseCallback(PaySuccessCallback owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns 0 for a null object, a nonzero tag, a missing money key or an unreadable value.
	 * Otherwise it returns money after saving it as the user's balance.
	 */
	private long parseMoney(JSONObject obj) {
		if (obj != null) {
			int tag = ResponseHelper.getTag(obj);
			if (tag == 0) {
				if (obj.has("money")) {
					try {
						long money = obj.getLong("money");
						long old_money = AppSettings.getInstance()
								.getMeInfo().getMoney();
						// announce the recharged amount when the balance grew
						if (money > old_money) {
							Intent i = new Intent("com.sy.app.intent.action.pay");
							// For example, an old balance of 100 and a new one of 150 broadcast
							// charge 50 and money 150; both values are narrowed to int.
							i.putExtra("charge", (int)(money - old_money));
							i.putExtra("money", (int)money);
							TTApplication.getInstance().sendBroadcast(i);
						}
						
						AppSettings.getInstance().getMeInfo()
								.setMoney(money);
						return money;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return 0;
	}

	@Override
	public void textLoaded(String value) {
		long money = 0;
		try {
			JSONObject jsonObject = new JSONObject(value);
			money = parseMoney(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called even when parsing failed, with money still 0.
		owner.onPaySuccess(money);
	}
}
