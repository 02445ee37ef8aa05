/*
 * Shows a paged list of the users a given user follows. The list is loaded through a
 * RoomDataLoader, which reports back through onDataLoadFinished and onDataLoadFailed with a
 * request type: 0 first page, 1 refresh, 2 load more, 3 a refresh skipped because the data is
 * under 15 seconds old. pageIndex and lastUpdateDate are the shared state: refreshes reset the
 * page to 1 and stamp the time, and each load-more bumps the page. The loader's listener is
 * attached in onCreateView and onStart and detached in onStop. Clicking a row opens the viewer's
 * own name card or another user's card carrying the user as JSON.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.AttentionListRequest;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.RoomDataLoader;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 关注列表
 * 
 */

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTUserAttentionFragment extends TTContentFragment implements DataLoadListener,ESListFragmentListener {

	// Page size; request() divides the start position by it to get the page number set on the
	// request.
	private static final int COUNTPERPAGE = 10;

	// Time of the last first load or refresh; null means nothing has loaded yet, so shouldRefresh
	// returns true.
	private Date lastUpdateDate = null;

	// Milliseconds, so data counts as fresh for 15 seconds after lastUpdateDate.
	public static final int ROOM_REFRESH_TIME = 15000;
	// Volatile because load callbacks and UI handlers both read and bump it; reset to 1 on every
	// refresh that reloads the list.
	private volatile int pageIndex = 1;

	private RoomDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter(this);
	private TTUserInfo userInfo;
	private Context mcontext;

	// The context is later cast to Activity when opening a name card, so it must be an Activity;
	// userinfo is the user whose follow list is loaded.
	public TTUserAttentionFragment(Context context,TTUserInfo userinfo) {
		setCatalogInfo(null);
		this.mcontext = context;
		this.userInfo = userinfo;
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		roomData = new RoomDataLoader(getActivity());
		roomData.setDataRequestListener(this);

		// With no data yet, the loading screen shows while page 1 is fetched; with data, the list
		// shows at once and is refreshed only if stale.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			// request type 0: first page
			roomData.asyncRequestData(0,request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 1;
				// request type 1: refresh
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}

	// A failed first load (0) shows the no-data screen, and a failed refresh or load-more closes
	// its indicator.
	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		switch (requestType) {
		case 0:
			String mstring = this.mcontext.getString(R.string.es_no_dota);
			getFragmentManager().beginTransaction().replace(R.id.content_layout,ESloadingNoDataFragment.newInstance(mstring, 0)).commitAllowingStateLoss();
			break;

		default:
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List dataList, int requestType) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");

		switch (requestType) {
		case 0:
			// Type 0 appends to the list, and then showListFragment picks the no-data screen if
			// nothing came back.
			listAdapter.appendToList(dataList);

			lastUpdateDate = new Date();
			showListFragment();
			break;

		case 1:
			lastUpdateDate = new Date();
			String time = sdf.format(lastUpdateDate);
			listFragment.finishRefresh(time);
			// A refresh replaces the list with page 1, so pageIndex drops back to 1 and the old
			// rows are cleared before the new ones are appended.
			pageIndex = 1;
			listAdapter.clear();
			listAdapter.appendToList(dataList);
			break;

		case 2:
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			// Bumped only after a page arrives, so a failed load-more leaves the same next page to
			// ask for again.
			pageIndex++;
			break;

		case 3:
			// A skipped refresh only closes the indicator; the list, pageIndex and lastUpdateDate
			// stay unchanged.
			String timeString = sdf.format(new Date());
			listFragment.finishRefresh(timeString);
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
		// The clicked position is lowered by one before indexing the adapter, so position 1 maps
		// to the first entry.
		TTUserInfo user = roomAdapter.getUserInfo(position-1);
		Intent intent = new Intent();
		// The viewer's own card is chosen only when logged in and the ids match; other users'
		// cards get the user serialised to JSON under the key userInfo.
		if(AppSettings.getInstance().isLoggedIn() && user.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()){
			intent.setClass(((Activity)mcontext), TTMyNameCard.class);
		}else{
			intent.setClass(((Activity)mcontext), TTOtherNameCard.class);
			Bundle argument = new Bundle();
			argument.putString("userInfo", JSONUtils.ToJsonString(user));
			intent.putExtras(argument);
		}
		startActivity(intent);
	}
 
	@Override
	public void onListViewLoaded() {
		// The last update time is shown on the list only after something has loaded.
		if (lastUpdateDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time = sdf.format(lastUpdateDate);
			listFragment.setRefreshTime(time);
		}
	}

	@Override
	public void onLoadMore() {
		// More is asked for only while fewer rows are shown than the loader's total; for example,
		// 10 rows of 25 with pageIndex 1 requests page (1+1)*10/10 = 2, while 25 of 25 just closes
		// the load-more indicator.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			// request type 2: load more
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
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
		// Any request in flight is stopped before the new one is sent. Fresh data sends type 3,
		// which keeps pageIndex and the list; stale data resets to page 1 and sends type 1.
		roomData.stopRequest();
		int requestType = 1;
		if (!shouldRefresh()) {
			requestType = 3;
		} else {
			pageIndex = 1;
		}
		roomData.asyncRequestData(requestType, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		if (roomData != null) {
			// Re-attaches the listener that onStop clears, so load results reach this fragment
			// again after a restart.
			roomData.setDataRequestListener(this);
		}
	}

	@Override
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	// startId is pageIndex * count of the page wanted, so the next page is asked for on load-more.
	protected AttentionListRequest request(int startId, int count) {
		// Only the listed user's id and a page number go on the request; with pageIndex 1 the
		// start is 10 and the page is 10 / 10 = 1.
		AttentionListRequest dataRequest = new AttentionListRequest();
		dataRequest.setUserId(userInfo.getUserId());
		dataRequest.setPageIndex(startId / count);
		return dataRequest;
	}

	public boolean shouldRefresh() {
		if (lastUpdateDate == null) {
			return true;
		}
		Date currentDate = new Date();

		// For example, an update 10 s ago gives 10000 ms, below 15000, so there is no refresh; at
		// 15 s or more it refreshes.
		long differ = currentDate.getTime() - lastUpdateDate.getTime();
		return differ >= ROOM_REFRESH_TIME;
	}

	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data screen instead of an empty list.
		if (roomAdapter.getCount() == 0) {
			String mstring = this.mcontext.getString(R.string.es_no_dota);
			getFragmentManager().beginTransaction().replace(R.id.content_layout,ESloadingNoDataFragment.newInstance(mstring, 0)).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction().replace(R.id.content_layout, failedFragment).commitAllowingStateLoss();

	}

	@Override
	public void showLoadingFragment() {
		// Any exception from the transaction is caught and dropped, leaving the current screen in
		// place.
		try {
			getFragmentManager().beginTransaction()
			.replace(R.id.content_layout, new ESLoadingFragment()).commitAllowingStateLoss();
		} catch (Exception e) {

		}

	}

}
