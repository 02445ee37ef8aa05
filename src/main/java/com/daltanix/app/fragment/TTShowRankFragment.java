/*
 * Shows one page-by-page ranking list, loaded from the server and drawn as rows with a rank icon,
 * avatar, name and a level badge or gift count. The fragment builds a RankRequest for an offset
 * and gives it to ESRankListData, which posts it off the UI thread, parses the JSON reply into
 * TTUserRoomInfo rows and reports back through onDataLoadFinished or onDataLoadFailed with a
 * request-type code. That code decides whether the adapter is filled, replaced or extended and
 * which child fragment (loading, failed, no-data or list) fills the content area. The state shared
 * across these calls is pageIndex, the last page appended, and lastUpdateDate, which limits real
 * refreshes to one per 15 seconds. The loader's listener is attached in onCreateView and onStart
 * and cleared in onStop after the request is stopped.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.request.RankRequest;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class TTShowRankFragment extends TTContentFragment implements
		DataLoadListener, ESListFragment.ESListFragmentListener {
	// Minimum gap in milliseconds between two real refreshes; 15000 is 15 seconds, checked by
	// shouldRefresh.
	public final static int ROOM_REFRESH_TIME = 15000;
	private Date lastUpdateDate = null;
	// Load-more asks for offset (pageIndex + 1) * COUNTPERPAGE, so with pageIndex 0 the next page
	// starts at item 10.
	private volatile int pageIndex = 0;
	private ESRankListData roomData = null;
	private final static int COUNTPERPAGE = 10;
	// Rank type 2 rows are gift entries: they are parsed from a different JSON array, show a count
	// instead of a badge and ignore clicks; 0 shows the actor level badge and 1 the rich level
	// badge.
	int rankType;
	private int slotType;
	private Context mcontext;

	private ESRoomAdapter roomAdapter = new ESRoomAdapter(
			this);

	public TTShowRankFragment(Context context, int type, int slot) {
		super();
		setCatalogInfo(null);
		mcontext = context;
		rankType = type;
		slotType = slot;
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflator,
			ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = layoutInflator;
		fragmentView = layoutInflator.inflate(R.layout.list_content_fragment,
				null);
		listAdapter = getContentAdapter();
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);

		roomData = new ESRankListData(this, getActivity());
		roomData.setDataRequestListener(this);

		if (roomData.isEmpty()) {
			showLoadingFragment();
			// Type 0 is the first load: success appends rows and shows the list, failure replaces
			// the whole content with the failed fragment.
			roomData.asyncRequestData(0,
					this.request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			// When the data is less than 15 seconds old, no request is sent and the existing rows
			// stay.
			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1,
						this.request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return fragmentView;
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		// Type 0 has no list to keep, so the failed fragment takes over; types 1 and 2 keep the
		// current rows and only end the pull indicator with the last good time.
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 2:
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List list, int type) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		// Type 1 sets pageIndex to 0 and clears the adapter before appending, so page 0 replaces
		// the list; type 2 raises pageIndex only after the rows are appended, so the next offset
		// follows them; type 3 closes the indicator with the current time and leaves rows and
		// lastUpdateDate alone.
		switch (type) { // 加载类型
		case 0: // 首次加载
			listAdapter.appendToList(list);
			lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1: // 顶部刷新
			lastUpdateDate = new Date();
			String time = dateFormat.format(lastUpdateDate);
			listFragment.finishRefresh(time);
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(list);
			break;
		case 2: // 底部刷新
			listAdapter.appendToList(list);
			listFragment.finishLoadMore();
			pageIndex++;
			break;
		case 3: // 顶部刷新，未到刷新间隔
			time = dateFormat.format(new Date());
			listFragment.finishRefresh(time);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int position) {
		// Adapter index is one less than the list position: position 1 reads item 0.
		if (rankType != 2) {
			TTUserInfo info = roomAdapter.getUserInfo(position - 1);
			Intent intent = new Intent();
			// Your own entry opens your own card; every other entry opens the other-user card with
			// the row serialized to JSON under "userInfo".
			if (AppSettings.getInstance().isLoggedIn()
					&& (info.getUserId() == AppSettings.getInstance()
							.getMeInfo().getUserId())) {
				intent.setClass((Activity) mcontext, TTMyNameCard.class);
			} else {
				intent.setClass((Activity) mcontext, TTOtherNameCard.class);
				Bundle bundle = new Bundle();
				bundle.putString("userInfo", JSONUtils.ToJsonString(info));
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onListViewLoaded() {
		// lastUpdateDate is still null until the first load succeeds, so no time is shown before
		// that.
		if (null != lastUpdateDate) {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateString = format.format(lastUpdateDate);
			listFragment.setRefreshTime(dateString);
		}
	}

	@Override
	public void onLoadMore() {
		// 上拉加载
		if (listAdapter.getCount() < roomData.getTotalData()) {

			roomData.asyncRequestData(2, request(
					(pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		roomData.stopRequest();
		// A refresh always asks for offset 0; pageIndex is 0 here, so passing it as the offset
		// gives 0.
		pageIndex = 0;

		// Inside the 15-second window the request goes out as type 3, which only closes the
		// indicator.
		int refreshType = shouldRefresh() ? 1 : 3;
		roomData.asyncRequestData(refreshType,
				request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		roomData.setDataRequestListener(this);
	}

	@Override
	public void onStop() {
		// The request is stopped and the listener cleared so no result is delivered while stopped;
		// onStart reattaches it.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	// The page size is the fixed COUNTPERPAGE, which every caller passes as limit.
	protected RankRequest request(int offset, int limit) {
		RankRequest request = new RankRequest();
		request.setRankType(rankType);
		request.setSlotType(slotType);
		request.setPageSize(COUNTPERPAGE);
		request.setStart(offset);
		return request;
	}

	public boolean shouldRefresh() {
		// Example: last load at time t, pull at t+9000 gives 9000 < 15000, so false; at t+15000 or
		// later, true.
		return ((null == lastUpdateDate) || (new Date().getTime()
				- lastUpdateDate.getTime() >= ROOM_REFRESH_TIME));
	}

	@Override
	public void showListFragment() {
		// An empty adapter, including after a first load that returned no rows, shows the no-data
		// fragment instead of an empty list.
		if (listAdapter.getCount() == 0) {
			String emptyText = mcontext.getString(R.string.es_no_data);
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.content_layout,
							ESloadingNoDataFragment.newInstance(emptyText, 0))
					.commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, listFragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, failedFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFragment() {
		// Any exception from the transaction is ignored and the current content stays.
		try {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {

		}

	}

	// Loader whose requestData posts the request and parses the reply; it returns null when no
	// response string comes back or the JSON cannot be read.
	public static class ESRankListData extends AsyncDataLoader {

		final TTShowRankFragment rankFragment;

		public ESRankListData(TTShowRankFragment rankFragment, Context context) {
			super(context);
			this.rankFragment = rankFragment;
		}

		@Override
		protected List requestData(ApiRequest datarequest) {
			String responseString = MyHttpClient.executePost(context,
					datarequest.getUrl(), datarequest.getPostJson());
			try {
				if (responseString != null) {
					List<TTUserRoomInfo> listObjects = new ArrayList<TTUserRoomInfo>();
					// Rank type 2 reads "giftsList" and keeps every entry without touching
					// totalData; other types read "roomList" and set totalData from "roomTotal"
					// when that key is present.
					if (rankFragment.rankType == 2) {
						JSONObject responseJson = new JSONObject(responseString);
						JSONArray serverList = responseJson.getJSONArray("giftsList");
						if (serverList != null) {
							for (int i = 0; i < serverList.length(); i++) {
								JSONObject roomJsonObject = (JSONObject) serverList
										.get(i);
								if (roomJsonObject != null) {
									TTUserRoomInfo roomInfo = new TTUserRoomInfo();
									roomInfo = JsonResponseParser.parseGiftRoomInfo(roomJsonObject);
									listObjects.add(roomInfo);
								}
							}
						}
					}else{
						JSONObject responseJson = new JSONObject(responseString);
						if (responseJson.has("roomTotal")) {
							totalData = responseJson.getInt("roomTotal");
						}
						JSONArray serverList = responseJson.getJSONArray("roomList");
						if (serverList != null) {
							for (int i = 0; i < serverList.length(); i++) {
								JSONObject roomJsonObject = (JSONObject) serverList
										.get(i);
								if (roomJsonObject != null) {
									TTUserRoomInfo roomInfo = new TTUserRoomInfo();
									JsonResponseParser.parseUserRoomInfo(roomJsonObject, roomInfo);
									// Entries whose user id parses as 0 are dropped, so a page can
									// hold fewer than COUNTPERPAGE rows.
									if (roomInfo.getUserId() != 0) {
										listObjects.add(roomInfo);
									}
								}
							}
						}
					}

					return listObjects;
				}
			} catch (JSONException e) {

			}
			return null;
		}

	}

	static class ESRankViewHolder {
		public TextView name;
		public ImageView actorView;// 主播等级
		public ImageView richView;// 富豪等级
		public TextView giftView;// 金币
		public ImageView icon;
	}

	// Adapter over TTUserRoomInfo rows; it reads rankType and the layout inflater from the owning
	// fragment.
	static class ESRoomAdapter extends ObjectListAdapter {
		protected final static int CHAT_ROOM = 2;

		final TTShowRankFragment rankFragment;

		ESRoomAdapter(TTShowRankFragment rankFragment) {
			super();
			this.rankFragment = rankFragment;
		}

		public TTUserInfo getUserInfo(int index) {
			TTUserRoomInfo item = (TTUserRoomInfo) mList.get(index);
			return item;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			TTUserRoomInfo item = (TTUserRoomInfo) mList.get(position);
			// 每次都重新创建列表项
			ESRankViewHolder mViewHolder = new ESRankViewHolder();
			View view = rankFragment.layoutInflater.inflate(
					R.layout.es_rank_list_item, null);

			ImageView rank_idx = (ImageView) view
					.findViewById(R.id.rank_idx);
			// The rank icon comes from the adapter position, so it follows list order, not a field
			// of the row.
			rank_idx.setImageResource(CommonUtils.getRankIcon(position));

			mViewHolder.name = (TextView) view.findViewById(R.id.name);
			mViewHolder.actorView = (ImageView) view.findViewById(R.id.a_lv);// 主播等级
			mViewHolder.richView = (ImageView) view.findViewById(R.id.r_lv);// 富豪等级
			mViewHolder.icon = (ImageView) view.findViewById(R.id.avatar);
			mViewHolder.giftView = (TextView) view.findViewById(R.id.moneyText);

			view.setTag(mViewHolder);
			mViewHolder.name.setText(item.getNickname());
			mViewHolder.icon.setTag(item.getPortrait_128_url());
			// Only one of the three value views is filled for each rank type; the other two keep
			// their layout state.
			if(rankFragment.rankType == 0){
				mViewHolder.actorView
				.setImageResource(CommonUtils.getActorLevelIcon(item
						.getActorLevel()));
			}else if(rankFragment.rankType == 1){
				mViewHolder.richView
				.setImageResource(CommonUtils.getRichLevelIcon(item
						.getRichLevel()));
			}else{
				// Gift ranks show getMax formatted through the es_count_format string.
				String str = rankFragment
						.getString(R.string.es_count_format);
				mViewHolder.giftView.setText(String.format(str,
						item.getMax()));
			}

			// The icon also carries the URL as its tag, set just above.
			ImageLoader.getInstance().displayImage(
					item.getPortrait_128_url(), mViewHolder.icon,
					AppSettings.getInstance().getAvatarOptions());
			return view;
		}
	}
}
