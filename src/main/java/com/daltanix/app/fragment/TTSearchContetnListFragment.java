/*
 * Shows the result list for one search, given a keyword, a search type and a tag. newInstance
 * stores these as arguments, and onCreateView reads them back, builds a loader with this fragment
 * as listener, and starts a first load or a refresh. The loader answers through onDataLoadFinished
 * and onDataLoadFailed with the request type it was given: 0 for a first load, 1 for a refresh,
 * and 3 for a refresh skipped because the data is under a minute old. lastUpdateDate links these
 * paths, and the content area swaps between the loading, failure, no-data and list fragments.
 */
package com.daltanix.app.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TTSearchContetnListFragment extends TTContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener {
    /**
     * Age in milliseconds, one minute, after which shouldRefresh reports the data as stale.
     */
    public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;
    
    private final static int COUNTPERPAGE = 10;
    
    /**
     * Set on each successful first load or refresh. It stays null until the first success, which
     * keeps shouldRefresh true.
     */
    private Date lastUpdateDate = null;
    
    private volatile int pageIndex = 0;
    
    protected LayoutInflater layoutInflater;
    
    private TTSearchContetnListFragment$ESSearchData searchData;
    
    private TTSearchContetnListFragment$ESSearchAdapter searchAdapter = new TTSearchContetnListFragment$ESSearchAdapter(this);
    
    /**
     * Reused for every load; request overwrites its fields each time.
     */
    SearchRequest searchRequest = new SearchRequest();
    
    private int searchType = TTSearchFragment.SEARCH_ALL;
    
    private String fuzzyString;
    
    Context mcontext;
    
    /**
     * Search tag passed on to the request, set from the arguments in onCreateView.
     */
    public int mtag = 0;

    
    public static TTSearchContetnListFragment newInstance(int type, String string, int tag){
        TTSearchContetnListFragment fragment =  new TTSearchContetnListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", type);
        bundle.putString("fuzzyString", string);
        bundle.putInt("mtag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected ObjectListAdapter getContentAdapter() {
        return searchAdapter;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState){
        mtag = getArguments().getInt("mtag");
        searchType = getArguments().getInt("searchType");
        fuzzyString = getArguments().getString("fuzzyString");
        this.layoutInflater = inflater;
        fragmentView = inflater.inflate(R.layout.list_content_fragment, null);
        listAdapter = getContentAdapter();
        listFragment = new ESListFragment(listAdapter, this, this);
        failedFragment = new ESLoadingFailedFragment(this, this);
        
        // mcontext is assigned before the loader is built so the loader gets a usable context.
        mcontext = getActivity();
        searchData = new TTSearchContetnListFragment$ESSearchData(this, mcontext);
        searchData.setDataRequestListener(this);
        // An empty loader gets a first load (type 0) behind the loading screen. Otherwise the list
        // is shown, and a refresh (type 1) runs only when shouldRefresh finds the data stale.
        if(searchData.isEmpty()){
            showLoadingFragment();
            // first load
            searchData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
        }
        else{
            showListFragment();
            if(shouldRefresh()){
                pageIndex = 0;
                // refresh
                searchData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
            }
        }
        mcontext = getActivity();
        return fragmentView;
    }
    
    @Override
    public void onDataLoadFailed(int errorCode, int requestType){
        // Only a failed first load swaps in the failure screen. A failed refresh closes its
        // indicator and leaves the current list in place.
        switch (requestType) {
        case 0:
            showLoadingFailedFragment();
            break;
        case 1:
            // The refresh label shows the last success time, or the current time if no load has
            // succeeded.
            listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(lastUpdateDate != null ? lastUpdateDate : new Date()));
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDataLoadFinished(List list, int type){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        switch (type) {
        // A first load appends, then lets showListFragment choose the no-data screen when nothing
        // came back.
        case 0:
            listAdapter.appendToList(list);
            lastUpdateDate = new Date();
            showListFragment();
            break;
        case 1:
            lastUpdateDate = new Date();
            String str = sdf.format(lastUpdateDate);
            listFragment.finishRefresh(str);
            // A refresh replaces the list; clear runs before append so the old rows are not kept.
            listAdapter.clear();
            listAdapter.appendToList(list);
            break;
        case 3:
            // refresh requested while the data was still fresh
            String nowStr = sdf.format(new Date());
            listFragment.finishRefresh(nowStr);
            break;
        default:
            break;
        }
        
    }
    
    @Override
    public void onListViewItemClicked(int positon){
        TTUserRoomInfo info = searchAdapter.getChatRoomInfoData(positon);
        if(info != null){
            Intent intent = new Intent();
            // The user's own profile opens when logged in and the ids match, with no extras. Any
            // other user opens TTOtherNameCard with the info as JSON under userInfo.
            if(AppSettings.getInstance().isLoggedIn() && info.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()){
                intent.setClass((Activity)mcontext, TTMyNameCard.class);
            }
            else{
                intent.setClass((Activity)mcontext, TTOtherNameCard.class);
                Bundle bundle = new Bundle();
                bundle.putString("userInfo", JSONUtils.ToJsonString(info));
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        
    }
    
    @Override
    public void onListViewLoaded(){
        if(lastUpdateDate != null){
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String str1 = sdf.format(lastUpdateDate);
            listFragment.setRefreshTime(str1);
        }
    }
    
    @Override
    public void onLoadMore(){
        listFragment.finishLoadMore();
    }
    
    @Override
    public void onRefresh(){
        // Any running request is stopped before the new one starts. Example: data stamped 59
        // seconds ago gives 59000 < 60000, so type 3 only closes the indicator; at 60 seconds the
        // type is 1 and the list reloads.
        searchData.stopRequest();
        int type = shouldRefresh() ? 1 : 3;
        searchData.asyncRequestData(type, request(pageIndex, COUNTPERPAGE));
    }
    
    @Override
    public void onStart(){
        super.onStart();
        // Re-registers the listener that onStop cleared.
        searchData.setDataRequestListener(this);
    }
    
    @Override
    public void onStop(){
        // The listener is cleared after the request is stopped; onStart sets it again.
        searchData.stopRequest();
        searchData.setDataRequestListener(null);
        super.onStop();
    }
    
    /**
     * Fills the shared searchRequest with the current keyword, search type and tag, and returns
     * that same object.
     */
    protected SearchRequest request(int pageIndex, int countPerPage){
        searchRequest.setKeyword(fuzzyString);
        searchRequest.setSearchType(searchType);
        searchRequest.setTag(mtag);
        return searchRequest;
    }
    
    public boolean shouldRefresh(){
        // True when nothing has loaded yet or the last load is at least ENGLISHCORNER_REFRESH_TIME
        // old; exactly 60000 ms counts as stale.
        return lastUpdateDate == null
               || (new Date().getTime() - lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME);
    }
    
    @Override
    public void showListFragment(){
        // An empty adapter shows the no-data fragment with the es_no_data text instead of the
        // list.
        if(listAdapter.getCount() == 0){
            String nodatastr = mcontext.getString(R.string.es_no_data);
            getFragmentManager().beginTransaction()
                                .replace(R.id.content_layout,
                                         ESloadingNoDataFragment.newInstance(nodatastr, 0))
                                .commit();
        }
        else{
            getFragmentManager().beginTransaction()
                                .replace(R.id.content_layout, listFragment)
                                .commit();
        }
    }
    
    @Override
    public void showLoadingFailedFragment(){
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // as commit would.
        getFragmentManager().beginTransaction()
                            .replace(R.id.content_layout, failedFragment)
                            .commitAllowingStateLoss();
    }
    
    @Override
    public void showLoadingFragment(){
        // Any exception from the transaction is caught and dropped, so onCreateView goes on to
        // start the first load.
        try {
            getFragmentManager().beginTransaction()
            .replace(R.id.content_layout, new ESLoadingFragment())
            .commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
