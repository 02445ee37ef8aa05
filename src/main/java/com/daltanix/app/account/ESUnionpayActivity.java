/*
 * UnionPay amount picker. onCreate starts an asynchronous config request, shows the user's
 * nickname and current balance, fills a grid with preset amounts from two string arrays, fills the
 * input with the first preset, and checks for the UnionPay plugin. The next button checks the
 * plugin again, parses the typed amount as a whole number, and opens ESRechareActivity with
 * rechargeType typeUnionpay. When that screen returns, the balance label is rebuilt from
 * AppSettings.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.net.request.RechargeConfigRequest;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 
 *	支付魔豆
 *
 */
public class ESUnionpayActivity extends Activity {

	private Context context;

	private GridView moneyGrid;
	UnionpayNumberAdapter moneyAdapter;

	//请求的充值金额索引
	int moneyIndex;
	//Basic 填充传递过来的参数
	private boolean task = false;
	private  int taskId;

	public void onBackClick(View v) {
		finish();
	}

	//金额显示列表
	private ArrayList moneyValues =new ArrayList();
	//充值的金额列表
	ArrayList moneyLabels =new ArrayList();
	//金额输入框
	EditText moneyInput;
	private ProgressHUD progressHud = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_chinaunicom);

		context = this;

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The bundle is dereferenced without a check, so this screen must be started with extras,
		// unlike ESRechargeMethods.
		task = bundle.getBoolean("task", false);
		taskId = bundle.getInt("taskId", 0);

		// 初始化数据
		requestInitData();

		TextView text = (TextView) findViewById(R.id.account);
		// getMeInfo() is used here even when the user is logged out, so AppSettings must always
		// hold a user info object.
		text.setText(String.valueOf(AppSettings.getInstance().getMeInfo()
				.getNickname()));

		String showMoney = String.format(
				getResources().getString(R.string.es_userinfo_money),
				CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo()
						.getMoney()));
		TextView moneyView = (TextView) findViewById(R.id.left_money);
		moneyView.setText(String.valueOf(showMoney));

		final TextView title_text = (TextView) findViewById(R.id.es_title_text);
		title_text.setText(R.string.select_payment_cup);

		// The avatar and the next button are set up only for a logged-in user; otherwise the
		// button keeps its layout state.
		if (AppSettings.getInstance().isLoggedIn()) {
			ImageView room_userheader_btn = (ImageView) findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(AppSettings.getInstance().getMeInfo().getPortrait_128_url(),
					room_userheader_btn, AppSettings.getInstance().getImageOptions());

			TextView right_bt = (TextView) findViewById(R.id.right_bt);
			right_bt.setText(R.string.next);
			right_bt.setVisibility(View.VISIBLE);
		}

		// 金额选择 初始化
		moneyGrid = (GridView) findViewById(R.id.set_money_number_chinau);
		moneyInput = (EditText) findViewById(R.id.edit_recharge_money);
		// 初始化显示框
		String[] moneylist = getResources().getStringArray(
				R.array.pay_money_unicon_list);
		String[] indexlist = getResources().getStringArray(
				R.array.pay_show_money_unicon_list);
		
		moneyLabels = toList(moneylist);
		// Throws if the string array is empty.
		moneyInput.setText(String.valueOf(moneyLabels.get(0)));
		moneyValues = toList(indexlist);

		moneyAdapter = new UnionpayNumberAdapter(this, moneyLabels, moneyValues);
		moneyGrid.setAdapter(moneyAdapter);
		moneyGrid.setOnItemClickListener(new UnionpayItemClickListener(this));

		moneyInput.addTextChangedListener(new MoneyTextWatcher(this));
		
		//install plugin
		new UnionpayPluginInstaller(this).installPluginIfMissing();
	}

	/**
	 * Copies the array into an untyped ArrayList in the same order, for example {"10","50"}
	 * becomes [10, 50] as strings.
	 */
	private ArrayList toList(String[] lists) {

		ArrayList numberList = new ArrayList();
		for (int i = 0; i < lists.length; i++) {
			numberList.add(lists[i]);
		}

		return numberList;
	}

	private void requestInitData() {
		RechargeConfigRequest request = new RechargeConfigRequest();
		// Unlike the order requests, no user id or token is set on this config request.
		GalHttpRequest asr = GalHttpRequest.requestWithURL(this, request.getUrl());
		String params = request.getPostJson();
		asr.setPostJsonValueForKey(params);
		asr.startAsynRequestString(new UnionpayTextCallback(this));
	}

	public void OnRightBtnClick(View view) {
		
		//检测控件
		if(!new UnionpayPluginInstaller(this).installPluginIfMissing()){
			return;
		}
		int money;
		// Empty or non-integer text such as "" or "12.5" throws NumberFormatException, and the
		// method then returns without any message.
		try {
			money = getSelectedMoney();
		} catch (NumberFormatException e) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, ESRechareActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		intent.putExtra("money", money);
		intent.putExtra("rechargeType", ESRechargeMethods.typeUnionpay);
		startActivityForResult(intent, ESRechargeMethods.typeUnionpay);
	}

	/**
	 * Throws NumberFormatException for any text that is not an int, so callers must catch it.
	 */
	public int getSelectedMoney() {
		String moneys = moneyInput.getText().toString();
		int selectedMoney = Integer.parseInt(moneys);
		return selectedMoney;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			
			// Runs for every request and result code, including cancel, and only shows the balance
			// AppSettings already holds without fetching a new one.
			String showMoney = String.format(
					getResources().getString(R.string.es_userinfo_money),
					CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo()
							.getMoney()));
			TextView moneyView = (TextView) findViewById(R.id.left_money);
			moneyView.setText(String.valueOf(showMoney));
	}


}
