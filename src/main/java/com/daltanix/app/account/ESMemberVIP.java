/*
 * Shop screen with two ViewPager pages: a VIP page with collapsible common and super price lists,
 * and a car catalog page. onCreate inflates both pages, then setupVipChoiceViews starts the shop
 * request and loadVipInfo starts the prop catalog request. Their replies go to VipResponseCallback
 * and VipCatalogResponseCallback. onPriceListResult fills the two price lists from a propList
 * reply, and buyVip posts a purchase for one price entry behind a progress HUD. The tags on the
 * choice images, 0 or 1, track whether each price list is expanded.
 */
package com.daltanix.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.TTPropPriceInfo;
import com.daltanix.app.protocol.request.BuyVipRequest;
import com.daltanix.app.protocol.request.PropCatalogRequest;
import com.daltanix.app.protocol.request.ShopRequest;
import com.daltanix.app.utils.TTUnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ESMemberVIP extends Activity {
	private ProgressHUD progressHud;
	Context context;
	/**
	 * Both price list widgets stay null until onPriceListResult calls their setup methods.
	 */
	private ListView commonPriceList, superPriceList, carListWidget;
	private VipPriceAdapter commonAdapter, superAdapter;
	private CarCatalogAdapter carAdapter;
	/**
	 * Their tags hold 0 when the list is collapsed and 1 when it is expanded; both start at 0.
	 */
	private ImageView superVipChoiceImage, vipChoiceImage;
	/**
	 * Replaced, not appended to, when a reply carries prices for prop 1001 (common) or 1002
	 * (super).
	 */
	ArrayList commonPrices = new ArrayList();
	ArrayList superPrices = new ArrayList();
	/**
	 * Both carItems and carList are handed to CarCatalogAdapter in setupCarList.
	 */
	ArrayList carItems = new ArrayList();
	private final int commonVipType = 1;
	/**
	 * Used as the collapsed tag value, 0, for the choice images.
	 */
	private final int defaultTabIndex = 0;
	private View memberVipView, carListView;
	private ViewPager viewPager;
	MemberTabLayout tabLayout;
	View rootView = null;
	ArrayList carList = new ArrayList();
		
	public void onBackClick(View view) {
		ESMemberVIP.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_shop_buy_vip);
		TextView titleTxt = (TextView) findViewById(R.id.es_title_text);
		titleTxt.setText(R.string.es_estv_shop);
		context = this;
		rootView = findViewById(R.id.rootview);
		// Both pages are inflated before setupVipChoiceViews runs, because it looks up its images
		// inside memberVipView.
		memberVipView = LayoutInflater.from(this).inflate(R.layout.tt_member_vip, null);
		carListView = LayoutInflater.from(this).inflate(R.layout.tt_car_list, null);
		setupVipChoiceViews();
		setupViewPager();
		loadVipInfo();
	}

	/**
	 * Each page view is wrapped in its own LinearLayout that fills the page; the VIP page is index
	 * 0 and the car list is index 1. The indicator is linked to the pager with fading off. The tab
	 * layout is used without a null check, so it must be in the layout.
	 */
	public void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.tt_member_viewpager);
		List viewList = new ArrayList();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout memberLayout = new LinearLayout(this);
		memberLayout.addView(memberVipView, layoutParams);
		viewList.add(memberLayout);
		LinearLayout carLayout = new LinearLayout(this);
		carLayout.addView(carListView, layoutParams);
		viewList.add(carLayout);
		if (viewPager != null) {
			viewPager.setAdapter(new ViewPagerAdapter(this, viewList));
		}
		TTUnderlinePageIndicator pagerIndicator = (TTUnderlinePageIndicator) findViewById(R.id.underline_indicator);
		if (pagerIndicator != null) {
			pagerIndicator.setViewPager(viewPager);
			pagerIndicator.setFades(false);
			pagerIndicator.setOnPageChangeListener(new MemberPageChangeListener(this));
		}
		tabLayout = (MemberTabLayout) findViewById(R.id.rank_tab_layout);
		tabLayout.initTabs();
	}

	/**
	 * The clicked view's tag must be an Integer page index, which is passed on to the tab layout.
	 */
	public void onTabClick(View view) {
		int index = (Integer) view.getTag();
		if (tabLayout != null) {
			tabLayout.setTab(index);
		}
	}

	/**
	 * Marks both price lists collapsed, then starts the shop request, so that request goes out
	 * during onCreate before the pager is set up.
	 */
	public void setupVipChoiceViews() {
		vipChoiceImage = (ImageView) memberVipView.findViewById(R.id.es_vip_choice_image);
		vipChoiceImage.setTag(defaultTabIndex);
		superVipChoiceImage = (ImageView) memberVipView.findViewById(R.id.es_super_vip_choice_image);
		superVipChoiceImage.setTag(defaultTabIndex);
		loadShopInfo();
	}

	private void loadShopInfo() {
		ShopRequest shopRequest = new ShopRequest();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, shopRequest.getUrl());
		request.setPostJsonValueForKey(shopRequest.getPostJson());
		showProgress();
		request.startAsynRequestString(new VipResponseCallback(this));
	}

	/**
	 * Both bind-click handlers only close the screen.
	 */
	public void onQQBindClick(View view) {
		finish();
	}

	public void onWeiboBindClick(View view) {
		finish();
	}

	/**
	 * Collapses the common list and resets its tag, then toggles the super list. With tag 0 the
	 * list becomes VISIBLE, the icon turns down and the tag becomes 1. With tag 1 the list becomes
	 * INVISIBLE, the icon turns up and the tag becomes 0. Both price lists must first be set up by
	 * onPriceListResult.
	 */
	public void OnSuperVipClick(View view) {
		commonPriceList.setVisibility(View.GONE);
		vipChoiceImage.setTag(defaultTabIndex);
		vipChoiceImage.setImageResource(R.drawable.es_member_up_btn);
		int visibleLevel = (Integer) superVipChoiceImage.getTag() == 0 ? View.VISIBLE
				: View.INVISIBLE;
		superPriceList.setVisibility(visibleLevel);
		int imgResourceId = (Integer) superVipChoiceImage.getTag() == 0 ? R.drawable.es_member_down_btn
				: R.drawable.es_member_up_btn;
		superVipChoiceImage.setImageResource(imgResourceId);
		int tagValue = (Integer) superVipChoiceImage.getTag() == 0 ? 1 : 0;
		superVipChoiceImage.setTag(tagValue);
	}

	/**
	 * Mirrors OnSuperVipClick with the common and super roles swapped.
	 */
	public void OnVipClick(View view) {
		superPriceList.setVisibility(View.GONE);
		superVipChoiceImage.setTag(defaultTabIndex);
		superVipChoiceImage.setImageResource(R.drawable.es_member_up_btn);
		int visibleLevel = (Integer) vipChoiceImage.getTag() == 0 ? View.VISIBLE
				: View.INVISIBLE;
		commonPriceList.setVisibility(visibleLevel);
		int imgResourceId = (Integer) vipChoiceImage.getTag() == 0 ? R.drawable.es_member_down_btn
				: R.drawable.es_member_up_btn;
		vipChoiceImage.setImageResource(imgResourceId);
		int tagValue = (Integer) vipChoiceImage.getTag() == 0 ? 1 : 0;
		vipChoiceImage.setTag(tagValue);
	}

	public void showProgress() {
		progressHud = ProgressHUD.show(this, getString(R.string.xlistview_header_hint_loading),
						true, true, false, new VipCancelListener(this));
	}

	public void hideProgress() {
		if (progressHud != null) {
			progressHud.hide();
		}
	}

	/**
	 * For tag 0, walks propList: propId 1001 fills commonPrices and 1002 fills superPrices.
	 * propPriceList is a string holding a JSON array, so it is parsed a second time. Both list
	 * widgets are then built, even if one stayed empty, and a JSONException skips that setup. Tag
	 * 100201, or a null body, closes the screen with a load-failed toast, while other tags do
	 * nothing. The HUD is hidden at the end in every case.
	 */
	protected void onPriceListResult(JSONObject htmlContent) {
		if (htmlContent != null) {
			int returnTag = ResponseHelper.getTag(htmlContent);
			if (returnTag == 0) {
				try {
					JSONArray priceCatalog = htmlContent.getJSONArray("propList");
					for (int i = 0; i < priceCatalog.length(); i++) {
						JSONObject tempItem = (JSONObject) priceCatalog.get(i);
						int propId = tempItem.getInt("propId");
						if (propId == 1001) {
							if (tempItem.has("propPriceList")) {
								String propPrice = tempItem.getString("propPriceList");
								JSONArray prices = new JSONArray(propPrice);
								commonPrices = JsonResponseParser.parsePropPrices(prices);
							}
						} else if (propId == 1002) {
							if (tempItem.has("propPriceList")) {
								String propPrice = tempItem.getString("propPriceList");
								JSONArray prices = new JSONArray(propPrice);
								superPrices = JsonResponseParser.parsePropPrices(prices);
							}
						}
					}
					hideProgress();
					setupCommonPriceList();
					setupSuperPriceList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (returnTag == 100201) {
				ESMemberVIP.this.finish();
				Toast.makeText(this, R.string.es_load_failed, Toast.LENGTH_LONG).show();
			}
		} else {
			finish();
			Toast.makeText(this, R.string.es_load_failed, Toast.LENGTH_LONG).show();
		}
		hideProgress();
	}

	private void setupCommonPriceList() {
		commonPriceList = (ListView) memberVipView.findViewById(R.id.common_pricelist);
		commonAdapter = new VipPriceAdapter(this, commonPrices);
		commonPriceList.setAdapter(commonAdapter);
		commonPriceList.setOnItemClickListener(new VipPropItemClickListener(this));
	}

	/**
	 * Item clicks here go to VipItemClickListener, a different listener from the one on the common
	 * list.
	 */
	private void setupSuperPriceList() {
		superPriceList = (ListView) memberVipView.findViewById(R.id.super_pricelist);
		superAdapter = new VipPriceAdapter(this, superPrices);
		superPriceList.setAdapter(superAdapter);
		superPriceList.setOnItemClickListener(new VipItemClickListener(this));
	}

	/**
	 * Posts the period of validity, prop id, price, user id and token for one price entry. The
	 * reply goes to PropBuyResponseCallback along with that same entry.
	 */
	public void buyVip(TTPropPriceInfo tempInfo) {
		BuyVipRequest buyVip = new BuyVipRequest();
		buyVip.setPeriodOfValidity(tempInfo.getPeriodOfValidity());
		buyVip.setPropId(tempInfo.getPropId());
		buyVip.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		buyVip.setToken(AppSettings.getInstance().getToken());
		buyVip.setPropPrice(tempInfo.getPropPrice());
		GalHttpRequest buyVipRequest = GalHttpRequest.requestWithURL(context, buyVip.getUrl());
		buyVipRequest.setPostJsonValueForKey(buyVip.getPostJson());
		showProgress();
		buyVipRequest.startAsynRequestString(new PropBuyResponseCallback(this, tempInfo));
	}

	/**
	 * Builds the purchase title from price, duration and VIP kind. A period of -1 gives the
	 * forever text, and any other value is formatted into es_buy_vip_month; for example, 3 gives
	 * that string with 3. propId 1002 names the senior VIP, and every other id names the common
	 * VIP.
	 */
	final String buildTitle(TTPropPriceInfo tempInfo) {
		String validMonth;
		if (tempInfo.getPeriodOfValidity() != -1) {
			validMonth = String.format(ESMemberVIP.this.getString(R.string.es_buy_vip_month),
					tempInfo.getPeriodOfValidity());
		} else {
			validMonth = ESMemberVIP.this.getString(R.string.es_forever);
		}
		String vipName;
		if (tempInfo.getPropId() == 1002) {
			vipName = ESMemberVIP.this.getString(R.string.es_senior_vip);
		} else {
			vipName = ESMemberVIP.this.getString(R.string.es_common_vip);
		}
		String title = String.format(ESMemberVIP.this.getString(R.string.tt_buy_vip_title),
						tempInfo.getPropPrice(), validMonth, vipName);
		return title;
	}

	/**
	 * Unlike loadShopInfo, this request shows no HUD.
	 */
	private void loadVipInfo() {
		PropCatalogRequest genericPropCatalog = new PropCatalogRequest();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, genericPropCatalog.getUrl());
		request.setPostJsonValueForKey(genericPropCatalog.getPostJson());
		request.startAsynRequestString(new VipCatalogResponseCallback(this));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Binds carList and carItems to a new CarCatalogAdapter on the car page's list.
	 */
	public void setupCarList() {
		carListWidget = (ListView) carListView.findViewById(R.id.list_view);
		carAdapter = new CarCatalogAdapter(carList, carItems, this);
		carListWidget.setAdapter(carAdapter);
	}
}
