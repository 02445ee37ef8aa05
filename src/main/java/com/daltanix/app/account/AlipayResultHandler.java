/*
 * Handles the payment result message posted to this handler. For message code 1 it hides the pay
 * progress, takes the status code out of the result string, and shows one of three dialogs:
 * signature check failed, success, or failure with the status code. On success it also starts an
 * asynchronous balance request with the user's id and token, shows the loading indicator and
 * finishes the recharge screen.
 */
package com.daltanix.app.account;

import android.os.Handler;
import android.os.Message;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;

class AlipayResultHandler extends Handler {
	final ESRechareActivity owner;

	AlipayResultHandler(ESRechareActivity owner) {
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				owner.dismissPayHud();
				com.alipay.a_2.a("alipay-sdk", strRet);
				try {
					// the status code sits between "resultStatus={" and "};memo="
					int start = strRet.indexOf("resultStatus=");
					// mid skips past the opening brace. If either marker is missing, substring
					// throws and the inner catch shows the raw result string instead.
					int mid = "resultStatus={".length() + start;
					int end = strRet.indexOf("};memo=");
					String stat = strRet.substring(mid, end);
					com.alipay.o resp = new com.alipay.o(strRet);
					int sign_stat = resp.a();
					// A value of 1 from resp.a() shows the check-sign-failed dialog, and the
					// status code is never compared.
					if (sign_stat == 1) {
						com.alipay.a_2.a(owner, "提示",
								owner.getResources().getString(
										R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
					} else {
						
						// Only status "9000" takes the success path; any other code is shown to
						// the user in the failure message.
						if (stat.equals("9000")) {
							com.alipay.a_2.a(owner, "提示", "支付成功", R.drawable.infoicon);
							com.daltanix.app.network.request.BalanceRequest req = new com.daltanix.app.network.request.BalanceRequest();
							req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
							req.setToken(AppSettings.getInstance().getMeInfo().getToken());
							GalHttpRequest request = GalHttpRequest.requestWithURL(owner.context, req.getUrl());
							request.setPostJsonValueForKey(req.getPostJson());						
							
							owner.showLoadingHud();
							request.startAsynRequestString(new MoneyTextCallback(this));
							owner.finish();
						} else {
							com.alipay.a_2.a(owner, "提示", "支付失败。交易状态码:"+stat, R.drawable.infoicon);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					com.alipay.a_2.a(owner, "提示", strRet, R.drawable.infoicon);
				}
				break;
			}
			default:
				break;
			}
			// Runs for every message code, after the case-1 handling.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
