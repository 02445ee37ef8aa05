/*
 * Runs a WeChat top-up from the amount page inherited from ESAlipayActivity. The right button
 * posts an order for the amount times 100; the JSON answer fills a PayReq for the WeChat SDK. Only
 * a tag of 0 and a request WeChat accepts lead to reloading the account. The success toast then
 * needs the money reported back to reach the old balance plus the amount.
 */
package com.daltanix.app.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.account.AccountInfoLoader;
import com.daltanix.app.account.ESAlipayActivity;
import com.daltanix.app.account.PaySuccessCallback;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.net.request.WeichatOrderRequest;
import com.daltanix.app.utils.CommonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信充值：与支付宝相同的金额页面；下一步向服务器下单，再交给微信支付，然后向服务器查询余额：余额里有这笔钱才算支付成功。
 */
public class TTWeichatPayMethodsActivity extends ESAlipayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.fill_money_weixin);
	}

	@Override
	public void OnRightBtnClick(View view) {
		int money;
		try {
			money = getMoneyValue();
		} catch (NumberFormatException e) {
			// An amount that does not parse sends no order.
			return;
		}
		WeichatOrderRequest order = new WeichatOrderRequest();
		order.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		order.setToken(AppSettings.getInstance().getToken());
		// 12 entered is sent as 1200.
		order.setMoney(money * 100);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, order.getUrl());
		request.setPostJsonValueForKey(order.getPostJson());
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					onOrderResponse(new JSONObject(text));
				} catch (JSONException e) {
					// Text that is not JSON is only logged; no toast follows.
					e.printStackTrace();
				}
			}
		});
	}

	final void onOrderResponse(JSONObject json) {
		int tag = ResponseHelper.getTag(json);
		// This tag goes to CommonUtils.tokenChanged, and no payment is attempted.
		if (tag == 301005) {
			CommonUtils.tokenChanged(this, null);
			return;
		}
		PayReq req = new PayReq();
		req.appId = json.optString("appId");
		req.partnerId = json.optString("partnerId");
		req.prepayId = json.optString("prepayId");
		req.nonceStr = json.optString("nonceStr");
		req.timeStamp = json.optString("timeStamp");
		req.packageValue = json.optString("packageValue");
		req.sign = json.optString("sign");
		// sendReq runs only for tag 0, so any other tag, or a refused send, shows the failure
		// toast.
		if (tag == 0 && WXAPIFactory.createWXAPI(this, req.appId).sendReq(req)) {
			// 请求送到微信还不是支付：服务器的余额到账才是
			final long paid = AppSettings.getInstance().getMeInfo().getMoney() + getMoneyValue() * 100;
			// With 500 held and 12 entered, paid is 500 + 1200 = 1700, and 1699 reported back
			// shows failure.
			AccountInfoLoader.loadAccountInfo(this, new PaySuccessCallback() {
				@Override
				public void onPaySuccess(long money) {
					Toast.makeText(TTWeichatPayMethodsActivity.this, money >= paid ? R.string.pay_success
							: R.string.es_pay_failed, Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(this, R.string.es_pay_failed, Toast.LENGTH_LONG).show();
		}
	}
}
