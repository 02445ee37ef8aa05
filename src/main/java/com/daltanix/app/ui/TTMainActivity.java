/*
 * Runs the app's home screen, where catalog entries become matching tab labels, ViewPager pages, a
 * dropdown grid menu and an underline indicator. onCreate wires these in a fixed order: views and
 * title-button handlers first, then the catalog list, then tabs, fragments, pager and grid. The
 * left title button opens a top panel; when its slide-in animation ends, the logged-in user's
 * subscribed live rooms are fetched and shown. Bottom-bar callbacks arrive through switchFragment
 * and open search, ranking or a city picker, and the picked city comes back through
 * onActivityResult. Startup also tries an automatic login, sends a device report once per install,
 * and starts the location client on a background task.
 */
package com.daltanix.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.account.ESMemberVIP;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.data.CatalogData;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.request.AnchorListRequest;
import com.daltanix.app.data.request.DeviceStatRequest;
import com.daltanix.app.fragment.TTGameFragment;
import com.daltanix.app.fragment.TTLOLShowSquareFragment;
import com.daltanix.app.fragment.TTSquareFragment;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.main.TTHomeNewsActivity;
import com.daltanix.app.main.TTMainBottomView;
import com.daltanix.app.main.TTRankListActivity;
import com.daltanix.app.main.TTSearch;
import com.daltanix.app.namecard.ESCitySetter;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.objects.ESRankedFans;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTCityInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.update.AppUpdateChecker;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.CommonUtils.AutoLoginCallBack;
import com.daltanix.app.utils.CommonUtils.TTMainBottomCallback;
import com.daltanix.app.utils.TTUnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public final class TTMainActivity extends FragmentActivity implements
		DataLoadListener, TTMainBottomCallback {
	/**
	 * Set from onCreate through setMainActivity and handed out by getMainActivity, so other
	 * classes can reach the current instance.
	 */
	private static TTMainActivity mMainActivity;
	/**
	 * Stays null until onCreate assigns it, after initControls and initMoreView. The grid adapter,
	 * popLogin and autoLogin all read it, so they must run after that assignment.
	 */
	Context context;
	/**
	 * Taken from the application object in InitLocation, so this activity configures and starts a
	 * client it does not own.
	 */
	LocationClient mLocationClient;

	/**
	 * Holds the fragment built for the catalog entry named lol_shiow_app_name.
	 */
	private TTLOLShowSquareFragment showFragment;

	/**
	 * Request code for the city picker launched from switchFragment. onActivityResult reacts to no
	 * other code.
	 */
	public static final int CITYSETTER = 1;
	public static final int ESSETINGGPS = 4;
	public static final int ESFILTERACTIVIT = 3;

	private static final int USER_LOGIIN = 0;

	/**
	 * Tracks which grid cell is highlighted. The grid's click listener compares against it to
	 * avoid redundant redraws.
	 */
	TTMainMenuGrideAdapter grideAdapter;

	/**
	 * Written into the saved instance state under the key "catalogIndex".
	 */
	private int catalogIndex;

	/**
	 * Holds the catalog entries that drive tab labels, pages and the grid. initCatalogList fills
	 * it in onCreate.
	 */
	private CatalogData catalogData = new CatalogData(this);
	private TextView titleView;
	private RoomPoper roomPoper;
	private SharedPreferences deviceInfo;
	/**
	 * A value of 0 stands for all cities. onActivityResult sets it and setMainTitle reads it to
	 * build the title.
	 */
	private int cityId = 0;
	/**
	 * Set by the first Back press, then cleared again by a delayed runnable in onKeyDown.
	 */
	boolean is2CallBack = false;
	ViewPager menuViewPage;
	/**
	 * Tab labels in catalog order. Page index p maps to element p, which is how onPageSelected
	 * recolours the selected tab.
	 */
	ArrayList catalogTextList = new ArrayList();
	/**
	 * Page order in the ViewPager. onActivityResult and switchFragment cast element 1 to
	 * TTSquareFragment, so the second catalog entry must produce that fragment type.
	 */
	private ArrayList fragmentsList;
	private RelativeLayout menuTabLayout;

	private TTMainBottomView mBottomView;

	/**
	 * Codes compared against the first argument of switchFragment to choose an action.
	 */
	private int SELECT_SHOW = 0;
	private int SELECT_CITY = 1;
	private int SELECT_RANK = 2;
	private int SELECT_SREACH = 3;

	/**
	 * 初始化定位类
	 */
	final void InitLocation() {
		// The options must be applied before start() is called; TTLocationBackgroudAsyncTask does
		// both steps, in that order.
		mLocationClient = ((TTApplication) getApplication()).mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");// 坐标类型gcj02
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	// 根据导航数据生成页面
	private void Initfragments() {
		// Fragments are added in catalog order, so page index equals tab index. An entry whose
		// name matches none of the three strings adds no page, and the tabs after it would then
		// point at the wrong pages.
		for (int p = 0; p < catalogData.getDataList().size(); p++) {
			TTCatalogInfo info = (TTCatalogInfo) catalogData.getDataList().get(
					p);
			// Entries are recognised only by comparing their display name with string resources;
			// catalog ids play no part here.
			if (info.getCatalogName().equals(
					getString(R.string.lol_shiow_app_name))) {
				showFragment = TTLOLShowSquareFragment.newInstance(info);
				fragmentsList.add(showFragment);
			} else if (info.getCatalogName().equals(
					getString(R.string.lol_caiyi_show))) {
				TTSquareFragment calyiFragment = TTSquareFragment
						.newInstance(info);
				fragmentsList.add(calyiFragment);
			} else if (info.getCatalogName()
					.equals(getString(R.string.tt_main_game))) {
				TTGameFragment fragment = TTGameFragment
						.newInstance((TTCatalogInfo) catalogData.getDataList()
								.get(p));
				fragmentsList.add(fragment);
			}
		}
	}

	/**
	 * Clears the ready flag before checking. onCreate runs this only while the flag is true, so a
	 * later onCreate skips the check unless something sets the flag again.
	 */
	private void checkUpdataApp() {// 检查更新
		AppSettings.getInstance().setReady(false);
		AppUpdateChecker checker = new AppUpdateChecker(this);
		checker.setManualCheck(false);
		checker.check();
	}

	private TextView getCataLogTextView(TTCatalogInfo info, int index) {
		TextView textView = new TextView(this);

		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);

		// Tab 0 starts highlighted because InitPageView opens page 0. The colours match the ones
		// onPageSelected uses.
		if (index == 0)
			textView.setTextColor(Color.rgb(224, 81, 229));
		else
			textView.setTextColor(Color.rgb(0, 0, 0));

		textView.setText(info.getCatalogName());
		return textView;
	}

	public static TTMainActivity getMainActivity() {
		return mMainActivity;
	}

	/**
	 * 初始化导航数据
	 */
	private void initCatalogList() {
		// Entry order here fixes the tab, page and grid order. The first two entries get id 10,
		// and the third keeps whatever default TTCatalogInfo gives it.
		ArrayList catalogList = new ArrayList();
		TTCatalogInfo cataLogInfo1 = new TTCatalogInfo();
		cataLogInfo1.setCatalogId(10);
		cataLogInfo1.setCatalogName(getString(R.string.lol_shiow_app_name));
		catalogList.add(cataLogInfo1);
		TTCatalogInfo cataLogInfo3 = new TTCatalogInfo();
		cataLogInfo3.setCatalogId(10);
		cataLogInfo3.setCatalogName(getString(R.string.lol_caiyi_show));
		catalogList.add(cataLogInfo3);
		TTCatalogInfo cataLogInfo2 = new TTCatalogInfo();
		cataLogInfo2.setCatalogName(getString(R.string.tt_main_game));
		catalogList.add(cataLogInfo2);

		catalogData.setDataList(catalogList);
	}

	private void initControls() {
		titleView = (TextView) findViewById(R.id.tv_main_title);
		titleView.setText(getString(R.string.app_name));
		roomPoper = new RoomPoper(findViewById(R.id.es_navigation_root));
	}

	/**
	 * 添加选择控件
	 */
	private void initMenuGrideView() {

		// The copy is shallow, so it shares elements with catalogData. setInfo's rename of the
		// first entry therefore also renames the entry stored in catalogData, which is why this
		// runs after initMenuTabView and Initfragments have matched on the original names.
		ArrayList cataLogList = new ArrayList();
		cataLogList.addAll(catalogData.getDataList());

		ArrayList cataLogList1 = setInfo(cataLogList);

		GridView gridView = (GridView) findViewById(R.id.tt_main_menu_gridview);
		grideAdapter = new TTMainMenuGrideAdapter(context, cataLogList1);
		grideAdapter.setSelectItem(0);
		gridView.setAdapter(grideAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {// 提供滑动页位置
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, final long id) {
						// Only a change of selection triggers a redraw; tapping the cell that is
						// already selected just closes the grid.
						if (grideAdapter.getSelectItem() != position) {
							grideAdapter.setSelectItem(position);
							grideAdapter.notifyDataSetChanged();
						}
						// Grid cells 0 and 1 move the pager to the same index. Cell 2 only updates
						// the highlight and closes the grid, and any pager exception is swallowed.
						if (position < 2) {

							try {
								menuViewPage.setCurrentItem(position);
							} catch (Exception e) {

							}
						}

						// Every tap collapses the grid, which also resets the more-arrow icon and
						// its tag.
						showTabMoreView(false);

					}
				});
	}

	private void initMenuTabView() {

		List list = catalogData.getDataList();

		for (int j = 0; j < list.size(); j++) {
			TextView textView = getCataLogTextView((TTCatalogInfo) list.get(j), j);

			// Tabs are 40dp tall, and a quarter of the screen width minus 60dp wide. For example,
			// on a 1080 px screen at density 3 the width is (1080 − 180) / 4 = 225 px, giving left
			// margins of 0, 225 and 450 for three tabs.
			int h = (int) (40 * StoragePaths.density);
			int w = (int) ((StoragePaths.screenWidth - 60 * StoragePaths.density) / 4);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
			param.rightMargin = 0;
			param.leftMargin = j * w;
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

			catalogTextList.add(textView);

			menuTabLayout.addView(textView, param);

			// The tag carries the tab index so the shared click listener knows which page to open.
			textView.setTag(Integer.valueOf(j));
			textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int tag = ((Integer) view.getTag()).intValue();
					if (TTMainActivity.this.menuViewPage == null)
						return;
					try {
						TTMainActivity.this.menuViewPage.setCurrentItem(tag);
					} catch (Exception e) {

					}
				}
			});
		}
	}

	public void popLogin() {
		// Requires roomPoper from initControls and context from onCreate; calling this any earlier
		// would pass nulls.
		RoomLoginPop login = new RoomLoginPop(context, roomPoper);
		roomPoper.init(login, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}

	private ArrayList setInfo(ArrayList list) {
		ArrayList list1 = new ArrayList();

		// Assumes the list is non-empty; get(0) throws on an empty list. The entry is renamed in
		// place, not copied.
		TTCatalogInfo info = (TTCatalogInfo) list.get(0);
		info.setCatalogName(getString(R.string.tt_show));
		list1.add(info);

		// The two extra grid entries have id 11 and no page behind them; the grid listener only
		// pages for positions 0 and 1.
		TTCatalogInfo advFortuneInfo = new TTCatalogInfo();
		advFortuneInfo.setCatalogId(11);
		advFortuneInfo.setCatalogName(getString(R.string.tt_main_encounters));
		list1.add(advFortuneInfo);

		TTCatalogInfo appointmentInfo = new TTCatalogInfo();
		appointmentInfo.setCatalogId(11);
		appointmentInfo.setCatalogName(getString(R.string.tt_appointment));
		list1.add(appointmentInfo);

		return list1;
	}

	public static void setMainActivity(TTMainActivity mMainActivity) {
		TTMainActivity.mMainActivity = mMainActivity;
	}

	public void InitPageView() {
		// Shows the fragments built by Initfragments, so this must run after that method.
		menuViewPage = (ViewPager) findViewById(R.id.tt_menu_viewpager);
		menuViewPage.setAdapter(new TTFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		menuViewPage.setCurrentItem(0);
		menuViewPage.setOffscreenPageLimit(0);

		TTUnderlinePageIndicator indictor = (TTUnderlinePageIndicator) findViewById(R.id.underline_indicator);
		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) indictor.getLayoutParams();
		
		// Sized to span every tab: a quarter width times the entry count. With the numbers above
		// and three entries this is 900 × 3 / 4 = 675 px.
		int w = (int) ((StoragePaths.screenWidth - 60 * StoragePaths.density) * catalogData.getDataList().size() / 4);
		param.width = w;
		indictor.setLayoutParams(param);

		if (indictor != null) {
			indictor.setViewPager(menuViewPage);
			indictor.setFades(false);
			indictor.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int pos) {
							// Highlights the tab whose index equals the new page and turns all
							// others black.
							for (int p = 0; p < catalogTextList.size(); p++) {
								TextView view = (TextView) catalogTextList
										.get(p);

								if (p == pos) {
									view.setTextColor(Color.rgb(224, 81, 229));
								} else
									view.setTextColor(Color.rgb(0, 0, 0));
							}
						}

					});
		}
	}

	public void autoLogin() {
		// The whole chain runs only when not logged in. The callback fires whatever the outcome,
		// but binding happens only on success.
		if (!AppSettings.getInstance().isLoggedIn()) {
			CommonUtils.autoLogin(context, new AutoLoginCallBack() {
				@Override
				public void end(boolean status) {
					if (status)
						CommonUtils.bindGexinRequest(context);

					// The device report is sent only while the ISCHECK flag in "deviceInfo" is
					// still false; setStatisticalRequest's response sets it to true.
					if (context.getSharedPreferences("deviceInfo", 0)
							.getBoolean("ISCHECK", false) != false)
						return;
					setStatisticalRequest(context);
				}
			});
		}
	}

	private void initMoreView() {

		ImageButton btnLeft = (ImageButton) findViewById(R.id.tt_main_title_left);

		// The tag records panel state: 0 means the top panel is closed, 1 means it is open.
		btnLeft
				.setTag(Integer.valueOf(0));
		
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((Integer) v.getTag()).intValue() == 0) {
					// Closes the grid menu first so the two dropdowns never show together.
					if (((RelativeLayout) findViewById(R.id.tt_main_menu_gridview_layout))
							.getVisibility() == View.VISIBLE)
						showTabMoreView(false);

					v.setBackgroundResource(R.drawable.ttc_home_arrow_up);

					((ListView) findViewById(R.id.tt_home_anchor_live_list))
							.setAdapter(null);

					showTopView(true);

					((ProgressBar) findViewById(R.id.loading_progress))
							.setVisibility(View.VISIBLE);

					v.setTag(Integer.valueOf(1));

				} else {
					v.setBackgroundResource(R.drawable.tt_title_menu_n);
					TTMainActivity.this.showTopView(false);

					v.setTag(Integer.valueOf(0));
				}

			}
		});

		// 商店
		((RelativeLayout) findViewById(R.id.tt_shop_layout))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(TTMainActivity.this, ESMemberVIP.class);
						startActivity(intent);
					}
				});
		// 颜值动态
		((RelativeLayout) findViewById(R.id.tt_main_news_layout))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(TTMainActivity.this,
								TTHomeNewsActivity.class);
						startActivity(intent);
					}
				});
		// 充值
		((RelativeLayout) findViewById(R.id.tt_main_rechrge_layout))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Logged-out users get the in-page login popup instead of the recharge
						// screen.
						if (!AppSettings.getInstance().isLoggedIn()) {
							popLogin();
						} else {
							Intent intent = new Intent();
							intent.setClass(TTMainActivity.this, ESRechargeMethods.class);
							startActivity(intent);
						}
					}
				});
		// 我的
		((RelativeLayout) findViewById(R.id.tt_live_more_me_layout))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							if (!AppSettings.getInstance().isLoggedIn()) {
								Intent intent = new Intent();
								intent.setClass(TTMainActivity.this,
										UserLogin.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(TTMainActivity.this,
										TTMyNameCard.class);
								startActivity(intent);
							}						
						} catch (Exception e) {

						}
					}
				});
	}

	final void postGetSubscribe() {

		// Without a login no request is made. An empty list is shown instead, which still lists
		// the current room if AppSettings holds one.
		if (!AppSettings.getInstance().isLoggedIn()) {
			iniAchorLiveList(new ArrayList());
			return;
		}
		AnchorListRequest request = new AnchorListRequest();
		// Asks for the first 10 entries of type 1 for the current user.
		request.setStart(0);
		request.setCount(10);
		request.setType(1);
		request.setUserId(AppSettings.getInstance().getUserId());

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());

		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String txt) {
				// Text that is not valid JSON is dropped without touching the views.
				try {
					JSONObject jsonObject = new JSONObject(txt);
					TTMainActivity.this.onReceiveGetSubscribe(jsonObject);
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param jsonObject
	 */
	protected void onReceiveGetSubscribe(JSONObject jsonObject) {

		((ProgressBar) findViewById(R.id.loading_progress))
				.setVisibility(View.GONE);

		ArrayList list = new ArrayList();

		// A tag of 0 is treated as success. Any other tag shows an empty list.
		if (ResponseHelper.getTag(jsonObject) == 0) {
			// When the server reports zero rooms, the method returns without setting an adapter,
			// so the list stays empty from the button handler.
			if (JsonResponseParser.parseRoomTotal(jsonObject) == 0) {
				// 判断是否有人在线
				return;
			}

			if (jsonObject.has("roomList")) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("roomList");

					if (jsonArray != null)
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each entry is parsed into an ESRankedFans, which the cast shows is a
							// TTUserRoomInfo. A parse failure keeps the entries read so far and
							// shows them.
							JSONObject roomListObject = (JSONObject) jsonArray.get(i);

							if (roomListObject == null)
								continue;
							ESRankedFans rankedObject = new ESRankedFans();
							JsonResponseParser.parseUserRoomInfo(roomListObject,
									(TTUserRoomInfo) rankedObject);
							list.add(rankedObject);
						}
				} catch (Exception e) {

				}

			}
		}
		if (list.size() >= 0)
			iniAchorLiveList(list);
	}

	final void setStatisticalRequest(Context context) {

		DeviceStatRequest request = new DeviceStatRequest();

		// The report bundles device identifiers, channel, app version, model, OS release, screen
		// size, and the user id and token.
		request.setAndroidId(Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
		request.setImei(CommonUtils.getImei(context));
		request.setMac(CommonUtils.getmac(context));
		request.setChannelCode(CommonUtils.getChannelCode(context));
		request.setVersionCode(CommonUtils.getVersionCode(context));

		request.setModel(android.os.Build.MODEL);
		request.setOsVersion(android.os.Build.VERSION.RELEASE);
		request.setScreenHeight(StoragePaths.screenHeight);
		request.setScreenWidth(StoragePaths.screenWidth);

		request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());

		request.setToken(AppSettings.getInstance().getMeInfo().getToken());

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());

		// Any response text, whatever its content, marks the report as sent.
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String txt) {
				saveDeviceInfoData();
			}
		});

	}

	public void saveDeviceInfoData() {
		// Mode 0 is MODE_PRIVATE. After this, autoLogin stops sending the report.
		deviceInfo = getSharedPreferences("deviceInfo", 0);
		SharedPreferences.Editor editor = deviceInfo.edit();
		deviceInfo.edit().putBoolean("ISCHECK", true).commit();
		editor.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case CITYSETTER:
			switch (resultCode) {
			case RESULT_OK:
				// The picker returns a TTCityInfo under the extra key "cityId"; a missing extra
				// would throw here.
				Bundle bundle = intent.getExtras();
				TTCityInfo cityInfo = new TTCityInfo();
				cityInfo = (TTCityInfo) bundle.get("cityId");
				cityId = cityInfo.getCityId();
				// A city id of 0 shows the all-cities label; any other id is looked up by name.
				String cityName = (cityId == 0) ? getResources().getString(
						R.string.es_all_city) : CommonUtils.getCityNameByID(
						this, cityId);
				mBottomView.cityInfo(cityId, cityName);
				// Only the square page, index 1, is filtered by city, and only while it is the
				// page on screen.
				if(menuViewPage.getCurrentItem()==1){
					TTSquareFragment squareFragment = (TTSquareFragment) fragmentsList.get(menuViewPage.getCurrentItem());
					squareFragment.setCityId(cityInfo.getCityId());
					squareFragment.onRefreshAll();
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception stops the remaining setup without notice, which can leave later fields
		// such as mBottomView null.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			initControls();
			initMoreView();

			setMainActivity(this);
			// Must exist before Initfragments adds to it and before InitPageView hands it to the
			// adapter.
			fragmentsList = new ArrayList();

			if (AppSettings.getInstance().isReady())
				checkUpdataApp();

			this.context = this;

			initCatalogList();
			// initMenuTabView adds its labels to this layout, so it must be looked up first.
			menuTabLayout = (RelativeLayout) findViewById(R.id.tt_menu_tab_layout);
			if (catalogData.getDataList().size() > 0) {
				initMenuTabView();
				Initfragments();
				InitPageView();
				initMenuGrideView();

			}

			ImageView moreImge = (ImageView) findViewById(R.id.tt_menu_more_Image);
			moreImge.setTag(Integer.valueOf(0));
			moreImge.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The tag mirrors whether the grid is open. showTabMoreView updates the same
					// tag, keeping both paths consistent.
					if (((Integer) v.getTag()).intValue() == 0) {

						v.setBackgroundResource(R.drawable.tt_home_arrow_check);
						TTMainActivity.this.showTabMoreView(true);
						v.setTag(Integer.valueOf(1));
					} else {
						v.setBackgroundResource(R.drawable.tt_home_arrow_uncheck);
						TTMainActivity.this.showTabMoreView(false);
						v.setTag(Integer.valueOf(0));
					}
				}
			});

			// AppSettings gets its context before autoLogin, which relies on login state.
			AppSettings.getInstance().setContext(this);
			autoLogin();
			// Makes the hardware volume keys adjust media volume on this screen.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			new TTLocationBackgroudAsyncTask(this).execute();

			// Created last. onActivityResult and onResume depend on it, and onResume guards
			// against null.
			mBottomView = new TTMainBottomView(this,
					findViewById(R.id.tt_main_bottom_layout), this);

		} catch (Exception e) {

		}
	}

	@Override
	public void onDataLoadFinished(List list, int requestType) {
		// Rebuilds tabs, pages, pager and grid only when the loaded list has entries.
		if (list.size() > 0) {
			initMenuTabView();
			Initfragments();
			InitPageView();
			initMenuGrideView();
			titleView.setText(getString(R.string.app_name));
		}
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press only shows a toast and arms a 2.5 second window; a second press
		// within it logs out and ends the whole process. Every other key is passed on to the
		// framework.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!is2CallBack){
				is2CallBack = true;
				Toast.makeText(this, getString(R.string.lol_qiut_app), 0).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
				return true;
			}else{
				// System.exit ends the process without further lifecycle callbacks, so logout has
				// to happen first.
				TTApplication.getInstance().logout();
			    System.exit(0);
			    return true;
			}
		}
		// Other keys are left to the framework's default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the top panel when the screen is left so it is not found open on return.
		if (findViewById(R.id.tt_more_menu_layout).getVisibility() == View.VISIBLE) {
			showTopView(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null only if onCreate failed before creating the bottom view.
		if(mBottomView!=null){
			mBottomView.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("catalogIndex", catalogIndex);
		super.onSaveInstanceState(outState);
	}

	public void onUserLogin(View view) {
		// Starts login with request code 0, which onActivityResult does not handle, so the result
		// causes no action here.
		if (!AppSettings.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, UserLogin.class);
			startActivityForResult(intent, 0);
		} else {
			try {
				Intent intent = new Intent();
				intent.setClass(this, TTMyNameCard.class);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public void setMainTitle(TTCatalogInfo info) {
		// The two English-corner catalogs get a "name-city" title, for example name followed by
		// the all-cities label when cityId is 0. Every other catalog shows its name alone.
		if(info.getCatalogName().equals(getResources().getString(R.string.es_English_corner))
			||info.getCatalogName().equals(getResources().getString(R.string.es_My_English_corner))){
			
			String cityName = (cityId == 0) ? getResources().getString(
					R.string.es_all_city) : CommonUtils.getCityNameByID(
					this, cityId);
			titleView.setText(String.format("%s-%s", info.getCatalogName(),
					cityName));
					
		}else
			titleView.setText(info.getCatalogName());
	}

	public void setShowCatalogRecAnchoriew() {
	}

	public void showTabMoreView(boolean expand) {
		ImageView moreImg = (ImageView) findViewById(R.id.tt_menu_more_Image);
		View menuGridLayout = findViewById(R.id.tt_main_menu_gridview_layout);
		// Does nothing if the grid layout is absent from the current view tree.
		if (menuGridLayout != null) {

			if (expand) {
				// Opening the grid first closes the top panel, so only one dropdown is visible at
				// a time.
				if (findViewById(R.id.tt_more_menu_layout).getVisibility() == View.VISIBLE) {
					showTopView(false);
				}
				((RelativeLayout) findViewById(R.id.tt_home_tab_layout))
						.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tt_home_select_style))
						.setVisibility(View.VISIBLE);

				menuGridLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_in));
				menuGridLayout.setVisibility(View.VISIBLE);
				moreImg.setBackgroundResource(R.drawable.tt_home_arrow_check);
				moreImg.setTag(Integer.valueOf(1));
			} else {
				((RelativeLayout) findViewById(R.id.tt_home_tab_layout))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tt_home_select_style))
						.setVisibility(View.GONE);
				menuGridLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_out));
				menuGridLayout.setVisibility(View.GONE);
				moreImg.setBackgroundResource(R.drawable.tt_home_arrow_uncheck);
				moreImg.setTag(Integer.valueOf(0));
			}
		}
	}

	public void showTopView(boolean expand) {

		View topLayout = findViewById(R.id.tt_more_menu_layout);
		ImageButton btnLeft = (ImageButton) findViewById(R.id.tt_main_title_left);
		// Autoboxes to Integer, matching the cast in initMoreView's listener. The collapse branch
		// then resets it to 0.
		btnLeft.setTag(1);

		if (topLayout != null) {
			if (expand) {

				Animation animIn = AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_in);
				topLayout.startAnimation(animIn);
				topLayout.setVisibility(View.VISIBLE);

				btnLeft
						.setBackgroundResource(R.drawable.ttc_home_arrow_up);

				// The room list is fetched only after the slide-in animation finishes, so the
				// request starts once the panel is fully shown.
				animIn.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						postGetSubscribe();
					}
				});
			} else {
				Animation animOut = AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_out);
				topLayout.startAnimation(animOut);
				topLayout.setVisibility(View.GONE);

				btnLeft
						.setBackgroundResource(R.drawable.tt_title_menu_n);
				btnLeft
						.setTag(Integer.valueOf(0));
			}
		}
	}

	@Override
	public void switchFragment(int currentFragment, TTCatalogInfo info) {
		if (currentFragment == SELECT_SHOW) {
			// Showing all cities resets the square page's filter to 0, but only when that page is
			// on screen.
			if (menuViewPage.getCurrentItem() == 1) {
				TTSquareFragment squareFragment = (TTSquareFragment) fragmentsList
						.get(menuViewPage.getCurrentItem());
				squareFragment.setCityId(0);
				squareFragment.onRefreshAll();
			}
		} else if (currentFragment == SELECT_SREACH) { // 搜索
			Intent intent = new Intent();
			intent.setClass(this, TTSearch.class);
			startActivity(intent);
		} else if (currentFragment == SELECT_RANK) { // 榜单
			Intent intent = new Intent();
			intent.setClass(this, TTRankListActivity.class);
			startActivity(intent);
		} else if (currentFragment == SELECT_CITY) { // 城市列表
			Intent intent = new Intent();
			intent.setClass(this, ESCitySetter.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("allCity", true);
			intent.putExtras(bundle);
			// The picker's choice comes back through onActivityResult under CITYSETTER. "allCity"
			// is passed as true.
			startActivityForResult(intent, CITYSETTER);
		}
	}

	public ArrayList getAchorLiveList(ArrayList list) {

		TextView textView = (TextView) findViewById(R.id.tt_home_anchor_live);

		// With no current room, the count is simply the list size.
		if (AppSettings.getInstance().getRoomInfo() == null) {
			textView.setText(String.format(
					getString(R.string.tt_home_live_nums), list.size()));
		} else {
			// Otherwise the current room goes first and list entries with the same room id are
			// dropped. For example, with current room 7 and fetched rooms 3, 7, 9 the result is 7,
			// 3, 9 and the count shown is 3.
			ArrayList infoList = new ArrayList();
			infoList.add(AppSettings.getInstance().getRoomInfo());
			for (int p = 0; p < list.size(); p++) {
				if (AppSettings.getInstance().getRoomInfo().getRoomId() != ((TTUserRoomInfo) list
						.get(p)).getRoomId())
					infoList.add(list.get(p));
			}
			textView.setText(String.format(
					getString(R.string.tt_home_live_nums), infoList.size()));
			list = infoList;
		}

		return list;
	}

	/**
	 * Shared endpoint of both fetch outcomes: hides the spinner and swaps in a new adapter built
	 * from the merged list.
	 */
	public void iniAchorLiveList(ArrayList list) {
		((ProgressBar) findViewById(R.id.loading_progress))
				.setVisibility(View.GONE);

		// 加载订阅列表
		((ListView) findViewById(R.id.tt_home_anchor_live_list))
				.setAdapter(new TTHomeAnchorLiveAdapter(getAchorLiveList(list),
						this));
	}

	public static class CatalogViewHolder {
		public ImageView icon;
		public TextView name;
	}

	// 在后台线程中初始化并启动定位
	class TTLocationBackgroudAsyncTask extends AsyncTask<String, Integer, String> {

		public TTLocationBackgroudAsyncTask(Context context) {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on the AsyncTask worker thread and writes the activity's mLocationClient field
			// from there.
			InitLocation();
			mLocationClient.start();
			return null;
		}
	}

}
