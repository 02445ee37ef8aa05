/*
 * Lets the user enter or pick a top-up amount, then forwards it to ESRechareActivity as an Alipay
 * recharge, along with the task flags this screen was started with. onCreate reads the task and
 * taskId extras and sends a recharge-config request whose reply goes to AlipayTextCallback. It
 * then fills the header and binds the grid to two string arrays, with the first amount prefilled
 * in the input. Grid clicks and text edits go to AlipayItemClickListener and MoneyTextWatcher, and
 * OnRightBtnClick parses the input as the amount. When the recharge screen returns, the balance
 * line is redrawn.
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
import com.daltanix.app.net.request.RechargeConfigRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 类说明	充值页面，上面是一个可编辑栏，下面是一个GridTable指示可选中的数据表格
 */
public class ESAlipayActivity extends Activity
{
	private GridView moneyGrid;
	UnionpayNumberAdapter rechargeAdapter;
	private Context context;
	EditText moneyInput;
	int selectedIndex;
	private int taskId;
	/**
	 * Built from pay_show_money_unicon_list and passed to the adapter after moneyList.
	 */
	private ArrayList moneyValues = new ArrayList();
	ArrayList moneyList = new ArrayList();
	private ProgressHUD progressHud = null;
	private boolean fromTask = false;

	/**
	 * Copies the array into a new ArrayList in the same order; an empty array yields an empty
	 * list.
	 */
	private ArrayList toList(String[] resource)
	{

		ArrayList resultList = new ArrayList();
		for(int i = 0; i < resource.length; i++)
		{
			resultList.add(resource[i]);
		}
		return resultList;
	}

	private void loadRechargeInfo()
	{
		RechargeConfigRequest request = new RechargeConfigRequest();
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new AlipayTextCallback(this));
	}

	public void OnRightBtnClick(View view)
	{
		if((new com.alipay.d(this)).a())
		{
			int money;
			try
			{
				// An empty or non-numeric input throws here, and the click is dropped without a
				// message. For example, "12a" ends here, while "50" becomes 50.
				money = getMoneyValue();
			}
			catch(NumberFormatException e)
			{
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, ESRechareActivity.class);
			intent.putExtra("task", fromTask);
			intent.putExtra("taskId", taskId);
			intent.putExtra("money", money);
			intent.putExtra("rechargeType", ESRechargeMethods.typeAlipay);
			// The request code equals the rechargeType extra, ESRechargeMethods.typeAlipay.
			startActivityForResult(intent, ESRechargeMethods.typeAlipay);
		}
	}

	public int getMoneyValue()
	{
		return Integer.parseInt(moneyInput.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs for any request and result code, and only redraws the balance line, so it shows
		// whatever balance AppSettings holds when this screen regains control.
		String s = String.format(getResources().getString(R.string.es_userinfo_money), CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
		((TextView)findViewById(R.id.left_money)).setText(String.valueOf(s));
	}

	public void onBackClick(View view)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_chinaunicom);
		context = this;
		// Both extras have defaults: fromTask is false and taskId is 0 when absent. They are
		// passed on unchanged to the recharge screen.
		fromTask = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);
		loadRechargeInfo();
		((TextView)findViewById(R.id.account)).setText(String.valueOf(AppSettings.getInstance().getMeInfo().getNickname()));
		String s = String.format(getResources().getString(R.string.es_userinfo_money), CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
		((TextView)findViewById(R.id.left_money)).setText(String.valueOf(s));
		((TextView)findViewById(R.id.es_title_text)).setText(R.string.fill_money_alipay);
		if(AppSettings.getInstance().isLoggedIn())
		{
			ImageView imageview = (ImageView)findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(AppSettings.getInstance().getMeInfo().getPortrait_128_url(), imageview, AppSettings.getInstance().getAvatarOptions());
			TextView textview = (TextView)findViewById(R.id.right_bt);
			textview.setText(R.string.next);
			textview.setVisibility(View.VISIBLE);
		}
		moneyGrid = (GridView)findViewById(R.id.set_money_number_chinau);
		moneyInput = (EditText)findViewById(R.id.edit_recharge_money);
		String[] money_list = getResources().getStringArray(R.array.pay_money_unicon_list);
		String[] money_value_string = getResources().getStringArray(R.array.pay_show_money_unicon_list);
		moneyList = toList(money_list);
		// Prefills the input with the first amount; get(0) needs pay_money_unicon_list to be
		// non-empty.
		Object value = moneyList.get(0);
		moneyInput.setText(String.valueOf(value));
		moneyValues = toList(money_value_string);
		rechargeAdapter = new UnionpayNumberAdapter(this, moneyList, moneyValues);
		(new com.alipay.d(this)).a();
		moneyGrid.setAdapter(rechargeAdapter);
		moneyGrid.setOnItemClickListener(new com.daltanix.app.account.AlipayItemClickListener(this));
		moneyInput.addTextChangedListener(new com.daltanix.app.account.MoneyTextWatcher(this));
	}
}
