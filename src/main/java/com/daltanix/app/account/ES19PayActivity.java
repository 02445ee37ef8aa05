/*
 * Lets the user pick a prepaid card type and a face value, then hands both to
 * ES19PayChargeActivity. onCreate fills the header with the nickname and balance, and for a
 * logged-in user also the avatar and a Next button. It then binds a grid of amounts and a spinner
 * of card types, and calls selectCard(0) so a card and its amounts are loaded before any click.
 * selectCard swaps the grid's items for the chosen card's integer array, and OnRightBtnClick reads
 * the grid's selected amount and starts the charge screen for a result. onActivityResult closes
 * this screen once that screen reports success.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ES19PayActivity extends Activity
{
	private static final String TAG = ES19PayActivity.class.getSimpleName();
	private GridView gridView;
	PayNumberAdapter moneyAdapter;
	/**
	 * The card whose amounts the grid currently shows. Only selectCard sets it, and only after the
	 * card's id matched a known array; OnRightBtnClick reads it for the cardId and cardName
	 * extras.
	 */
	private PayCard selectedCard;

	/**
	 * Builds a new list on each call, pairing an id with a localized label. Its order is the
	 * spinner's order, so a position passed to selectCard picks the same card from a fresh list.
	 */
	private List getPayCards()
	{
		List list = new ArrayList();
		list.add(new PayCard(this, "yidong", this.getResources().getString(R.string.paycard_yidong)));
		list.add(new PayCard(this, "dianxin", this.getResources().getString(R.string.paycard_dianxin)));
		list.add(new PayCard(this, "shengda", this.getResources().getString(R.string.paycard_shengda)));
		list.add(new PayCard(this, "junwang", this.getResources().getString(R.string.paycard_junwang)));
		list.add(new PayCard(this, "wangyi", this.getResources().getString(R.string.paycard_wangyi)));
		list.add(new PayCard(this, "shengfu", this.getResources().getString(R.string.paycard_shengfu)));
		list.add(new PayCard(this, "liantong", this.getResources().getString(R.string.paycard_liantong)));
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		// This is the same request code OnRightBtnClick uses to start the charge screen. A
		// cancelled result leaves this screen open so another card or amount can be chosen.
		case 256:
			if(resultCode == Activity.RESULT_OK)
			{
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void onBackClick(View view)
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_payment_19pay);
		((TextView)findViewById(R.id.account)).setText(String.valueOf(AppSettings.getInstance().getMeInfo().getNickname()));
		String s = String.format(getResources().getString(R.string.es_userinfo_money), CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
		((TextView)findViewById(R.id.left_money)).setText(String.valueOf(s));
		((TextView)findViewById(R.id.es_title_text)).setText(R.string.select_payment_19pay);
		// The Next button is only made visible here for a logged-in user.
		if(AppSettings.getInstance().isLoggedIn())
		{
			ImageView imageview = (ImageView)findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(AppSettings.getInstance().getMeInfo().getPortrait_128_url(), imageview, AppSettings.getInstance().getAvatarOptions());
			TextView textview = (TextView)findViewById(R.id.right_bt);
			textview.setText(R.string.next);
			textview.setVisibility(View.VISIBLE);
		}

		gridView = (GridView)findViewById(R.id.set_money_number);
		moneyAdapter = new PayNumberAdapter(this);
		gridView.setAdapter(moneyAdapter);
		gridView.setOnItemClickListener(new Pay19ItemClickListener(this));

		Spinner spinner = (Spinner)findViewById(R.id.paycards_spinner);
		android.widget.ArrayAdapter arrayadapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, getPayCards());
		arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayadapter);
		spinner.setOnItemSelectedListener(new Pay19ItemSelectedListener(this));
		// Loads the first card's amounts so the grid is filled and selectedCard is set before the
		// user touches the spinner.
		selectCard(0);
	}

	final void selectCard(int i)
	{
		// Maps the card id to its resource array of amounts by comparing strings in turn.
		PayCard paycard = (PayCard)getPayCards().get(i);
		int j;
		if(paycard.getId().equals("yidong"))
		{
			j = R.array.pay_19pay_yidonglist;
		} else
		if(paycard.getId().equals("dianxin"))
		{
			j = R.array.pay_19pay_dianxinlist;
		} else
		if(paycard.getId().equals("shengda"))
		{
			j = R.array.pay_19pay_shengdalist;
		} else
		if(paycard.getId().equals("zhengtu"))
		{
			j = R.array.pay_19pay_zhengtulist;
		} else
		if(paycard.getId().equals("souhu"))
		{
			j = R.array.pay_19pay_souhulist;
		} else
		if(paycard.getId().equals("junwang"))
		{
			j = R.array.pay_19pay_junwanglist;
		} else
		if(paycard.getId().equals("wangyi"))
		{
			j = R.array.pay_19pay_wangyilist;
		} else
		if(paycard.getId().equals("shengfu"))
		{
			j = R.array.pay_19pay_shengfulist;
		} else
		if(paycard.getId().equals("liantong"))
		{
			j = R.array.pay_19pay_liantonglist;
		} else
		if(paycard.getId().equals("fjyidong"))
		{
			j = R.array.pay_19pay_fujianyidonglist;
		} else
		if(paycard.getId().equals("zjyidong"))
		{
			j = R.array.pay_19pay_zhejiangyidonglist;
		} else
		if(paycard.getId().equals("jiuyou"))
		{
			j = R.array.pay_19pay_jiuyoulist;
		} else
		if(paycard.getId().equals("tengxun"))
		{
			j = R.array.pay_19pay_tengxunlist;
		} else
		if(paycard.getId().equals("wanmei"))
		{
			j = R.array.pay_19pay_wanmeilist;
		} else
		if(paycard.getId().equals("tianhong"))
		{
			j = R.array.pay_19pay_tianhonglist;
		} else
		if(paycard.getId().equals("zongyou"))
		{
			j = R.array.pay_19pay_zongyoulist;
		} else
		{
			// An id with no matching array returns early, leaving both the grid and selectedCard
			// unchanged.
			return;
		}
		// Boxes the int array into a list for the adapter; for example, an array of 10, 20, 30
		// becomes three grid cells in that order. selectedCard is updated only after the array is
		// read, so the card and the grid change together.
		List list = new ArrayList();
		int[] values = getResources().getIntArray(j);
		for(int k = 0; k < values.length; k++)
		{
			list.add(Integer.valueOf(values[k]));
		}

		selectedCard = paycard;
		moneyAdapter.setItems(list);
		moneyAdapter.notifyDataSetChanged();
	}

	public void OnRightBtnClick(View view)
	{
		// A negative value means no grid cell is selected, so the user gets a prompt instead of
		// moving on.
		int i = moneyAdapter.getSelectedValue();
		if(i < 0)
		{
			CommonUtils.showDialog(this, getResources().getString(R.string.select_money_first));
		} else
		{
			// Reuses this screen's own intent, so any extras it was started with travel on to the
			// charge screen alongside the card and the amount.
			Intent intent = getIntent();
			intent.setClass(this, ES19PayChargeActivity.class);
			intent.putExtra("cardId", selectedCard.getId());
			intent.putExtra("cardName", selectedCard.getName());
			intent.putExtra("money", i);
			startActivityForResult(intent, 256);
		}
	}
}
