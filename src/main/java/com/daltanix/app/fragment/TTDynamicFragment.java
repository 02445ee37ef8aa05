/*
 * Lists a user's dynamic posts in pages of ten, driving a data source and swapping the content
 * area between loading, failed and list fragments. onCreateView starts an initial load when the
 * source is empty, or a refresh when the last update is at least 15 seconds old. The list fragment
 * then calls back for refresh and load more. Results and failures return through
 * onDataLoadFinished and onDataLoadFailed, keyed by the same request type, and update pageIndex,
 * lastUpdateDate and the adapter. The listener is detached in onStop and reattached in onResume.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.UserDynamicData;
import com.daltanix.app.data.request.UserDynamicRequest;
import com.daltanix.app.objects.TTUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Request types passed to the data source: 0 initial load, 1 refresh,
 * 2 load more, 3 refresh skipped because the last update is too recent.
 */
@SuppressLint( { "ValidFragment", "SimpleDateFormat" })
public class TTDynamicFragment extends TTContentFragment implements
		ESListFragment.ESListFragmentListener, DataLoadListener {

	private static final int COUNTPERPAGE = 10;
	public static final int ROOM_REFRESH_TIME = 15 * 1000;

	// Time of the last successful initial load or refresh. It stays null until then, which makes
	// shouldRefresh return true and onListViewLoaded skip the time label.
	private Date lastUpdateDate = null;
	// Index of the last page held in the adapter. It is reset to 0 on refresh and advanced only
	// after a load more succeeds.
	private volatile int pageIndex = 0;

	private UserDynamicData userDynamicData = null;
	private TTUserInfo userInfo = new TTUserInfo();

	public TTDynamicFragment(Context context) {
		super();
		setCatalogInfo(null);
	}

	public TTDynamicFragment(Context context, TTUserInfo userinfo) {
		super();
		setCatalogInfo(null);
		userInfo = userinfo;
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return new ESRoomAdapter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// 初始化当前数据
		userDynamicData = new UserDynamicData(getActivity());

		userDynamicData.setDataRequestListener(this);

		if (userDynamicData.isEmpty()) {
			showLoadingFragment();
			userDynamicData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 0;
				userDynamicData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return rootView;
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 2:
			// Refresh and load-more failures leave the adapter as is and pass the last successful
			// update time. Type 3 failures match no case and do nothing.
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List newData, int requestType) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		String dateTime;
		switch (requestType) {
		case 1:
			lastUpdateDate = new Date();
			dateTime = dateFormat.format(lastUpdateDate);
			listFragment.finishRefresh(dateTime);
			pageIndex = 0;
			// A refresh replaces the whole list with the first page.
			listAdapter.clear();
			listAdapter.appendToList(newData);
			break;
		case 2:
			listAdapter.appendToList(newData);
			listFragment.finishLoadMore();
			// The page counter moves only after data arrives, so a failed load more retries the
			// same start index.
			pageIndex++;
			break;
		case 0:
			showListFragment();
			listAdapter.appendToList(newData);
			lastUpdateDate = new Date();
			break;
		case 3:
			// A too-early refresh leaves the list untouched and only stamps the current time on
			// the refresh header.
			dateTime = dateFormat.format(new Date());
			listFragment.finishRefresh(dateTime);
			break;
		}
	}

	/**
	 * 防频繁刷新
	 */
	public boolean shouldRefresh() {
		// Example: an update 10,000 ms ago gives false; one 15,000 ms or more ago gives true.
		boolean ret = false;
		if (lastUpdateDate == null) {
			ret = true;
		} else if ((new Date().getTime()) - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME) {
			ret = true;
		}
		return ret;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int index) {
	}

	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateTime = dateFormat.format(lastUpdateDate);
			listFragment.setRefreshTime(dateTime);
		}
	}

	@Override
	public void onLoadMore() {
		// Example: with pageIndex 0, 10 rows shown and 25 in total, this requests start 10, count
		// 10. Once every row is shown, it just ends the load-more state.
		if (listAdapter.getCount() < userDynamicData.getTotalData()) {
			userDynamicData.asyncRequestData(2,
					request(((pageIndex + 1) * COUNTPERPAGE), COUNTPERPAGE));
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
		userDynamicData.stopRequest();
		pageIndex = 0;
		int dateType = shouldRefresh() ? 1 : 3;
		// Here the start argument is pageIndex, which is 0 after the reset above.
		userDynamicData.asyncRequestData(dateType,
				request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (userDynamicData != null) {
			userDynamicData.setDataRequestListener(this);
		}

	}

	@Override
	public void onStop() {
		// Stopping the request and dropping the listener keeps late results from reaching the
		// stopped fragment.
		userDynamicData.stopRequest();
		userDynamicData.setDataRequestListener(null);
		super.onStop();
	}

	protected UserDynamicRequest request(int startIndex, int count) {
		// Each request carries the user id from userInfo and a fixed type of 1.
		UserDynamicRequest request = new UserDynamicRequest();
		request.setUserId(userInfo.getUserId());
		request.setType(1);
		request.setStart(startIndex);
		request.setCount(count);
		return request;
	}

	@Override
	public void showListFragment() {
		// commitAllowingStateLoss lets the swap go through even after the activity state has been
		// saved.
		getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, listFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, failedFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFragment() {
		try {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}
}
