/*
 * Shows the result list for one search and drives its loading. ESSearchData fetches results and
 * calls back onDataLoadFinished or onDataLoadFailed with a load type. Type 0 is the first load
 * behind a loading screen, type 1 a refresh that replaces the list, and type 3 a pull-to-refresh
 * under a minute after the last update. lastUpdateDate gates refreshes through shouldRefresh.
 * Requests are built from the keyword, type and tab held by TTSearch.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.SearchRequest;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESSearchFragment extends TTContentFragment implements DataLoadListener, ESListFragmentListener {

    final TTSearch searchActivity;

    /** 上次刷新时间。 */
    private Date lastUpdateDate = null;

    /** 页面刷新间隔。 */
    public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;

    protected LayoutInflater layoutInflater;

    private SearchAdapter searchAdapter;

    private ESSearchData searchData;
    
    private static final int COUNTPERPAGE = 10;
	private volatile int pageIndex = 0;
	
	SearchRequest searchRequest = new SearchRequest();
 
    public ESSearchFragment(TTSearch searchActivity) {
    	this.searchActivity = searchActivity;
    	searchData = new ESSearchData(searchActivity, searchActivity.context);
        searchAdapter = new SearchAdapter(this);
    }

    @Override
	protected ObjectListAdapter getContentAdapter() {

		return searchAdapter;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchData.setDataRequestListener(this);
        // 检查缓存
        if (searchData.isEmpty()) {
            // With no cached results, show the loading screen and fetch with load type 0; its
            // result or failure then swaps that screen out.
            showLoadingFragment();
            searchData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
        } else {
            showListFragment();
            // Cached results are shown at once and refreshed in place with load type 1 only when
            // shouldRefresh allows it.
            if (shouldRefresh()) {
            	pageIndex = 0;
                searchData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
            }
        }
        return view;
    }

    @Override
    public void onDataLoadFailed(int errorCode, int requestType) {
        // A type 0 failure has nothing on screen, so the failed view replaces the loading one.
        // Types 1 and 3 only stop the pull-to-refresh indicator, stamped with the current time.
        // Other types are ignored.
        switch (requestType) {
            case 0:
                showLoadingFailedFragment();
                break;
            case 1:
            case 3:
                listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
                break;
        }
    }

    @Override
    public void onDataLoadFinished(List dataList, int loadType) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	switch (loadType) {
        // First load: the data goes into the adapter before showListFragment runs, because that
        // method picks the list or the no-data view by the adapter's count.
        case 0:
            // 首次展示数据。
        	listAdapter.appendToList(dataList);
        	lastUpdateDate = new Date();
            showListFragment();
            break;
        // Refresh: the list is cleared before appending so the new page replaces the old rows
        // rather than extending them, and lastUpdateDate restarts the refresh interval.
        case 1:
            lastUpdateDate = new Date();
        	String dateValue = dateFormat.format(lastUpdateDate);
        	listFragment.finishRefresh(dateValue);
        	listAdapter.clear();
            listAdapter.appendToList(dataList);
            break;
        case 3:
            // 只结束刷新，不更新列表。
        	String dateString = dateFormat.format(new Date());
        	listFragment.finishRefresh(dateString);
            break;
        }
    }

    @Override
    public void onListViewItemClicked(int position) {
        TTUserRoomInfo chatRoomInfo = searchAdapter.getChatRoomInfoData(position );
        if (chatRoomInfo != null) {
            Intent intent = new Intent();
            // The signed-in user's own row opens TTMyNameCard with no extras. Any other row opens
            // TTOtherNameCard with the user serialised to JSON under the "userInfo" key.
            if (AppSettings.getInstance().isLoggedIn() && (chatRoomInfo.getUserId() == AppSettings.getInstance()
                    .getMeInfo().getUserId())) {
                intent.setClass((Activity) searchActivity.context, TTMyNameCard.class);
            } else {
                intent.setClass((Activity) searchActivity.context, TTOtherNameCard.class);
                Bundle bundle = new Bundle();
                String userinfoStr = JSONUtils.ToJsonString(chatRoomInfo);
                bundle.putString("userInfo", userinfoStr);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onListViewLoaded() {
        if (lastUpdateDate != null) {
        	 SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String dateString = dateFormat.format(lastUpdateDate);
            listFragment.setRefreshTime(dateString);
        }
    }

    @Override
    public void onLoadMore() {
    	//TODO: 没有实现
    	listFragment.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        searchData.stopRequest();
        int refreshOrMore = 1;
        // Within the refresh interval the request still goes out, but as type 3, so
        // onDataLoadFinished only ends the refresh and leaves the list and lastUpdateDate
        // unchanged.
        boolean isRefresh = shouldRefresh();
        if (!isRefresh) {
            // 未到刷新间隔时只结束刷新。
            refreshOrMore = 3;
        }
        searchData.asyncRequestData(refreshOrMore, request(pageIndex, COUNTPERPAGE));
    }

    @Override
    public void onStart() {
        super.onStart();
        searchData.setDataRequestListener(this);
    }

    @Override
    public void onStop() {
        searchData.stopRequest();
        // The listener is cleared so a late result does not touch a stopped fragment; onStart
        // sets it again.
        searchData.setDataRequestListener(null);
        super.onStop();
    }

    // Fills the one shared searchRequest from TTSearch's current fuzzyString, searchType and mtag,
    // overwriting the previous values, so a tab change in the activity affects the next refresh.
    protected SearchRequest request(int start, int count) {
    	searchRequest.setKeyword(searchActivity.fuzzyString);
    	searchRequest.setSearchType(searchActivity.searchType);
    	searchRequest.setTag(searchActivity.mtag);
    	return searchRequest;
    }

    /**
     * 判断当前是否需要刷新列表。
     */
    public boolean shouldRefresh() {
        // True before the first load or once ENGLISHCORNER_REFRESH_TIME (60000 ms) has passed.
        // After an update at 12:00:00, a check at 12:00:59 gives 59000 and false; one at 12:01:00
        // gives 60000 and true.
        return (lastUpdateDate == null) || (new Date().getTime() - lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME);
    }

    @Override
    public void showListFragment() {
        // An empty adapter shows the no-data fragment with the es_no_data text instead of an empty
        // list.
        if (listAdapter.getCount() == 0) {
        	String string = searchActivity.context.getString(R.string.es_no_data);
            getFragmentManager().beginTransaction().replace(R.id.content_layout,
            		ESloadingNoDataFragment.newInstance(string, 0)).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commit();
        }
    }

    @Override
    public void showLoadingFailedFragment() {
        getFragmentManager().beginTransaction().replace(R.id.content_layout, failedFragment).commitAllowingStateLoss();
    }

    @Override
    public void showLoadingFragment() {
        // Any exception from the transaction is swallowed, leaving the current content in place.
        try {
            getFragmentManager().beginTransaction().replace(R.id.content_layout,
                    new ESLoadingFragment()).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

}
