package com.daltanix.app.account;

import android.content.Context;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.net.request.AccountMoneyRequest;

public class AccountInfoLoader {
	
	public static void loadAccountInfo(Context context, PaySuccessCallback callback) {
		AccountMoneyRequest request = new AccountMoneyRequest();
		request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		request.setToken(AppSettings.getInstance().getMeInfo().getToken());
		GalHttpRequest asr = GalHttpRequest.requestWithURL(context,
				request.getRequestUrl());
		request.getJsonParams();
		asr.setPostJsonValueForKey(request.getJsonParams());
		asr.startAsynRequestString(new MoneyResponseCallback(callback));
	}
}
