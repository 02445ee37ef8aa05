/*
 * Hosts the comment list for a single news item and drives its paging. The arguments from
 * newInstance supply the user and the news record. onCreateView builds the adapter and loader,
 * then issues a first load, or a reloading refresh when data is present but stale. The loader
 * reports back with the type it was given: 0 first load, 1 reloading refresh, 2 load more, 3
 * refresh that keeps the list. pageIndex and lastUpdateDate carry paging and staleness between
 * calls.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.ESDynamicRequest;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.fragment.ESListFragment;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.objects.TTUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESDynomicActivityFrament extends TTContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener {

	// Page size: page p starts at offset p * 10.
	private static final int COUNTPERPAGE = 10;
	// Set when a first load or a reloading refresh succeeds. Null means no load has succeeded yet.
	private Date lastUpdateDate = null;
	private volatile int pageIndex = 0;
	private ESDynomicActivityFrament$ESDynomicData dynomicData = null;
	private ESDynomicActivityFrament$ESDynomicAdapter dynomicAdapter = null;
	TTUserInfo mUserInfo;
	ESDynamicInfo dynamicData =  new ESDynamicInfo();
	// Staleness threshold used by shouldRefresh: 15 seconds, in milliseconds.
	public static final int ROOM_REFRESH_TIME = 15 * 1000;
	
	@Override
	protected ObjectListAdapter getContentAdapter() {
		return dynomicAdapter;
	}	
	
	
	/**
     * @param userInfo 用户信息
     */
	public static ESDynomicActivityFrament newInstance(TTUserInfo userInfo, ESDynamicInfo dynamicInfo) {
		// Both objects travel as Serializable arguments and are read back in onCreateView under
		// the same keys.
		ESDynomicActivityFrament fragment = new ESDynomicActivityFrament();
        final Bundle b = new Bundle();
        b.putSerializable("userInfo", userInfo);
        b.putSerializable("ESDynamicInfo", dynamicInfo);
        fragment.setArguments(b);
        return fragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mUserInfo = (TTUserInfo)getArguments().getSerializable("userInfo");
		dynamicData = (ESDynamicInfo)getArguments().getSerializable("ESDynamicInfo");
		// getContentAdapter returns null until this assignment runs.
		dynomicAdapter = new ESDynomicActivityFrament$ESDynomicAdapter(this);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		dynomicData = new ESDynomicActivityFrament$ESDynomicData(this, getActivity());
		dynomicData.setDataRequestListener(this);
		if(dynomicData.isEmpty()) {
			showLoadingFragment();
			// 0: first load
			dynomicData.asyncRequestData(0, this.request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if(shouldRefresh()) {
				pageIndex = 0;
				// 1: refresh with reload
				dynomicData.asyncRequestData(1, this.request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}
	
	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		// Only a failed first load (type 0) swaps in the failure screen; refresh and load-more
		// failures close their indicator and leave the current list in place.
		switch(requestType) {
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
	public void onDataLoadFinished(List list, int requestType) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
		String time = null;
		switch(requestType) {
        case 0:
        	// The loaded list, placeholder included, becomes the first rows.
        	listAdapter.appendToList(list);
        	lastUpdateDate = new Date();
        	showListFragment();
        	break;
        case 1:
        	// A reloading refresh replaces every row, placeholder included, and resets paging to
        	// the first page.
        	lastUpdateDate = new Date();
        	time = sdf.format(lastUpdateDate);
        	listFragment.finishRefresh(time);
        	pageIndex = 0;
        	listAdapter.clear();
        	listAdapter.appendToList(list);
        	break;
        case 2:
        	// Every reply starts with the placeholder of the top item, which the list holds already.
        	listAdapter.appendToList(list.subList(1, list.size()));
        	listFragment.finishLoadMore();
        	// The page at offset (pageIndex+1)*10 has arrived. For example, pageIndex moves from 0
        	// to 1, so the next load-more starts at offset 20.
        	pageIndex++;
        	break;
        case 3:
        	// Type 3 only closes the refresh indicator. The fetched list is ignored and
        	// lastUpdateDate is not touched, so staleness is still measured from the last real
        	// load.
        	time = sdf.format(new Date());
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
	public void onListViewItemClicked(int arg0) {
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onListViewLoaded() {
		if(lastUpdateDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
        	String t = sdf.format(lastUpdateDate);
			listFragment.setRefreshTime(t);
		}
	}

	@Override
	public void onLoadMore() {
		// Rows are requested only while fewer comments are shown than the server total; the count
		// includes the header row.
		if(listAdapter.getCount() - 1 < dynomicData.getTotalData()) {
			// 2: load more
			dynomicData.asyncRequestData(2, this.request((pageIndex+1) * COUNTPERPAGE, COUNTPERPAGE));
		}else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		dynomicData.stopRequest();
		pageIndex = 0;
		// 3: refresh without reload, 1: refresh with reload
		int reloadType = 3;
		if(shouldRefresh()) {
			reloadType = 1;
		}
		// pageIndex is 0 here, so the offset is 0, as in the first load. A list loaded 10 s ago
		// gives type 3, and one loaded 15 s or more ago gives type 1.
		dynomicData.asyncRequestData(reloadType, this.request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onResume() {
		super.onResume();
		if(dynomicData != null) {
			// Restores the listener that onStop cleared.
			dynomicData.setDataRequestListener(this);
		}
	}

	@Override
	public void onStop() {
		dynomicData.stopRequest();
		dynomicData.setDataRequestListener(null);
		super.onStop();
	}
	
    protected ESDynamicRequest request(int offset, int count) {                 
            // The request carries the current news id and type and the user id. Offset and count
            // select the page of comments.
            final ESDynamicRequest request = new ESDynamicRequest();
            request.setMode(0);
            request.setRequestType(12);
            request.setNewsId(dynamicData.getNewsId());
            request.setNewsType(dynamicData.getNewsType());
            request.setUserId(mUserInfo.getUserId());
            request.setStart(offset);
            request.setCount(count);
            return request;
    }
	
	public boolean shouldRefresh() {
        // True when nothing has loaded yet or at least 15000 ms have passed since the last load.
        // For example, 14999 ms gives false.
        return lastUpdateDate == null || (new Date().getTime() - lastUpdateDate.getTime()) >= ROOM_REFRESH_TIME;
	}
	
	@Override
	public void showListFragment() {
		// Each show method swaps the fragment in R.id.content_layout. commitAllowingStateLoss lets
		// the swap commit even after the activity has saved its state.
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
		// Any exception while swapping in the loading screen is swallowed, so onCreateView still
		// goes on to start the first load.
		try {
		getFragmentManager().beginTransaction()
        .replace(R.id.content_layout, new ESLoadingFragment()) 
        .commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	
	
}
