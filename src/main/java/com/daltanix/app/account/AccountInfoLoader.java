/*
 * Fetches the signed-in user's balance by building a BalanceRequest from the user id and token
 * held in AppSettings, posting its JSON asynchronously, and handing the reply to a
 * MoneyResponseCallback that wraps the caller's callback.
 */
package com.daltanix.app.account;

import android.content.Context;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.network.request.BalanceRequest;

public class AccountInfoLoader {
	
	public static void loadAccountInfo(Context context, PaySuccessCallback callback) {
		BalanceRequest request = new BalanceRequest();
		request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		request.setToken(AppSettings.getInstance().getMeInfo().getToken());
		GalHttpRequest asr = GalHttpRequest.requestWithURL(context,
				request.getUrl());
		request.getPostJson();
		asr.setPostJsonValueForKey(request.getPostJson());
		asr.startAsynRequestString(new MoneyResponseCallback(callback));
	}
}
