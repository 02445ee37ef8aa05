/*
 * Confirms a recharge whose amount and method arrive in the launching Intent, then requests a
 * payment order from the server when the confirm button is pressed. A rechargeType of 0 takes the
 * Alipay path, which shows loadingHud and uses the signData parsed by onSignDataResponse in
 * startAlipayPay. Any other type takes the UnionPay path, which shows orderHud; onOrderResponse
 * parses orderId and tradeNumber and passes the trade number to startUnionpayPlugin. Both response
 * handlers send server tag 301005 to CommonUtils.tokenChanged. onActivityResult reads the
 * "pay_result" extra and refreshes the balance on success.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.net.request.AlipayOrderRequest;
import com.daltanix.app.net.request.UnionpayOrderRequest;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 充值信息输入页面
 * 
 */
public class ESRechareActivity extends Activity implements Handler.Callback {

	/**
	 * Set in onCreate and passed to CommonUtils.tokenChanged when the server reports tag 301005.
	 */
	Context context;

	/** 支付宝订单返回的签名信息 */
	private String signData = null;
	/**
	 * HUD for the Alipay order request; it is only hidden, never dismissed or cleared, so the
	 * reference is reused until showLoadingHud replaces it.
	 */
	private ProgressHUD loadingHud;
	private String tradeNumber;
	private String orderId;
	/**
	 * Read from the Intent with a default of 0, so a missing extra selects the Alipay path.
	 */
	private int rechargeType;
	/**
	 * Whole currency units as shown on screen; the order requests send it multiplied by 100, so 50
	 * becomes 5000.
	 */
	private int rechargeMoney;
	private ProgressHUD payHud = null;
	private boolean task = false;
	private int taskId;
	/**
	 * Shown by requestUnionpayOrder and dismissed in onOrderResponse and handleMessage, both of
	 * which dereference it without a null check.
	 */
	private ProgressHUD orderHud = null;
	/**
	 * Passed as the serverMode argument whenever startUnionpayPlugin is called.
	 */
	private String payChannel = "0";
	private Handler handler = new AlipayResultHandler(this);

