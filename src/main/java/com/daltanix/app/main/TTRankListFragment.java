/*
 * Shows one ranking list with pages of ten entries, chosen by a rank type and a slot type passed
 * in through fragment arguments. onCreateView builds the adapter, the list and failure fragments
 * and an ESRankListData loader, then asks for the first page or, if the loader already holds data
 * and is stale, a refresh. The loader reports back through onDataLoadFinished and onDataLoadFailed
 * with a mode: 0 is a first load, 1 a refresh, 2 a load-more and 3 a refresh that fetched nothing
 * new. Depending on the outcome, the content area swaps between loading, failed, no-data and list
 * fragments. The loader's listener is detached in onStop and attached again in onStart.
 */
package com.daltanix.app.main;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.request.RankRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.fragment.ESListFragment;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.fragment.ESLoadingFailedFragment;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTRankListFragment extends TTContentFragment implements ESListFragmentListener, DataLoadListener {

    // Stores both values under the keys that onCreateView reads back; rankType goes in as a boxed
    // Integer and is read with getInt.
    public static TTRankListFragment newInstance(int rankType,int slotType) {
        TTRankListFragment instance = new TTRankListFragment();
        Bundle args = new Bundle();
        args.putSerializable("rankType", rankType);
        args.putInt("slotType", slotType);
        instance.setArguments(args);
        return instance;
    }

    // 0 selects actor ranks, 1 rich ranks and CHAT_ROOM (2) gift ranks; it drives both parsing and
    // row layout.
    int rankType;
	private int slotType;
    public boolean bReady(){
        return bReady;
    }

    // Page size; a request's start offset is pageIndex times this, so page 2 begins at item 20.
    private static final int COUNTPERPAGE = 10;
    // Milliseconds that must pass after the last update before shouldRefresh allows a real
    // refresh.
    public static final int ROOM_REFRESH_TIME = 15 * 1000;
    
    // Views of one rank row, filled in by ESRoomAdapter.getView and stored as the row's tag.
    static class ESRankViewHolder {
        public ImageView icon;
        public TextView  name;
        public ImageView richView;
        public ImageView actorView;
        public TextView  giftView;
    }

    // Turns a rank request into a list of TTUserRoomInfo; it returns null when there is no
    // response or the JSON cannot be parsed.
    public class ESRankListData extends AsyncDataLoader {
        final TTRankListFragment rankFragment;
    
        public ESRankListData(TTRankListFragment aFragment, Context context) {
            super(context);
            rankFragment = aFragment;
        }

        @Override
        protected List requestData(ApiRequest apiRequest) {
              // Blocking POST; the loader base class calls this method off the UI thread through
              // asyncRequestData.
              String response = MyHttpClient.executePost(context, apiRequest.getUrl(), apiRequest.getPostJson());
              if (response != null) {
            	  try {
					JSONArray list = null;  
					List<TTUserInfo> userList = new ArrayList<TTUserInfo>();
					// Gift ranks come under "giftsList" with no total, while other ranks come
					// under "roomList" with a "roomTotal" count.
					if(rankFragment.rankType == ESRoomAdapter.CHAT_ROOM){
						JSONObject root = new JSONObject(response);
						list = root.getJSONArray("giftsList");
						if( list != null ){
							for(int i = 0; i < list.length(); ++ i ){
								JSONObject obj = (JSONObject)list.get(i);
								if( obj != null ){
									TTUserRoomInfo aUserInfo = new TTUserRoomInfo();
									// The parser builds and returns its own object, which replaces
									// the one made on the line above.
									aUserInfo = JsonResponseParser.parseGiftRoomInfo( obj );
									userList.add( aUserInfo );
								}
							}
						}
					}else{
						JSONObject obj = new JSONObject(response);
						// totalData is what onLoadMore compares against the adapter count to
						// decide whether more pages exist.
						if(obj.has("roomTotal") ){
							this.totalData = obj.getInt("roomTotal");
						}
						list = obj.getJSONArray("roomList");
						if(list != null){
							for(int i = 0; i < list.length(); ++ i ){
								JSONObject obj1 = (JSONObject)list.get(i);
								if( obj1 != null ){
									TTUserRoomInfo aUserInfo = new TTUserRoomInfo();
									JsonResponseParser.parseUserRoomInfo(obj1, aUserInfo);
									// Entries whose user id parses as 0 are dropped, so a page can
									// hold fewer than COUNTPERPAGE rows.
									if (aUserInfo.getUserId() != 0)
										userList.add( aUserInfo );
								}
							}
						}
					}
					return userList;
						
				} catch (JSONException e) {
				}
              }
            // A missing array key makes getJSONArray throw, and the catch above ends here too.
            return null;
        }
    }
    
    class ESRoomAdapter extends ObjectListAdapter {
        /**
         * The rankType value for gift ranks, compared against in the loader and in
         * onListViewItemClicked.
         */
        protected static final int CHAT_ROOM = 2;
        final TTRankListFragment rankFragment;

        ESRoomAdapter(TTRankListFragment param) {
            rankFragment = param;
        }
        /**
         * position is an adapter index; list clicks pass itemId minus one.
         */
        public TTUserInfo getUserInfo(int position){
        	return (TTUserRoomInfo)mList.get(position);
        }
        @Override
        public View getView(int locationId, View convertView, ViewGroup parent) {
            TTUserRoomInfo userInfo = (TTUserRoomInfo)mList.get(locationId);
            
			ESRankViewHolder holder = new ESRankViewHolder();
        	// A fresh row and holder are built on every call instead of reusing convertView.
        	View v = rankFragment.layoutInflater.inflate( R.layout.es_rank_list_item, null );
        	ImageView img = (ImageView)v.findViewById(R.id.rank_idx);
        	// The medal icon depends only on the row position, so the first entry always gets the
        	// top rank icon.
        	img.setImageResource(CommonUtils.getRankIcon(locationId));
        	
        	holder.name = (TextView)v.findViewById(R.id.name);
        	holder.actorView = (ImageView)v.findViewById(R.id.a_lv);
        	holder.richView = (ImageView)v.findViewById(R.id.r_lv);
        	holder.icon = (ImageView) v.findViewById(R.id.avatar);
        	holder.giftView = (TextView)v.findViewById(R.id.moneyText);
        	v.setTag( holder );
        	
        	holder.name.setText(userInfo.getNickname());
    		// Tagging the avatar with its URL ties the ImageView to the image that ImageLoader
    		// loads below.
    		holder.icon.setTag(userInfo.getPortrait_128_url());
    		// Only one badge is filled per rank type; the other views in the row keep their layout
    		// defaults.
    		if (rankType == 0) {
        		holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(userInfo.getActorLevel()));
        	} else if (rankType == 1)
        		holder.richView.setImageResource(CommonUtils.getRichLevelIcon(userInfo.getRichLevel()));
        	else {
        		String strFormat = rankFragment.getString(R.string.es_count_format);
        		// getMax is the count printed through the es_count_format pattern.
        		holder.giftView.setText(String.format(strFormat, userInfo.getMax()));
        	}

        	ImageLoader.getInstance().displayImage(userInfo.getPortrait_128_url(), holder.icon,
        			AppSettings.getInstance().getAvatarOptions());
           return v;
        }
    };

    // Set on first load and on refresh only; load-more and mode 3 leave it unchanged.
    private Date lastUpdateDate = null;

    // Index of the last page appended; it is reset by refresh and advanced only when a load-more
    // succeeds.
    private volatile int pageIndex = 0;

    private ESRankListData roomData = null;
    // The activity captured in onCreateView, used for strings and as the Activity that starts
    // name-card screens.
    private Context mcontext;
    private boolean bReady = false;
    
    private ESRoomAdapter roomAdapter = new ESRoomAdapter(this);

    public TTRankListFragment() {}
    
    @Override
    protected ObjectListAdapter getContentAdapter(){
    	return roomAdapter;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            rankType = getArguments().getInt("rankType");
            slotType = getArguments().getInt("slotType");
            mcontext = getActivity();
            this.layoutInflater = inflater;
            fragmentView = inflater.inflate(R.layout.tt_home_rank_fragme, null);
            
            listAdapter = getContentAdapter();
            listFragment = new ESListFragment(listAdapter, this, this);
            failedFragment = new ESLoadingFailedFragment(this, this);
            // A new loader is made on every view creation, and this fragment is its result
            // listener.
            roomData = new ESRankListData(this, this.getActivity());
            roomData.setDataRequestListener(this);
            // An empty loader means a first load in mode 0 behind the loading view; otherwise the
            // list is shown at once and refreshed only if stale.
            if (roomData.isEmpty()) {
                showLoadingFragment();
                roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
            } else {
                showListFragment();
                if (shouldRefresh()) {
                    pageIndex = 0;
                    roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
                }
            }
        	return fragmentView;
        }catch( Exception e){
        }
    	// Any exception while building the view ends here, with no view returned.
    	return null;
    }

    @Override
    public void onDataLoadFailed(int errorCode, int requestType) {
        // Only a failed first load swaps in the failure view; failed refreshes and load-mores close
        // their indicator and keep the list that is already shown.
        switch (requestType) {
        case 0:
            showLoadingFailedFragment();
            break;
        case 1:
        case 2:
            listFragment.finishFailedLoad(requestType, lastUpdateDate);
            break;
        }
    }

    @Override
    public void onDataLoadFinished(List dataList, int loadMode) {
        // Same format as onListViewLoaded uses for the pull-to-refresh time label.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
        switch (loadMode) {
		// First load: showListFragment picks the no-data view if the page came back empty.
		case 0:
			listAdapter.appendToList(dataList);
			lastUpdateDate = new Date();
			showListFragment();
			break;

		case 2:
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			// Advanced after the rows are appended, so the next onLoadMore asks for the following
			// offset.
			pageIndex++;
			break;

		case 1:
			lastUpdateDate = new Date();
			String refreshTime0 = sdf.format(lastUpdateDate);

			listFragment.finishRefresh(refreshTime0);
			pageIndex = 0;
			// A refresh replaces the whole list with page 0 instead of merging it.
			listAdapter.clear();
            listAdapter.appendToList(dataList);
			break;
		// 无数据
		case 3:
			// Closes the refresh indicator with the current time while the list and lastUpdateDate
			// stay as they were.
			String refreshTime1 = sdf.format(new Date());
			listFragment.finishRefresh(refreshTime1);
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
    public void onListViewItemClicked(int itemId) {
        // Clicks on gift-rank rows do nothing.
        if(rankType != ESRoomAdapter.CHAT_ROOM){
        	// The list reports item ids one higher than adapter positions, so id 1 is the first
        	// row.
        	TTUserInfo aItem = this.roomAdapter.getUserInfo(itemId - 1);
        	Intent intent = new Intent();
            // The signed-in user's own entry opens TTMyNameCard without extras; any other entry
            // opens TTOtherNameCard with the entry as JSON under "userInfo".
            if ( AppSettings.getInstance().isLoggedIn() && 
            		aItem.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
            	intent.setClass((Activity) mcontext, TTMyNameCard.class);
            }else{
            	intent.setClass((Activity) mcontext, TTOtherNameCard.class);
            	Bundle bundle = new Bundle();
            	bundle.putString("userInfo", JSONUtils.ToJsonString( aItem) );
            	intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onListViewLoaded() {
        // Nothing is shown until a first load or refresh has set the time.
        if (lastUpdateDate != null) {
            String refreshTime = new SimpleDateFormat("MM/dd HH:mm:ss").format(lastUpdateDate);
            listFragment.setRefreshTime(refreshTime);
        }
    }

    @Override
    public void onLoadMore() {
        // For example, with 20 rows shown, a total of 25 and pageIndex 1, this asks for start 20
        // in mode 2.
        if (listAdapter.getCount() < this.roomData.getTotalData()) {
            roomData.asyncRequestData(2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
        } else {
            // With no more items, only the load-more indicator is closed.
            listFragment.finishLoadMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Cancels a request in flight so its result cannot arrive after this refresh.
        roomData.stopRequest();
        pageIndex = 0;
        // Within 15 seconds of the last update, mode 3 is used, which only closes the indicator
        // when the result comes back.
        int mode = shouldRefresh() ? 1 : 3;
        // pageIndex was just set to 0, so the offset passed here is 0.
        roomData.asyncRequestData(mode, request(pageIndex, COUNTPERPAGE));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches the listener again after onStop removed it; roomData is null if onCreateView
        // never reached its creation.
        if (roomData != null) {
            roomData.setDataRequestListener(this);
        }
    }

    @Override
    public void onStop() {
        roomData.stopRequest();
        // Without detaching, a late result could call into a stopped fragment and change its
        // views.
        roomData.setDataRequestListener(null);
        super.onStop();
    }


    // offset is an item index, not a page number; the page size always comes from COUNTPERPAGE.
    protected RankRequest request(int offset, int count) {
        RankRequest rankRequest = new RankRequest();
        rankRequest.setRankType(rankType);
        rankRequest.setSlotType(slotType);
        rankRequest.setPageSize(COUNTPERPAGE);
        rankRequest.setStart(offset);
        return rankRequest;
    }

    // Only affects requests made before the next onCreateView, which reloads both values from the
    // arguments.
    public void setData(int type,int slotType){
    	rankType = type;
    	this.slotType = slotType;
    }
    
    // Returns true if nothing has loaded yet or at least ROOM_REFRESH_TIME has passed; an update
    // 10 000 ms ago gives false.
    public boolean shouldRefresh() {
        boolean bRet = true;
        if (this.lastUpdateDate == null) {
            return true;
        }

        Date currentDate = new Date();
        long diffTime = currentDate.getTime() - lastUpdateDate.getTime();
        if (diffTime < ROOM_REFRESH_TIME) {
            bRet = false;
        }
        return bRet;
    }

    @Override
    public void showListFragment() {
    	try{
    		// An empty adapter shows the es_no_data prompt instead of an empty list.
    		if (listAdapter.getCount() == 0) {
            	String prompt = mcontext.getString(R.string.es_no_data);
                // Results arrive asynchronously and may come after state is saved, so the
                // transaction is committed allowing state loss.
                this.getFragmentManager().beginTransaction().replace(R.id.tt_home_rank_content_layout, ESloadingNoDataFragment.newInstance(prompt, 0)).commitAllowingStateLoss();
            } else {
            	this.getFragmentManager().beginTransaction().replace(R.id.tt_home_rank_content_layout, listFragment).commitAllowingStateLoss();
            }
    	}catch(Exception e){
    	}
    }

    @Override
    public void showLoadingFailedFragment() {
        // Replaces the content area with the failure view, which gets this fragment as its
        // listener.
        this.getFragmentManager().beginTransaction().replace(R.id.tt_home_rank_content_layout, failedFragment).commitAllowingStateLoss();
    }

    @Override
    public final void showLoadingFragment() {
        // A new loading view is made each time it is shown.
        this.getFragmentManager().beginTransaction().replace(R.id.tt_home_rank_content_layout, new ESLoadingFragment()).commitAllowingStateLoss();
    }

}
