/*
 * Shows a paged list of the fans of one user, loaded through a RoomDataLoader, and swaps the
 * content area between loading, no-data, failed and list fragments. Requests carry a type: 0 for
 * the first load, 1 for a refresh, 2 for load-more, and 3 for a refresh asked for too soon.
 * onCreateView and the list callbacks onRefresh and onLoadMore issue these requests. The results
 * come back through onDataLoadFinished or onDataLoadFailed, keyed by the same type, which update
 * the adapter, pageIndex and lastUpdateDate. onStop stops any pending request and clears the
 * loader's listener, and onStart attaches it again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.RoomDataLoader;
import com.daltanix.app.data.request.FansListRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTUserFansFragment extends TTContentFragment implements
		DataLoadListener, ESListFragmentListener {

	// Page size. request() divides its start by this to get the page number, so a start of
	// pageIndex * 10 maps back to pageIndex.
	private static final int COUNTPERPAGE = 10;	
	// Minimum age in milliseconds (15 seconds) of lastUpdateDate before shouldRefresh allows a
	// real refresh.
	public static final int ROOM_REFRESH_TIME = 15000;
	private Context mcontext;
	
	// Time of the last first-load or refresh result. It stays null until one arrives, which makes
	// shouldRefresh true, and a type 3 result leaves it unchanged.
	private Date lastUpdateDate = null;	
	// Last page loaded, starting at 1. It is reset to 1 on refresh and advanced only when a
	// load-more result arrives, so a failed load-more asks for the same page again next time.
	private volatile int pageIndex = 1;
	
	// Created in onCreateView and used by the refresh, load-more and lifecycle methods below.
	private RoomDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter();
	private TTUserInfo userInfo;
	
	// The context is later cast to Activity to start the name-card screens. userinfo is the user
	// whose fans are listed, and its id goes into every request.
	public TTUserFansFragment(Context context,TTUserInfo userinfo) {
		super();
		setCatalogInfo(null);
		this.mcontext = context;
		this.userInfo = userinfo;
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		roomData = new RoomDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		
		if (roomData.isEmpty()) {
			showLoadingFragment();	
			// With pageIndex 1 this is request(10, 10), which asks for page 1.
			roomData.asyncRequestData(0, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
		} else {		
			showListFragment();
			// When data is already present, it is reloaded only if the last update is at least 15
			// seconds old.
			if (shouldRefresh()) {
				pageIndex = 1;
				roomData.asyncRequestData(1, request(pageIndex*COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		
		return contentView;
	}
	
	/**
	 * 列表项点击处理
	 */
	@Override
	public void onListViewItemClicked(int position) {
		
		// The tapped position is one more than the adapter index: a tap at position 1 reads item
		// 0.
		TTUserInfo userInfo = roomAdapter.getUserInfo(position - 1);
		Intent intent = new Intent();
		// The logged-in user's own entry opens TTMyNameCard with no extras. Any other user opens
		// TTOtherNameCard with the tapped user serialized to JSON under "userInfo".
		if(AppSettings.getInstance().isLoggedIn() && userInfo.getUserId()==AppSettings.getInstance().getMeInfo().getUserId()){
			intent.setClass((Activity)mcontext, TTMyNameCard.class);
		}
		else{
			intent.setClass((Activity)mcontext, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			bundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));
			intent.putExtras(bundle);
		}
		startActivity(intent);
		
	}

	@Override
	public void onListViewLoaded() {
		// 更新 Layout
		if (lastUpdateDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String timestamp = format.format(lastUpdateDate);
			listFragment.setRefreshTime(timestamp);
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
		// Exceptions from the transaction are swallowed, leaving the current content fragment in
		// place.
		try {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示列表
	 */
	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data fragment instead of an empty list.
		if(roomAdapter.getCount()  == 0)
		{
			String nodata = mcontext.getString(R.string.es_no_dota); 						
			ESloadingNoDataFragment nodataFragment = ESloadingNoDataFragment.newInstance(nodata,0);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, nodataFragment)
					.commitAllowingStateLoss();
		}
		else
		{
			getFragmentManager().beginTransaction()
			.replace(R.id.content_layout, listFragment)
			.commitAllowingStateLoss();	
		}
		
	}

	@Override
	public void onDataLoadFinished(List list, int requestType) {
		
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
		
		switch (requestType) {
		case 1: // 刷新
			// A refresh stamps the time, replaces the contents with page 1 and resets paging.
			lastUpdateDate = new Date();
			String timestamp = format.format(lastUpdateDate);
			listFragment.finishRefresh(timestamp);
			pageIndex = 1;
			listAdapter.clear();
			listAdapter.appendToList(list);
			break;
			
		case 2:  // 加载更多
			listAdapter.appendToList(list);
			listFragment.finishLoadMore();
			// Advances only after the page has arrived. With pageIndex 1, receiving page 2 makes
			// it 2.
			pageIndex = pageIndex + 1;
			break;
			
		case 0: // 首次加载
			// The first load then shows either the list or, if the result was empty, the no-data
			// fragment.
			listAdapter.appendToList(list);
			lastUpdateDate = new Date();
			showListFragment();
			break;
			
		case 3:  // 未到刷新时间
			// A refresh asked for within 15 seconds only closes the refresh indicator with the
			// current time. The list and lastUpdateDate are left as they were.
			timestamp = format.format(new Date());
			listFragment.finishRefresh(timestamp);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is requested only while fewer items are shown than the loader's total.
		// With pageIndex 1 this is request(20, 10), i.e. page 2. Otherwise the load-more indicator
		// is simply closed.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request(((pageIndex + 1) * COUNTPERPAGE), COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
		
	}

	@Override
	public void onRefresh() {
		// Any request in progress is stopped before pageIndex is reset and a new one is issued.
		roomData.stopRequest();
		pageIndex = 1;
		// Within 15 seconds of the last update, the request goes out as type 3, whose result only
		// closes the refresh indicator.
		int action = shouldRefresh() ? 1 : 3;
		roomData.asyncRequestData(action,
				request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		
	}
	
	
	/**
	 * 数据加载失败
	 */
	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		
		// A failed first load (0) shows the no-data screen, and a failed refresh or load-more
		// closes its indicator.
		switch (requestType) {
		case 0:// 无数据
		{
			String nodata = mcontext.getString(R.string.es_no_dota); 						
			ESloadingNoDataFragment nodataFragment = ESloadingNoDataFragment.newInstance(nodata,0);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, nodataFragment)
					.commitAllowingStateLoss();
		}	
			break;
		default:
			// A failed refresh or load-more hands the type and the last update time to the list
			// fragment to close its indicator.
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		if (roomData != null) {
			roomData.setDataRequestListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// start is pageIndex * count of the page wanted, so the next page is asked for on load-more.
	protected FansListRequest request(int start, int count) {
		FansListRequest listRequest = new FansListRequest();
		// Only the user id and page number are set; count serves only as the divisor, e.g. 30 / 10
		// gives page 3.
		listRequest.setUserId(userInfo.getUserId());
		listRequest.setPageIndex(start / count);
		return listRequest;
	}
	
	/**
	 * 判断刷新时间，超过了一定时间，就可更新
	 * 
	 * @return true 超过了刷新时间可以更新，否则不更新
	 */
	public boolean shouldRefresh() {
		// Example: a last update 10 seconds ago gives 10000 < 15000, so this returns false and
		// onRefresh sends type 3.
		return lastUpdateDate == null
				|| (new Date().getTime() - lastUpdateDate.getTime())>= ROOM_REFRESH_TIME;
	}

	// Holds the child views of one row, looked up once when the row is inflated and then kept as
	// the row's tag.
	static class ESRecentlyWatchedViewHolder{

		ImageView headerView; 
		TextView nickname;
		ImageView luckyIdView;
		ImageView actorView;
		ImageView richView;
		TextView  luckIdText;
		TextView addFriendButton;
	}

	class ESRoomAdapter extends ObjectListAdapter {

		protected static final int CHAT_ROOM = 2;

		public TTUserInfo getUserInfo(int index) {
			// Items are cast to TTUserRoomInfo, so the list holds only that type.
			return (TTUserRoomInfo)mList.get(index);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TTUserRoomInfo roomInfo = (TTUserRoomInfo) mList.get(position);
			ESRecentlyWatchedViewHolder holder;
			// Only a newly inflated row looks up its child views and hides the add-friend button.
			// A recycled row gets its holder back from the tag set before returning.
			if (convertView == null) {
				holder = new ESRecentlyWatchedViewHolder();
				convertView = TTUserFansFragment.this.layoutInflater.inflate(R.layout.es_search_item, null);
				holder.headerView = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
				holder.nickname = (TextView) convertView.findViewById(R.id.tv_hoster_name);
				holder.actorView = (ImageView)convertView.findViewById(R.id.es_actor_level);
				holder.richView = (ImageView)convertView.findViewById(R.id.es_rich_level);
				holder.luckyIdView = (ImageView)convertView.findViewById(R.id.es_luckyid_icon);
				holder.addFriendButton = (TextView)convertView.findViewById(R.id.add_friend);
				holder.addFriendButton.setVisibility(View.GONE);
				
			} else {
				holder = (ESRecentlyWatchedViewHolder) convertView.getTag();
			}
			
			// The nickname is set only when it is non-empty or the user id is non-zero.
			if (roomInfo.getNickname().length() != 0
					|| roomInfo.getUserId() != 0) {
				holder.nickname.setText(roomInfo.getNickname());
			}

			// The avatar is loaded asynchronously by Universal Image Loader, using the app's
			// avatar display options.
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), holder.headerView, AppSettings.getInstance().getAvatarOptions());
			
				holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
				holder.richView.setImageResource(CommonUtils.getRichLevelIcon(roomInfo.getRichLevel()));
			
			holder.addFriendButton.setTag(roomInfo);
			convertView.setTag(holder);
			return convertView;	
					
		}
	}

}