	/**
	 * Clearing the field after dismissing makes a second call a no-op; any exception from dismiss
	 * is printed and swallowed.
	 */
	void dismissPayHud() {
		try {
			if (payHud != null) {
				payHud.dismiss();
				payHud = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	public void showLoadingHud() {
		String text = getString(R.string.es_loading);
		loadingHud = ProgressHUD.show(this, text, true, true, false,
				new RechargeCancelListener(ESRechareActivity.this));
	}

	public void hideLoadingHud() {
		if (loadingHud != null) {
			loadingHud.hide();
		}
	}

	/**
	 * Only 0 goes to Alipay; 1 (typeUnionpay) and every other value go to UnionPay.
	 */
	public void OnRightBtnClick(View v) {

		if (rechargeType == 0) {
			requestAlipayOrder();
		} else {
			requestUnionpayOrder();
		}
	}

	private void requestAlipayOrder() {
		// When the user is not logged in, only a toast is shown and no request is sent.
		if (!AppSettings.getInstance().isLoggedIn()) {// 未登录，提示登录
			Toast.makeText(this,
					getResources().getString(R.string.es_not_login),
					Toast.LENGTH_LONG).show();

		} else {
			AlipayOrderRequest orderRequest = new AlipayOrderRequest();
			orderRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			orderRequest.setMoney(rechargeMoney * 100);
			orderRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
			orderRequest.setRechargeType(rechargeType);

			GalHttpRequest request = GalHttpRequest.requestWithURL(this,
					orderRequest.getUrl());
			String params = orderRequest.getPostJson();
			request.setPostJsonValueForKey(params);
			// The HUD is shown before the asynchronous request starts, so it is already up
			// whenever the reply arrives.
			showLoadingHud();
			request.startAsynRequestString(new RechargeOrderResponseCallback(this));

		}
	}

	private void requestUnionpayOrder() {

		if (!AppSettings.getInstance().isLoggedIn()) {// 未登录，提示登录
			Toast.makeText(this,
					getResources().getString(R.string.es_not_login),
					Toast.LENGTH_LONG).show();

		} else {
			UnionpayOrderRequest orderRequest = new UnionpayOrderRequest();
			orderRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			orderRequest.setMoney(rechargeMoney * 100);
			orderRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
			orderRequest.setRechargeType(rechargeType);
			GalHttpRequest request = GalHttpRequest.requestWithURL(this,
					orderRequest.getUrl());
			String params = orderRequest.getPostJson();
			request.setPostJsonValueForKey(params);
			// This HUD gets no cancel listener, unlike the one from showLoadingHud.
			orderHud = ProgressHUD.show(this, getString(R.string.payment_getting_order), true, false, false, null);
			request.startAsynRequestString(new RechargeResponseCallback(this));
		}
	}

	/** 充值请求回调函数 */
	final void onOrderResponse(JSONObject jsonObject) {

		// The HUD is dismissed before the reply is checked, so a null reply ends here without any
		// message.
		orderHud.dismiss();
			if (jsonObject != null) {
				int tag = ResponseHelper.getTag(jsonObject);
				if (tag == 0) {// 订单请求成功
					// orderId is only stored; the plugin launch depends on tradeNumber alone, and
					// a reply without it does nothing further.
					if (jsonObject.has("orderId")) {
						try {
							orderId = jsonObject.getString("orderId");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (jsonObject.has("tradeNumber")) {
						try {
							tradeNumber = jsonObject.getString("tradeNumber");
							// The launch sits inside the try, so a JSONException while reading
							// tradeNumber skips it.
							startUnionpayPlugin(this, tradeNumber, payChannel);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				} else if (tag == 301005) {// token过期
					CommonUtils.tokenChanged(context, new RechargeTokenChangeCallback(this));
				} else {
					// 请求失败
					Toast.makeText(this, R.string.es_pay_failed,
							Toast.LENGTH_LONG).show();
				}

			}
	}

	/** 启动银联支付控件 */
	public void startUnionpayPlugin(Activity activity, String tradeNumber,
			String serverMode) {
		// Only result codes 2 and -1 open the prompt dialog; any other result shows nothing here.
		int result = com.d.a_2.a(this, null, null, tradeNumber,
				serverMode);
		if (result == 2 || result == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ESRechareActivity.this);
			builder.setTitle(getString(R.string.payeco_prompt));
			builder.setMessage(getString(R.string.unionpay_need_plugin));
			// The negative slot carries the es_ok label and the positive slot carries es_cancel.
			builder.setNegativeButton(getString(R.string.es_ok), new RechargeDismissSecond(this));
			builder.setPositiveButton(getString(R.string.es_cancel), new RechargeDismissThird(this));
			builder.create().show();
		}

	}

	/** 支付宝订单响应回调函数 */
	protected void onSignDataResponse(JSONObject jsonObject) {
		// Hidden before parsing, so the HUD goes away for every reply, including null.
		hideLoadingHud();
		if (jsonObject != null) {
			int tag = ResponseHelper.getTag(jsonObject);
			if (tag == 0) {
				// 加载支付控件
				if (jsonObject.has("signData")) {
					try {
						// The signature is stored in the field first because startAlipayPay reads
						// it from there.
						signData = jsonObject.getString("signData");
						startAlipayPay();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (tag == 301005) {// token过期
				CommonUtils.tokenChanged(context, new RechargeTokenExpiryCallback(this));
			} else {
				Toast.makeText(this,
						R.string.es_pay_failed, Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	private void startAlipayPay() {
		try {
			// When this call returns true, any earlier payHud is dismissed before the new one is
			// assigned, so only one is ever referenced; any exception becomes a short toast.
			if ((new com.alipay.i()).a(signData, handler, 1,
					this)) {
				dismissPayHud();
				payHud = com.alipay.a_2.a(this, null, "", false, true);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public boolean handleMessage(Message message) {

		// orderHud must already exist here or this dereference throws.
		if (orderHud.isShowing()) {
			orderHud.dismiss();
		}

		// message.obj is cast to String, so it must be a String or null; a non-empty value is used
		// as the trade number, while null or "" shows the I/O error dialog.
		if (message.obj != null && ((String) message.obj).length() != 0) {
			startUnionpayPlugin(this, (String) message.obj, payChannel);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ESRechareActivity.this);
			builder.setTitle(getString(R.string.es_error_waring));
			builder.setMessage(getString(R.string.es_error_io));
			builder.setNegativeButton(getString(R.string.es_ok), new RechargeDismissFirst(this));
			builder.create().show();
		}
		// Returning false reports the message as not handled.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent, as when nothing was returned, shows no dialog.
		if (data == null) {
			return;
		}
		String msg = "";
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// success refreshes the balance and fail sets its message; cancel returns without a
		// dialog, and any other value shows a dialog whose message is still "".
		if (str.equalsIgnoreCase("success")) {
			msg = getString(R.string.payeco_pay_state_success);
			CommonUtils.RequestBalance(this);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = getString(R.string.payeco_pay_state_fail);
		} else if (str.equalsIgnoreCase("cancel")) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ESRechareActivity.this);
		builder.setTitle("");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton(getString(R.string.es_ok), new RechargeDismissListener(this));
		builder.create().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.es_charge_money);
		context = this;
		// getExtras() is dereferenced without a check, so this activity must be started with
		// extras.
		task = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);
		rechargeMoney = getIntent().getIntExtra("money", 0);
		rechargeType = getIntent().getIntExtra("rechargeType", 0);

		TextView text = (TextView) findViewById(R.id.nickname);
		text.setText(AppSettings.getInstance().getMeInfo().getNickname());
		TextView pay_money = (TextView) findViewById(R.id.pay_money);
		// The amount is inserted unscaled into the rmb format, so 50 is shown as 50, not as 5000.
		String moneyStr = String.format(this.getString(R.string.rmb),
				String.valueOf(rechargeMoney));
		pay_money.setText(moneyStr);

		TextView account_from = (TextView) findViewById(R.id.account_from);
		// typeAlipay is 0, which matches the literal 0 tested in OnRightBtnClick.
		if (rechargeType == ESRechargeMethods.typeAlipay) {
			account_from.setText(R.string.fill_money_alipay);
		} else {
			account_from.setText(R.string.payment_unionpay);
		}
		TextView right_btn = (TextView) findViewById(R.id.right_bt);
		right_btn.setText(R.string.es_ok);
		right_btn.setVisibility(View.VISIBLE);

		final TextView title_text = (TextView) findViewById(R.id.es_title_text);
		title_text.setText(R.string.es_give_money);

	}

}
