/*
 * Fragment that lists one user's dynamic news with first load, pull-to-refresh and paged
 * load-more. Requests go through the data loader, and results come back in onDataLoadFinished
 * keyed by load way (0 first load, 1 refresh, 2 load more, 3 refresh without reload). The adapter
 * is filled there. The content area switches between loading, failed, empty and list fragments.
 * onStop cancels requests and detaches the listener; onResume reattaches it and restarts a first
 * load that was interrupted.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.request.NewsListRequest;
import com.daltanix.app.fragment.ESListFragment;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.objects.TTUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment") 
public class ESDynamicfragment extends TTContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener{
	private ESDynamicfragment$ESDynomicData dynomicData = null;
	private ESDynamicfragment$ESDynomicAdapter dynomicAdapter = null;
	private Date lastUpdateDate = null;
	/**
	 * 15000 ms = 15 s; a refresh within this window after the last update only closes the refresh
	 * indicator.
	 */
	public static final int ROOM_REFRESH_TIME = 15000;	//*ms
	private static final int COUNTPERPAGE = 10;
	
	/**
	 * Index of the last page loaded; a page starts at pageIndex * COUNTPERPAGE.
	 */
	private volatile int pageIndex = 0;
	/**
	 * Set when the fragment stops with an empty list, so onResume restarts the first load.
	 */
	private boolean firstLoadStopped = false;
	TTUserInfo mUserInfo;//用户资料
	
	/**
	 * The user is stored under "userInfo", which onCreateView reads before any request is built.
	 */
	public static ESDynamicfragment newInstance(TTUserInfo useinfo) {
		ESDynamicfragment tFrag = new ESDynamicfragment();
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("userInfo", useinfo);
		tFrag.setArguments(bundle);
		return tFrag;
	}
	@Override
	protected ObjectListAdapter getContentAdapter() {
		return dynomicAdapter;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dynomicData = new ESDynamicfragment$ESDynomicData(this, getActivity());
		dynomicAdapter = new ESDynamicfragment$ESDynomicAdapter(this);
		// Must be read before request() is called below, because each request takes this user's
		// id.
		mUserInfo = (TTUserInfo) getArguments().getSerializable("userInfo");
		View v = super.onCreateView(inflater, container, savedInstanceState);
		dynomicData.setDataRequestListener(this);
		if (dynomicData.isEmpty()) {
			showLoadingFragment();
			// 0: first load
			dynomicData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (this.shouldRefresh()) {// 是否要刷新
				pageIndex = 0;
				// 1: refresh
				dynomicData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return v;
	}
	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String date = format.format(lastUpdateDate);
			this.listFragment.setRefreshTime(date);
		}
	}
	@Override
	public void onListViewItemClicked(int position) {
	}
	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data fragment instead of an empty list.
		if (listAdapter.getCount() == 0) {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, new ESloadingNoDynomicDataFragment())
					.commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
		}
	}
	@Override
	public void showLoadingFragment(){
		try {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {
		}
		
	}
	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction().replace(R.id.content_layout, this.failedFragment)
				.commitAllowingStateLoss();
	}
	
	/**
	 * Builds a news request of type 1 for the current user; index is an item offset, not a page
	 * number.
	 */
	protected NewsListRequest request(int index, int countPerPage) {
		NewsListRequest request = new NewsListRequest();
		request.setUserId(mUserInfo.getUserId());
		request.setNewsType(1);
		request.setStart(index);
		request.setCount(countPerPage);
		return request;
	}
	/**
	 * Example: last update 12 s ago gives 12000 < 15000, so false; no update yet gives true.
	 */
	public boolean shouldRefresh() {
		if (lastUpdateDate == null
				|| new Date().getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME) {
			return true;
		}
		return false;
	}
	@Override
	public void onLoadMore() {	//list view 上拉，加载更多。 是否有更多数据，是，加载。否：停止
		// Next offset is (pageIndex+1)*10; from pageIndex 0 that is start 10. pageIndex only
		// advances in onDataLoadFinished, so a failed load-more retries the same offset.
		if (listAdapter.getCount() < dynomicData.getTotalData()) {
			// 2: load more
			dynomicData.asyncRequestData(2, request((pageIndex+1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}
	@Override
	public void onRefresh() {	//下来刷新
		// Cancels any running load first, so an older response cannot land after the reset.
		dynomicData.stopRequest();

		pageIndex = 0;
		int loadWay;
		// 1: refresh, 3: only finish the refresh
		if (shouldRefresh()) {
			loadWay = 1;
		} else
			loadWay = 3;
		// pageIndex is 0 here, so the offset is 0. Way 3 still sends a request, but its result
		// only updates the time label.
		dynomicData.asyncRequestData(loadWay,
				request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		// Only a failed first load shows the failure screen; refresh and load-more failures close
		// their indicator and keep the list as is.
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 2:
			// Refresh and load-more failures pass lastUpdateDate so the list keeps showing the
			// previous update time.
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		default:
		}
	}

	@Override
	public void onDataLoadFinished(List aList, int loadWay) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadWay) {
		case 0:	// first load
			listAdapter.appendToList(aList);
			// The update time is set before showListFragment, which picks empty or list content
			// from the adapter count.
			lastUpdateDate = new Date();
			showListFragment();
			break;
		case 1:	// refresh
			lastUpdateDate = new Date();
			String date = format.format(lastUpdateDate);
			listFragment.finishRefresh(date);
			pageIndex = 0;
			// The list is cleared just before the new page is appended, so the old items stay
			// visible while the refresh is in progress.
			listAdapter.clear();
			listAdapter.appendToList(aList);
			break;
		case 2:	// load more
			listAdapter.appendToList(aList);
			listFragment.finishLoadMore();
			pageIndex++;
			break;
		case 3:	// refresh finished without new data
			// lastUpdateDate is left unchanged, so the 15 s window still counts from the last real
			// load.
			String date1 = format.format(new Date());
			listFragment.finishRefresh(date1);
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (dynomicData != null) {
			dynomicData.setDataRequestListener(this);
			if (firstLoadStopped) {
				firstLoadStopped = false;
				showLoadingFragment();
				// 0: first load
				dynomicData.asyncRequestData(0,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		// Only an empty list marks the first load as interrupted; a partly filled list is kept as
		// it is on resume.
		if (listAdapter.getCount() == 0) {
			firstLoadStopped = true;
		}
		dynomicData.stopRequest();
		// The listener is cleared so this fragment is no longer registered with the loader while
		// stopped; onResume sets it again.
		dynomicData.setDataRequestListener(null);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
