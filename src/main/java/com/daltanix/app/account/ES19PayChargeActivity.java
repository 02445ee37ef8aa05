/*
 * Collects a card number and password, submits them with the card id and amount passed in by
 * ES19PayActivity, and follows the server's replies until the charge settles. submitCharge shows a
 * loading view and posts the charge; its callback feeds handleOrderResult, which takes the
 * returned order id and runs a ChargeCheckRunnable. handleChargeResult then reports an error,
 * refreshes the balance on success, or starts a retry thread on tag 2. retryOrderQuery waits
 * longer on each attempt before sending an order query again, and gives up once the count passes
 * 8. The error branches end in showPayError.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.net.request.CardChargeRequest;
import com.daltanix.app.net.request.OrderRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.StringUtils;

public class ES19PayChargeActivity extends Activity
{
	private static final String TAG = ES19PayChargeActivity.class.getSimpleName();
	private EditText cardNumberInput;
	private EditText cardPassInput;
	private int money;
	private String cardId, cardName;

	private void loadIntentData()
	{
		Intent intent = getIntent();
		this.cardId = intent.getStringExtra("cardId");
		this.cardName = intent.getStringExtra("cardName");
		// Falls back to -1 when the money extra is absent; submitCharge sends the value as it
		// stands.
		this.money = intent.getIntExtra("money", -1);
		initViews();
	}

	/**
	 * Turns a server error code into a localized dialog, and several codes share one message.
	 * Unknown codes, including the 0 and -1 used by this class's own callers, get the generic
	 * pay_failed text. Code 301005 skips the dialog and calls CommonUtils.tokenChanged instead.
	 */
	private void showPayError(int errCode)
	{
		int errorResId;
		// The loading view is hidden first, so no branch leaves it up, including the 301005 early
		// return.
		CommonUtils.hideLoadingView();
		switch(errCode)
		{
		case 2:
		case 10119: 
			errorResId = R.string.pay_19pay_failed_10119;
			break;
		case 10014: 
		case 10029: 
		case 10030: 
		case 10110: 
		case 10123: 
		case 10124: 
		case 81001: 
		case 82009: 
			errorResId = R.string.pay_19pay_failed_10123;
			break;
		case 10016: 
			errorResId = R.string.pay_19pay_failed_10016;
			break;
		case 10062: 
			errorResId = R.string.pay_19pay_failed_10062;
			break;
		case 10082: 
			errorResId = R.string.pay_19pay_failed_10082;
			break;
		case 10083: 
			errorResId = R.string.pay_19pay_failed_10083;
			break;
		case 10131: 
			errorResId = R.string.pay_19pay_failed_10131;
			break;
		case 81000: 
			errorResId = R.string.pay_19pay_failed_81000;
			break;
		case 81006: 
			errorResId = R.string.pay_19pay_failed_81006;
			break;
		case 81007: 
			errorResId = R.string.pay_19pay_failed_81007;
			break;
		case 82019: 
			errorResId = R.string.pay_19pay_failed_82019;
			break;
		case 100002: 
			errorResId = R.string.pay_19pay_failed_100002;
			break;
		case 301005:
			CommonUtils.tokenChanged(this, null);
			return;
		default:
			errorResId = R.string.pay_failed;
			break;
		}
		CommonUtils.showDialog(this, getResources().getString(errorResId));
	}
	
	void retryOrderQuery(String s, int retryCount)
	{
		// Once the count passes 8, the generic failure is reported through runOnUiThread because
		// it shows a dialog.
		if(retryCount > 8)
		{
			runOnUiThread(new Runnable() {
				public void run() {
					showPayError(0);
				}
			});
		} else
		{
			try
			{
				// The wait grows linearly with the count: count 1 waits 5000 ms and count 4 waits
				// 20000 ms. An exception during the sleep just ends the wait early.
				Thread.sleep(retryCount * 5000);
			}
			catch(Exception ex) { }
			OrderRequest orderRequest = new OrderRequest();
			orderRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			orderRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
			orderRequest.setOrderId(s);
			GalHttpRequest request = GalHttpRequest.requestWithURL(this, orderRequest.getUrl());
			request.setPostJsonValueForKey(orderRequest.getPostJson());
			// The callback receives the same order id and count, which ties its reply to this
			// attempt.
			request.startAsynRequestString(new ChargeQueryTextCallback(this, s, retryCount));
		}
	}
	
	void handleOrderResult(org.json.JSONObject jsonObject)
	{
		// Only tag 0 goes on to read OrderId. An empty OrderId, or a JSON error while reading it,
		// is reported as the generic failure; any other tag is shown as its own code.
		int errCode = ResponseHelper.getTag(jsonObject);
		if(errCode == 0)
		{
			try
			{
				String orderId = jsonObject.getString("OrderId");
				if(StringUtils.isEmpty(orderId))
				{
					showPayError(-1);
				} else
				{
					(new Thread(new ChargeCheckRunnable(this, orderId))).run();
				}
			}
			catch(Exception ex)
			{
				showPayError(-1);
			}
		} else
		{
			showPayError(errCode);
		}
	}

	final void handleChargeResult(org.json.JSONObject jsonObject, String s, int i)
	{
		// With tag 0, an errCode field is shown as that error, and a non-empty money value
		// refreshes the balance. An empty money value does nothing further, while a missing one
		// falls to the catch and the generic error. Tag 2 hands the order id s and count i to a
		// new ChargeRetryRunnable thread, and any other tag is shown as an error.
		int j = ResponseHelper.getTag(jsonObject);
		if(j == 0)
		{
			try
			{
				if(jsonObject.has("errCode"))
				{
					showPayError(jsonObject.getInt("errCode"));
				} else
				if(!StringUtils.isEmpty(jsonObject.getString("money")))
				{
					refreshBalance();
				}
			}
			catch(Exception ex)
			{
				showPayError(-1);
			}
		} else
		if(j == 2)
		{
			(new Thread(new ChargeRetryRunnable(this, s, i))).start();
		} else
		{
			showPayError(j);
		}
	}

	/**
	 * True only when both the card number and the password are non-empty; otherwise
	 * OnRightBtnClick does nothing and shows no message.
	 */
	private boolean validateInputs(String s, String s1)
	{
		boolean flag;
		if(!StringUtils.isEmpty(s) && !StringUtils.isEmpty(s1))
		{
			flag = true;
		} else
		{
			flag = false;
		}
		return flag;
	}
	
	private void initViews()
	{
		// Reads the extra again rather than the field, which gives the same value loadIntentData
		// stored.
		String cardName = getIntent().getStringExtra("cardName");
		((TextView)findViewById(R.id.es_title_text)).setText(cardName);
		TextView rightBtn = (TextView)findViewById(R.id.right_bt);
		rightBtn.setText(R.string.submit);
		rightBtn.setVisibility(View.VISIBLE);
		cardNumberInput = (EditText)findViewById(R.id.jx19pay_cardnum);
		cardNumberInput.requestFocus();
		cardPassInput = (EditText)findViewById(R.id.jx19pay_cardpass);
	}

	private void submitCharge(String cardNumber, String cardPass)
	{
		CardChargeRequest chargeRequest = new CardChargeRequest();
		chargeRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		chargeRequest.setCardNumber(cardNumber);
		chargeRequest.setCardPass(cardPass);
		chargeRequest.setCardId(cardId);
		chargeRequest.setMoney(money);
		chargeRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		chargeRequest.setType(0);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, chargeRequest.getUrl());
		request.setPostJsonValueForKey(chargeRequest.getPostJson());
		CommonUtils.showLoadingView(this, "\u6B63\u5728\u652F\u4ED8\uFF0C\u8BF7\u7A0D\u7B49...", new ChargeCancelListener(this));
		request.startAsynRequestString(new ChargeOrderTextCallback(this));
	}

	private void refreshBalance()
	{
		// Reloads the account info after a charge reports money; the result goes to
		// ChargeSuccessCallback.
		AccountInfoLoader.loadAccountInfo(this, new ChargeSuccessCallback(this));
	}

	public void OnRightBtnClick(View view)
	{
		String s = cardNumberInput.getEditableText().toString();
		String s1 = cardPassInput.getEditableText().toString();
		if(validateInputs(s, s1))
		{
			submitCharge(s, s1);
		}
	}

	public void onBackClick(View view)
	{
		// 0 is RESULT_CANCELED, so ES19PayActivity's onActivityResult does not finish and stays
		// open.
		setResult(0);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_payment_19pay_charge);
		loadIntentData();
	}
}
