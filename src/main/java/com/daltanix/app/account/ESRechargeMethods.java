/*
 * Lists the recharge methods and opens the chosen payment screen for a result, forwarding the task
 * and taskId extras it was started with. The static type values are used as request codes, and the
 * Alipay and UnionPay values are also the rechargeType numbers that ESRechareActivity compares
 * against.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.wxapi.TTWeichatPayMethodsActivity;

public class ESRechargeMethods extends Activity {

	private TextView titleView;
	private boolean task = false;
	private int taskId;
	
	/**
	 * These are public, static and not final, so any assignment changes both the request codes and
	 * the rechargeType values that other screens send and compare.
	 */
	public static int type19Pay = 2;
	public static int typeUnionpay = 1;
	public static int typeAlipay = 0;
	public static int typeSpare = 3;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_payment_methods);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, task stays false and taskId stays 0, and those defaults are forwarded.
		if (bundle != null) {
			task = bundle.getBoolean("task", false);
			taskId = bundle.getInt("taskId", 0);
		}

		titleView = (TextView) findViewById(R.id.es_title_text);
		titleView.setText(R.string.es_give_money);
	}

	public void onBackClick(View v) {
		finish();
	}


	public void onUnionPay(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ESUnionpayActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		startActivityForResult(intent, typeUnionpay);
	}

	public void onAlipayClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ESAlipayActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		startActivityForResult(intent, typeAlipay);
	}

	public void on19Pay(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ES19PayActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		startActivityForResult(intent, type19Pay);
	}
	
	public void onWeiChatPay(View v) {
		Intent intent = new Intent();
		intent.setClass(this, TTWeichatPayMethodsActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		// The WeChat screen is started with request code 1, the same value used for UnionPay.
		startActivityForResult(intent, typeUnionpay);
	}

}
