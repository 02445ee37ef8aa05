/*
 * Shows one catalog's live rooms as a paged, two-per-row grid, with a list header holding an
 * auto-cycling activities banner and a list of recommended anchors. onCreateView reads the catalog
 * from the arguments, builds the room adapter and the list and failure child fragments, and starts
 * a RoomDataLoader. The loader reports back through onDataLoadFinished or onDataLoadFailed with a
 * load type: 0 first load, 1 reload, 2 next page, 3 refresh without reload. Before any page is
 * appended, rooms whose owner is already a recommended anchor are filtered out. A Handler runnable
 * advances the banner every five seconds, using one placeholder page at each end so the banner can
 * wrap around.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.RoomDataLoader;
import com.daltanix.app.data.request.ActivitiesRequest;
import com.daltanix.app.data.request.PartListRequest;
import com.daltanix.app.data.request.RoomListRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESPartRoomInfo;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.ui.TTActivitiesViewPageAdapter;
import com.daltanix.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives loader results as a DataLoadListener and list gestures (refresh, load more, item click)
 * as an ESListFragment listener.
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTLOLShowSquareFragment extends TTContentFragment implements
		DataLoadListener, ESListFragment.ESListFragmentListener {

	// Page size: page n starts at room n * 20.
	private static final int COUNTPERPAGE = 20;
	// 如果N次刷新时间在该时间内，则用缓存数据
	public static final int ROOM_REFRESH_TIME = 15 * 1000;

	// Time of the last successful list load, or null before the first one; it drives shouldRefresh
	// and the refresh-time label.
	private Date lastUpdateDate = null;
	// Index of the last page appended. A reload (type 1) resets it to 0 and each successful
	// load-more (type 2) adds one, so a failed load-more retries the same page.
	private volatile int pageIndex = 0;
	private RoomDataLoader roomData = null;
	private ESRoomAdapter roomAdapter = null;

	// Filled by postRecommendAnchorData and read by getListData to drop duplicate rooms.
	ArrayList recommendAnchorList = new ArrayList();// 推荐主播

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public TTLOLShowSquareFragment() {
	}

	// The catalog travels in the argument bundle under "catalogInfo", which onCreateView reads
	// back, so the no-argument constructor is enough for re-creation.
	public static TTLOLShowSquareFragment newInstance(TTCatalogInfo catalogInfo) {
		TTLOLShowSquareFragment instance = new TTLOLShowSquareFragment();
		Bundle b = new Bundle();
		b.putSerializable("catalogInfo", catalogInfo);
		instance.setArguments(b);

		return instance;
	}

	// Null until onCreateView creates roomAdapter, so listAdapter has to be taken after that
	// point.
	protected ObjectListAdapter getContentAdapter() {
		return roomAdapter;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TTCatalogInfo info = (TTCatalogInfo) this.getArguments()
				.getSerializable("catalogInfo");
		setCatalogInfo(info);

		roomAdapter = new ESRoomAdapter();

		this.layoutInflater = inflater;
		fragmentView = layoutInflater.inflate(R.layout.tt_show_fragment, null);

		// Has to follow the creation of roomAdapter above, or the list fragment would be built
		// around a null adapter.
		listAdapter = getContentAdapter();
		listFragment = new ESListFragment(listAdapter, this, this);

		failedFragment = new ESLoadingFailedFragment(this, this);

		// The listener is removed in onStop and set again in onResume, so results only come back
		// here while the fragment is started.
		roomData = new RoomDataLoader(getActivity());
		roomData.setDataRequestListener(this);

		// An empty loader shows the loading screen and asks for the first page as type 0.
		// Otherwise the list is shown at once and reloaded as type 1 only when the data is at
		// least 15 s old.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();

			// 如果时间长就重新加载
			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}

		// 开始请求主播推荐和Activities
		initListHeadView();
		return fragmentView;
	}

	// For example, page 2 gives start 40 and count 20.
	protected RoomListRequest request(int start, int count) {
		RoomListRequest request = new RoomListRequest();
		request.setStart(start);
		request.setCount(count);
		return request;
	}

	// A first-load failure switches to the failure screen and stamps the failure time. Reload and
	// load-more failures let the list end its pull or load-more state, showing the last success
	// time. A type 3 failure has no case and is ignored.
	public void onDataLoadFailed(int errorCode, int requestType) {
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			onsetFailedTime();
			break;
		case 1:
		case 2:
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		}
	}

	public void onDataLoadFinished(List data, int loadType) {
		SimpleDateFormat format = null;

		switch (loadType) {
		case 1: {
			// When the list view does not exist yet, for instance after the first load failed, the
			// reload result is shown through showRefleshListFragment instead of clearing and
			// appending.
			if (listFragment.getListView() == null) {
				showRefleshListFragment(data);

				format = new SimpleDateFormat("MM/dd HH:mm:ss");
				format.format(lastUpdateDate);

				break;
			}

			// The new time is stamped before formatting, so the refresh label shows this load.
			lastUpdateDate = new Date();

			format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time = format.format(lastUpdateDate);

			listFragment.finishRefresh(time);
			// The page index is reset and the adapter cleared, so the reloaded first page replaces
			// the rows instead of being added after them.
			pageIndex = 0;
			listAdapter.clear();

			List listData = getListData(data);
			listAdapter.appendToList(listData);

			break;
		}

		// The next page is appended, and pageIndex advances only here, once the page has arrived.
		case 2:
			List listDatas = getListData(data);
			listAdapter.appendToList(listDatas);

			listFragment.finishLoadMore();
			pageIndex++;

			break;

		// The back-to-top button is added only on this path, so it is created once per view.
		case 0:
			showListFragment();

			List listD = getListData(data);
			listAdapter.appendToList(listD);

			lastUpdateDate = new Date();
			addFeedbackButton();
			break;

		// A refresh inside the 15 s window brings no list change: the data is not used and only
		// the refresh indicator is closed with the current time.
		case 3:

			format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time2 = format.format(new Date());

			listFragment.finishRefresh(time2);
			break;
		}
	}

	// 过滤掉已在推荐主播中出现的房间
	private List getListData(List data) {
		// With no recommended anchors yet, the same list comes back unchanged. Otherwise a new
		// list keeps the rooms whose user id matches no anchor, so rooms with users [5, 7, 9] and
		// anchors [7] give [5, 9]. Rows appended earlier are not filtered again.
		List list = data;

		if (recommendAnchorList.size() > 0) {
			list = new LinkedList();

			for (int index = 0; index < data.size(); index++) {
				TTUserRoomInfo roomItem = (TTUserRoomInfo) data.get(index);

				boolean hasValue = false;
				for (int i = 0; i < recommendAnchorList.size(); i++) {
					TTUserRoomInfo recommendRoomItem = (TTUserRoomInfo) recommendAnchorList
							.get(i);
					if (roomItem.getUserId() == recommendRoomItem.getUserId()) {
						hasValue = true;
					}
				}

				if (!hasValue) {
					list.add(roomItem);
				}
			}

		}

		return list;
	}

	// Removes the pending banner step and clears switchTask, so initStartSwitchPagerView builds a
	// fresh runnable.
	public void stopSwitchPage() {
		if (mHandler != null && switchTask != null) {
			mHandler.removeCallbacks(switchTask);
			switchTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (roomData != null) {
			// Re-attaches the listener that onStop removed.
			roomData.setDataRequestListener(this);
		}

		// Restarts the banner cycle on every resume.
		initStartSwitchPagerView();
	}

	@Override
	public void onStop() {
		// Cancels the in-flight room request and detaches this fragment before it stops.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		stopSwitchPage();
		super.onDestroy();
	}

	// Adds a button at the bottom right, 10 dp from the right and 60 dp from the bottom (scaled by
	// screen density), that scrolls the list to its first row. The fragment root is cast to
	// RelativeLayout, and any exception is swallowed, so the button is then simply absent.
	public void addFeedbackButton() {
		try {
			ImageButton btn = new ImageButton(getActivity());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.rightMargin = (int) (10 * StoragePaths.density);
			layoutParams.bottomMargin = (int) (60 * StoragePaths.density);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btn.setBackgroundResource(R.drawable.tt_back_to_top_btn);
			((RelativeLayout) fragmentView).addView(btn, layoutParams);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listFragment != null
							&& listFragment.getListView() != null)
						listFragment.getListView().setSelection(0);
				}
			});
		} catch (Exception e) {
		}
	}

	// True when nothing has loaded yet or at least 15000 ms have passed. A load 10 s ago gives
	// false, so onRefresh sends type 3.
	public boolean shouldRefresh() {
		return lastUpdateDate == null
				|| (new Date()).getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME;
	}

	// The three show methods do nothing when the root or content_layout is missing. Each replaces
	// the child in content_layout with commitAllowingStateLoss, so the swap still goes through
	// after state was saved, and any exception is swallowed. This one also stamps the failure
	// time.
	public void showListFragment() {
		try {
			if (fragmentView == null
					|| fragmentView.findViewById(R.id.content_layout) == null) {
				return;
			}

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_layout, listFragment);
			fragmentTransaction.commitAllowingStateLoss();

			onsetFailedTime();
		} catch (Exception e) {
		}
	}

	// A new loading fragment is created on each call.
	public void showLoadingFragment() {
		try {
			if (fragmentView == null
					|| fragmentView.findViewById(R.id.content_layout) == null) {
				return;
			}

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_layout,
					new ESLoadingFragment());
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	public void showLoadingFailedFragment() {
		try {
			if (fragmentView == null
					|| fragmentView.findViewById(R.id.content_layout) == null) {
				return;
			}

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_layout, failedFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	// Used when a reload arrives before the list view exists: it rebinds the recommended header,
	// shows the list, appends the filtered rooms and stamps the load time.
	public void showRefleshListFragment(List data) {
		initRecommendView(false);

		showListFragment();

		List list = getListData(data);
		listAdapter.appendToList(list);
		lastUpdateDate = new Date();
	}

	// The failure screen shows the current time as month/day and hour:minute:second.
	public void onsetFailedTime() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
		String time = format.format(date);

		failedFragment.setFailedTime(time);
	}

	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time = format.format(lastUpdateDate);

			listFragment.setRefreshTime(time);
		}
	}

	@Override
	public void onRefresh() {
		initTopActivities();

		// 推荐主播
		postRecommendAnchorData(true);

		roomData.stopRequest();
		int loadType = (shouldRefresh() ? 1 : 3);
		// The first page starts at 0; pageIndex is reset only when a reloaded list arrives.
		roomData.asyncRequestData(loadType, request(0, COUNTPERPAGE));
	}

	@Override
	public void onLoadMore() {
		// The next page starts at (pageIndex + 1) * COUNTPERPAGE; more is requested only while
		// that start lies before the total number of rooms.
		if ((pageIndex + 1) * COUNTPERPAGE < roomData.getTotalData()) {
			// With 45 rooms in total: at pageIndex 1 the next start, 40, is below 45, so rooms 40
			// to 59 are requested. At pageIndex 2 the start is 60, so the indicator is simply
			// closed.
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onListViewItemClicked(int position) {
	}

	// Each row holds two rooms: row p shows mList[2p] and mList[2p+1]. getCount rounds up, so 5
	// rooms give 3 rows and the last row's right cell stays empty.
	class ESRoomAdapter extends ObjectListAdapter {
		protected static final int CHAT_ROOM = 2;

		public View getView(int position, View convertView, ViewGroup parent) {

			final int realposition = position;

			TTUserRoomInfo roomInfo = null;
			TTUserRoomInfo roomInfo2 = null;

			RoomViewHolder holder = null;
			View view = convertView;

			try {
				// The bounds checks leave roomInfo2 null for the odd last room.
				if (position * 2 < mList.size()) {
					roomInfo = (TTUserRoomInfo) mList.get(position * 2);
				}

				if (position * 2 + 1 < mList.size()) {
					roomInfo2 = (TTUserRoomInfo) mList.get(position * 2 + 1);
				}

				// A row view is inflated once and its holder is kept in the tag, so recycled views
				// skip the lookups.
				if (view == null) {
					holder = new RoomViewHolder();

					view = layoutInflater.inflate(R.layout.room_new_item, null);

					RelativeLayout room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_1);
					// 主播房间缩略图
					holder.roomImage1 = (ImageView) room_item
							.findViewById(R.id.room_image);
					// 主播头像
					holder.anchorImage1 = (ImageView) room_item
							.findViewById(R.id.room_thumb);
					// 主播昵称
					holder.anchorNickName1 = (TextView) room_item
							.findViewById(R.id.room_name);
					// 房间在线人数
					holder.roomNum1 = (TextView) room_item
							.findViewById(R.id.room_mem_count);

					room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_2);
					holder.roomImage2 = (ImageView) room_item
							.findViewById(R.id.room_image);
					holder.anchorImage2 = (ImageView) room_item
							.findViewById(R.id.room_thumb);
					holder.anchorNickName2 = (TextView) room_item
							.findViewById(R.id.room_name);
					holder.roomNum2 = (TextView) room_item
							.findViewById(R.id.room_mem_count);

					// Each cell is half the screen width after 15 dp of gutters, with height three
					// quarters of the width. With a 1080 px screen at density 3, width is (1080 -
					// 45) / 2 = 517 and height is 517 * 3 / 4 = 387.
					int roomItemWidth = (int) ((StoragePaths.screenWidth - 15
							* StoragePaths.density) / 2);
					int roomItemHeight = roomItemWidth * 3 / 4;

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.anchorImage1
							.getLayoutParams();

					layoutParams.width = roomItemWidth;
					layoutParams.height = roomItemHeight;
					holder.anchorImage1.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams anchorLayoutParams2 = (FrameLayout.LayoutParams) holder.anchorImage2
							.getLayoutParams();

					anchorLayoutParams2.width = roomItemWidth;
					anchorLayoutParams2.height = roomItemHeight;
					holder.anchorImage2.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams roomLayoutParams1 = (FrameLayout.LayoutParams) holder.roomImage1
							.getLayoutParams();

					roomLayoutParams1.width = roomItemWidth;
					roomLayoutParams1.height = roomItemHeight;
					holder.anchorImage2.setLayoutParams(roomLayoutParams1);

					FrameLayout.LayoutParams roomLayoutParams2 = (FrameLayout.LayoutParams) holder.roomImage2
							.getLayoutParams();

					roomLayoutParams2.width = roomItemWidth;
					roomLayoutParams2.height = roomItemHeight;
					holder.roomImage2.setLayoutParams(roomLayoutParams1);

					view.setTag(holder);

				} else {

					holder = (RoomViewHolder) view.getTag();
				}
			} catch (Exception e) {
				// If setup throws, the view is returned without any binding.
				return view;
			}

			try {
				View rl = view.findViewById(R.id.room_new_title_layout);

				// The section title row is visible only on the first row.
				if (realposition == 0) {
					rl.setVisibility(View.VISIBLE);
				} else {
					rl.setVisibility(View.GONE);
				}

				if (roomInfo != null) {
					RelativeLayout room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_1);
					room_item.setVisibility(View.VISIBLE);

					// The room is stored on the clicked view and read back in onClick, so a
					// recycled row opens the room it currently shows.
					holder.anchorImage1.setTag(roomInfo);

					imageLoader.displayImage(roomInfo.getPoster_272_url(),
							holder.roomImage1, AppSettings.getInstance()
									.getImageOptions(), null);

					holder.anchorImage1
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.button_default_style));

					holder.anchorImage1.setClickable(true);
					holder.anchorImage1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TTUserRoomInfo info = (TTUserRoomInfo) v.getTag();
							CommonUtils.enterChatRoom(info, getActivity(), 0);
						}
					});

					holder.roomNum1.setText(String
							.valueOf(roomInfo.getOnlineNum()));
					holder.anchorNickName1.setText(roomInfo.getNickname());

				} else {
					RelativeLayout room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_1);
					// INVISIBLE rather than GONE keeps the empty cell's space, so a lone room
					// stays at half width.
					room_item.setVisibility(View.INVISIBLE);
				}

				if (roomInfo2 != null) {
					RelativeLayout room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_2);
					room_item.setVisibility(View.VISIBLE);

					holder.anchorImage2.setTag(roomInfo2);

					imageLoader.displayImage(roomInfo2.getPoster_272_url(),
							holder.roomImage2, AppSettings.getInstance()
									.getImageOptions(), null);

					holder.anchorImage2
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.button_default_style));
					holder.anchorImage2.setClickable(true);
					holder.anchorImage2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TTUserRoomInfo info = (TTUserRoomInfo) v.getTag();
							CommonUtils.enterChatRoom(info, getActivity(), 0);
						}
					});
					holder.roomNum2.setText(String.valueOf(roomInfo2
							.getOnlineNum()));
					holder.anchorNickName2.setText(roomInfo2.getNickname());
				} else {
					RelativeLayout room_item = (RelativeLayout) view
							.findViewById(R.id.roomitem2_2);
					room_item.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}

			return view;
		}

		public int getCount() {

			return (mList.size() + 1) / 2;
		}

		/**
		 * Both lookups index rooms, not rows.
		 */
		public TTUserRoomInfo getUserRoomInfo(int id) {
			return (TTUserRoomInfo) mList.get(id);
		}

		public TTUserInfo getUserInfo(int id) {
			return (TTUserRoomInfo) mList.get(id);
		}
	}

	ViewGroup groupIconImageViewList;
	ViewPager mViewPager;

	// Activities shown by the banner; onReceiveActivitiesMsg replaces it with each parsed
	// response.
	ArrayList mActivitiesInfoList = new ArrayList();

	Runnable switchTask;
	// False until the banner runnable has run once, so the first run only schedules a step. After
	// that it stays true, so a restart advances the page at once.
	boolean cunhuan = false;

	Handler mHandler = new Handler();
	private View mheadView;

	// Fields ending in 1 belong to the left cell and those ending in 2 to the right cell.
	static class RoomViewHolder {
		public ImageView roomImage1;
		public TextView roomNum1;
		public TextView anchorNickName1;
		public ImageView anchorImage1;
		public ImageView roomImage2;
		public TextView roomNum2;
		public TextView anchorNickName2;
		public ImageView anchorImage2;
	}

	private ListView mRoomPart;
	private ESUserRoomListViewAdapter mListViewAdapter;

	// mUserRoomCatalogList holds one ESPartRoomInfo per part. mArrayList holds, at the same index,
	// that part's rooms as maps under the key "content".
	ArrayList mUserRoomCatalogList = new ArrayList();
	ArrayList mArrayList = new ArrayList();

	// The header is inflated and attached before the requests start, so their callbacks find
	// mheadView.
	private void initListHeadView() {

		mheadView = layoutInflater.inflate(R.layout.room_new_head_item, null);
		listFragment.setHeadView(mheadView);

		// 推荐主播
		postRecommendAnchorData(false);

		View bottom_view = layoutInflater.inflate(R.layout.tt_foot_view, null);
		listFragment.setBottomView(bottom_view);

		initTopActivities();
	}

	// Binds the banner inside the header. With no activities it returns before making the banner
	// layout visible. It starts at page 1 because page 0 is the placeholder for the last real
	// page.
	private void initViewPage() {
		try {
			mViewPager = (ViewPager) mheadView.findViewById(R.id.viewPager);
			groupIconImageViewList = (ViewGroup) mheadView
					.findViewById(R.id.es_page_icon_view);

			if (mActivitiesInfoList == null || mActivitiesInfoList.size() <= 0)
				return;

			((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
					.setVisibility(View.VISIBLE);

			TTActivitiesViewPageAdapter mViewPageAdapter = new TTActivitiesViewPageAdapter(
					getActivity(), mActivitiesInfoList);

			mViewPager.setAdapter(mViewPageAdapter);
			mViewPager.setOnPageChangeListener(listener);
			mViewPager.setCurrentItem(1);

			((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
					.setVisibility(View.VISIBLE);

			initStartSwitchPagerView();
		} catch (Exception e) {
		}
	}

	// Static, so it is shared by every instance. It holds the page the timer moves to next and
	// starts at 1.
	static int page_id = 1;

	OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 首尾两页为循环用的占位页，跳转到对应的真实页
			int realPosition = position;
			// With 3 activities the pages are 0 to 4: landing on 0 jumps to 3, and landing on 4
			// jumps to 1. Dot i turns red when realPosition - 1 equals i.
			if (position == 0) {
				realPosition = mActivitiesInfoList.size();
			}

			if (position == mActivitiesInfoList.size() + 1) {
				realPosition = 1;
			}

			if (position != realPosition) {
				mViewPager.setCurrentItem(realPosition, false);
			}

			for (int i = 0; i < groupIconImageViewList.getChildCount(); i++) {
				ImageView imageView = (ImageView) groupIconImageViewList
						.getChildAt(i);
				if (realPosition - 1 == i) {
					imageView.setImageResource(R.drawable.img_red_point);
				} else {
					imageView.setImageResource(R.drawable.img_white_point);
				}
			}

		}
	};

	private void initStartSwitchPagerView() {
		// When a task already runs, this call stops it and then starts a new one.
		if (switchTask != null) {
			stopSwitchPage();
		}
		if (switchTask == null) {
			// Run immediately. Each later run, every 5000 ms, moves to page_id mod (size + 2) and
			// then increments page_id. With 3 activities that gives 1, 2, 3, 4, 0, and pages 4 and
			// 0 trigger the wrap in onPageSelected. With no activities nothing is scheduled, and
			// the chain stops until it is started again.
			switchTask = new Runnable() {

				@Override
				public void run() {
					if (mActivitiesInfoList.size() != 0) {
						if (cunhuan) {
							page_id = page_id % (mActivitiesInfoList.size() + 2);
							mViewPager.setCurrentItem(page_id);
							page_id++;
						}

						cunhuan = true;
						mHandler.postDelayed(switchTask, 5000);
					}
				}
			};
			switchTask.run();
		}
	}

	// Posts the activities request as JSON. A response that is not valid JSON is printed and
	// dropped.
	private void initTopActivities() {
		ActivitiesRequest mRoomRequest = new ActivitiesRequest();
		mRoomRequest.setType(1);

		GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(),
				mRoomRequest.getUrl());

		String jsonObject = mRoomRequest.getPostJson();
		request.setPostJsonValueForKey(jsonObject);
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			public void textLoaded(String response) {
				JSONObject root = null;
				try {
					root = new JSONObject(response);
					onReceiveActivitiesMsg(root);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Ignores a null response or a nonzero tag. An empty parsed list returns before the banner is
	// rebuilt. initViewPage runs first because it looks up groupIconImageViewList, which
	// initPageGroupView fills.
	final void onReceiveActivitiesMsg(JSONObject response) {
		if (response == null || ResponseHelper.getTag(response) != 0)
			return;

		mActivitiesInfoList.clear();

		mActivitiesInfoList = JsonResponseParser.parseActivities(response);

		if (mActivitiesInfoList.size() == 0)
			return;

		initViewPage();
		initPageGroupView();
	}

	// One dot per activity, with the first one red, matching the banner's first real page.
	private void initPageGroupView() {
		try {
			if (groupIconImageViewList != null) {
				groupIconImageViewList.removeAllViews();

				for (int i = 0; i < mActivitiesInfoList.size(); i++) {
					ImageView view = new ImageView(getActivity());
					view.setPadding(0, 0, 10, 0);
					view.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					if (i == 0) {
						view.setImageResource(R.drawable.img_red_point);
					} else {
						view.setImageResource(R.drawable.img_white_point);
					}
					groupIconImageViewList.addView(view);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 主播推荐请求
	 */

	private void postRecommendAnchorData(final boolean refersh) {
		// Asks for the first 10 parts of this catalog. It reads catalogInfo, so it has to run
		// after onCreateView has set it.
		PartListRequest request = new PartListRequest();
		request.setStart(0);
		request.setCount(10);
		request.setType(1);
		request.setUserId(0L);
		request.setCatalogId(catalogInfo.getCatalogId());

		GalHttpRequest _request = GalHttpRequest.requestWithURL(getActivity(),
				request.getUrl());
		String jsonObject = request.getPostJson();
		_request.setPostJsonValueForKey(jsonObject);
		_request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String response) {
				JSONObject root = null;
				try {
					root = new JSONObject(response);
					onCheckReviewStateRequestMsg(root, refersh);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void onCheckReviewStateRequestMsg(JSONObject response,
					boolean refresh) {
				// On an error tag the lists are left as they were, but the header list is still
				// rebound below.
				if (response == null || ResponseHelper.getTag(response) != 0) {

				} else {
					try {
						// All three lists are cleared before parsing, so a refresh replaces them.
						// A JSON error partway through leaves only the parts parsed so far.
						recommendAnchorList.clear();
						mUserRoomCatalogList.clear();
						mArrayList.clear();

						JSONArray ar = response.getJSONArray("partList");
						if (ar != null) {
							for (int i = 0; i < ar.length(); i++) {
								JSONObject info = (JSONObject) ar.get(i);
								ESPartRoomInfo partInfo = new ESPartRoomInfo();
								partInfo.setPartId(info.getInt("partId"));
								partInfo.setPartName(info.getString("partName"));
								partInfo.setOnlineCount(info
										.getInt("onlineCount"));

								mUserRoomCatalogList.add(partInfo);

								JSONArray roomArray = info
										.getJSONArray("roomList");
								ArrayList list = new ArrayList();

								if (roomArray != null) {
									for (int j = 0; j < roomArray.length(); j++) {
										HashMap hashMap = new HashMap();
										JSONObject roomJsonObject = (JSONObject) roomArray
												.get(j);
										TTUserRoomInfo roomInfo = new TTUserRoomInfo();
										JsonResponseParser.parseUserRoomInfo(
												roomJsonObject, roomInfo);

										// Rooms with user id 0 are kept out of both the part's
										// room list and recommendAnchorList, so they never filter
										// the main list.
										if (roomInfo.getUserId() != 0) {
											hashMap.put("content", roomInfo);
											list.add(hashMap);
											recommendAnchorList.add(roomInfo);
										}
									}
								}

								// mArrayList.get(i) pairs with mUserRoomCatalogList.get(i).
								mArrayList.add(list);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				initRecommendView(refresh);
			}
		});
	}

	// Builds a new adapter over the shared part and room lists on every call and binds it to the
	// header's list view.
	final void initRecommendView(boolean refresh) {
		mRoomPart = (ListView) mheadView.findViewById(R.id.list_view);
		mListViewAdapter = new ESUserRoomListViewAdapter(mArrayList,
				mUserRoomCatalogList, getActivity());
		mRoomPart.setAdapter(mListViewAdapter);
	}
}
