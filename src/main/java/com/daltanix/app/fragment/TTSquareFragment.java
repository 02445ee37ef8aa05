/*
 * Shows a catalog's live rooms as a paged, two-per-row list, topped by a header with an
 * auto-scrolling activity carousel and a list of recommended rooms grouped by part. onCreateView
 * reads the catalog, starts the first page load through RoomDataLoader and sends two separate HTTP
 * requests, one for activities and one for recommendations. Results come back to
 * onDataLoadFinished or onDataLoadFailed, keyed by the load type given with each request, which
 * decides whether rows are appended, replaced or only end a refresh indicator. Rooms whose user
 * also appears in recommendAnchorList are filtered out of the main list. Lifecycle callbacks
 * attach and detach the loader listener and start or stop the carousel task.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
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

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTSquareFragment extends TTContentFragment implements
		DataLoadListener, ESListFragment.ESListFragmentListener {

	// Minimum age in milliseconds of lastUpdateDate before shouldRefresh reports that a reload is
	// due.
	public static final int ROOM_REFRESH_TIME = 15000;

	// Page size used for every room list request and for turning pageIndex into a start offset.
	private static final int COUNTPERPAGE = 20;

	private int cityId = 0;

	// Time of the last successful list load; null until the first one, which makes shouldRefresh
	// return true.
	private Date lastUpdateDate = null;

	// Zero-based index of the last page appended; load-more requests the page after it, and a full
	// reload sets it back to 0.
	private volatile int pageIndex = 0;

	private RoomDataLoader roomData = null;

	private ESRoomAdapter roomAdapter = null;

	private View mheadView;

	// TTUserRoomInfo objects from the recommendation response, used by getListData to drop the
	// same users from the main list.
	ArrayList recommendAnchorList = new ArrayList();

	ViewPager mViewPager;

	private ESUserRoomListViewAdapter mListViewAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// Activity items behind the carousel; replaced on each successful activities response.
	ArrayList mActivitiesInfoList = new ArrayList();
	// False until the carousel task has run once, so that first run only schedules itself without
	// moving the pager; nothing shown sets it back to false.
	boolean cunhuan = false;
	// Holds one indicator dot per activity, child i matching carousel page i + 1.
	ViewGroup groupIconImageViewList;
	Handler mHandler = new Handler();

	// Part headers for the recommendation list, index-aligned with mArrayList.
	ArrayList mUserRoomCatalogList = new ArrayList();
	// One list per part, each holding maps whose "content" key is a TTUserRoomInfo.
	ArrayList mArrayList = new ArrayList();
	Runnable switchTask;
	// Next carousel position, static so it is shared by every instance of this fragment.
	static int page_id = 1;
	private ListView mRoomPart;

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Positions 0 and size + 1 act as wrap-around pages: with 3 activities, selecting 0
			// jumps to 3 and selecting 4 jumps to 1, without animation.
			int newposition = position;
			if (position == 0) {
				newposition = mActivitiesInfoList.size();
			} else {
				if (position == mActivitiesInfoList.size() + 1) {
					newposition = 1;
				}
			}
			if (position != newposition) {
				mViewPager.setCurrentItem(newposition, false);
			}
			// Only dot newposition - 1 turns red, so after a jump to page 3 the third dot (index
			// 2) is highlighted.
			for (int i = 0; i < groupIconImageViewList.getChildCount(); i++) {
				ImageView imageViewIcon = (ImageView) groupIconImageViewList
						.getChildAt(i);
				if ((newposition - 1) == i) {
					imageViewIcon.setImageResource(R.drawable.img_red_point);
				}

				else {
					imageViewIcon.setImageResource(R.drawable.img_white_point);
				}
			}
		}

	};

	// Returns the rooms in list whose userId matches no recommended anchor, keeping their order;
	// with no recommendations yet it returns list itself unchanged.
	private List getListData(List list) {
		if (recommendAnchorList.size() > 0) {

			List listData = new LinkedList();
			for (int i = 0; i < list.size(); i++) {
				TTUserRoomInfo userRoomInfo = (TTUserRoomInfo) list.get(i);
				boolean isExist = false;
				// Compares against every recommended room, so the cost is list size times
				// recommendation count.
				for (int j = 0; j < recommendAnchorList.size(); j++) {
					if (userRoomInfo.getUserId() == ((TTUserRoomInfo) recommendAnchorList
							.get(j)).getUserId()) {
						isExist = true;
					}
				}
				if (isExist == false) {
					listData.add(userRoomInfo);
				}
			}
			return listData;
		}
		return list;
	}

	// Builds the header and footer of the list; listFragment must already exist, which
	// onCreateView ensures before calling this.
	private void initListHeadView() {
		mheadView = layoutInflater.inflate(R.layout.room_new_head_item, null);
		listFragment.setHeadView(mheadView);
		// Both requests run asynchronously, so the header content fills in later through their
		// callbacks.
		postRecommendAnchorData(false);

		View footerView = layoutInflater.inflate(R.layout.tt_foot_view, null);
		listFragment.setBottomView(footerView);
		initTopActivities();

	}

	private void initPageGroupView() {
		try {
			// Dots are rebuilt from scratch so their count always equals the current activity
			// count; each has 10 px of right padding.
			if (groupIconImageViewList != null) {
				groupIconImageViewList.removeAllViews();
				for (int i = 0; i < mActivitiesInfoList.size(); i++) {
					ImageView imageViewIcon = new ImageView(getActivity());
					imageViewIcon.setPadding(0, 0, 10, 0);
					imageViewIcon.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					if (i == 0) {
						imageViewIcon
								.setImageResource(R.drawable.img_red_point);
					} else {
						imageViewIcon
								.setImageResource(R.drawable.img_white_point);
					}
					groupIconImageViewList.addView(imageViewIcon);
				}
			}

		} catch (Exception e) {
		}
	}

	// Binds the recommendation list in the header to the shared part and room collections; it is
	// called after every recommendation response that parses as JSON, even when the tag is not 0.
	final void initRecommendView(boolean refresh) {
		mRoomPart = (ListView) mheadView.findViewById(R.id.list_view);
		mListViewAdapter = new ESUserRoomListViewAdapter(mArrayList,
				mUserRoomCatalogList, getActivity());
		mRoomPart.setAdapter(mListViewAdapter);

	}

	// 初始化了轮播方法
	private void initStartSwitchPagerView() {
		// A second call while a task exists stops the old task and then starts a new one.
		// stopSwitchPage sets switchTask to null, so only one task is ever posted.
		if (switchTask != null) {
			stopSwitchPage();
		}
		if (switchTask == null) {
			// Each run advances the carousel and reposts itself every 5000 ms; when the activity
			// list is empty it stops without reposting.
			switchTask = new Runnable() {
				@Override
				public void run() {
					if (mActivitiesInfoList.size() != 0) {
						if (cunhuan) {
							// The position wraps over size + 2 pages: with 3 activities page_id
							// goes 1, 2, 3, 4, then 0, and onPageSelected maps 4 and 0 back onto
							// real pages.
							page_id = page_id
									% (mActivitiesInfoList.size() + 2);
							mViewPager.setCurrentItem(page_id);
							page_id++;
						}
						cunhuan = true;
						mHandler.postDelayed(switchTask, 5000);
					}
				}
			};
			// Runs the task right away instead of posting it, so the first delay starts from this
			// call.
			switchTask.run();
		}
	}

	// Requests carousel activities of type 1; a response that is not valid JSON is only printed
	// and leaves the carousel as it was.
	private void initTopActivities() {
		ActivitiesRequest usrRequest = new ActivitiesRequest();
		usrRequest.setType(1);
		GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(),
				usrRequest.getUrl());
		request.setPostJsonValueForKey(usrRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			public void textLoaded(String text) {

				try {
					JSONObject jObject = new JSONObject(text);
					onReceiveActivitiesMsg(jObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	// Needs mheadView, so it can only run after initListHeadView; exceptions are swallowed.
	private void initViewPage() {
		try {
			mViewPager = (ViewPager) mheadView.findViewById(R.id.viewPager);
			groupIconImageViewList = (ViewGroup) mheadView
					.findViewById(R.id.es_page_icon_view);
			if (mActivitiesInfoList != null && mActivitiesInfoList.size() > 0) {
				((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
						.setVisibility(View.VISIBLE);
				TTActivitiesViewPageAdapter adapter = new TTActivitiesViewPageAdapter(
						getActivity(), mActivitiesInfoList);
				mViewPager.setAdapter(adapter);
				mViewPager.setOnPageChangeListener(listener);
				// Starts on page 1, the first real activity, since page 0 is the wrap page.
				mViewPager.setCurrentItem(1);
				((RelativeLayout) mheadView.findViewById(R.id.viewpager_layout))
						.setVisibility(View.VISIBLE);
				initStartSwitchPagerView();
			}
		} catch (Exception e) {
		}

	}

	// Fragments must be created here, because onCreateView reads the "catalogInfo" argument from
	// this bundle.
	public static TTSquareFragment newInstance(TTCatalogInfo catalogInfo) {
		TTSquareFragment fragment = new TTSquareFragment();

		Bundle args = new Bundle();
		args.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(args);
		return fragment;
	}

	// Only a tag of 0 replaces the activities; a non-empty result rebuilds the pager first, since
	// that assigns groupIconImageViewList, and then the dots.
	final void onReceiveActivitiesMsg(JSONObject msg) {
		if (msg == null) {
			return;
		}
		switch (ResponseHelper.getTag(msg)) {
		case 0:
			mActivitiesInfoList.clear();
			mActivitiesInfoList = JsonResponseParser.parseActivities(msg);
			if (mActivitiesInfoList.size() != 0) {
				initViewPage();
				initPageGroupView();
			}
			break;
		default:
			break;
		}
	}

	// Asks for up to 10 recommendation entries (start 0, type 1, user 0) for the current catalog.
	private void postRecommendAnchorData(final boolean refresh) {
		PartListRequest recommendRequest = new PartListRequest();
		recommendRequest.setStart(0);
		recommendRequest.setCount(10);
		recommendRequest.setType(1);
		recommendRequest.setUserId(0L);
		recommendRequest.setCatalogId(catalogInfo.getCatalogId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(),
				recommendRequest.getUrl());
		request.setPostJsonValueForKey(recommendRequest.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			private void onCheckReviewStateRequestMsg(JSONObject msg,
					boolean refresh) {
				if (msg != null) {
					switch (ResponseHelper.getTag(msg)) {
					case 0:
						try {

							// All three collections are cleared together so the part headers, room
							// lists and filter set stay in step.
							recommendAnchorList.clear();
							mUserRoomCatalogList.clear();
							mArrayList.clear();
							JSONArray mUserRoomPartList = msg
									.getJSONArray("partList");
							if (mUserRoomPartList != null) {
								for (int i = 0; i < mUserRoomPartList.length(); i++) {
									JSONObject partObject = (JSONObject) mUserRoomPartList
											.get(i);
									// Each part gets one header entry and exactly one room list,
									// so mUserRoomCatalogList and mArrayList keep equal sizes even
									// for a part with no rooms.
									ESPartRoomInfo roomCatalogInfo = new ESPartRoomInfo();
									roomCatalogInfo.setPartId(partObject
											.getInt("partId"));
									roomCatalogInfo.setPartName(partObject
											.getString("partName"));
									roomCatalogInfo.setOnlineCount(partObject
											.getInt("onlineCount"));
									mUserRoomCatalogList.add(roomCatalogInfo);

									JSONArray mUserRoomList = partObject
											.getJSONArray("roomList");
									ArrayList mUserRoomInfoList = new ArrayList();
									if (mUserRoomList != null) {
										for (int j = 0; j < mUserRoomList
												.length(); j++) {
											HashMap map = new HashMap();
											JSONObject msgObject = (JSONObject) mUserRoomList
													.get(j);

											TTUserRoomInfo msgData = new TTUserRoomInfo();
											JsonResponseParser.parseUserRoomInfo(
													msgObject, msgData);

											// Rooms with userId 0 are left out of both the display
											// list and the filter set.
											if (msgData.getUserId() != 0l) {
												map.put("content", msgData);
												mUserRoomInfoList.add(map);
												recommendAnchorList
														.add(msgData);
											}

										}
									}
									mArrayList.add(mUserRoomInfoList);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
				initRecommendView(refresh);
			}

			public void textLoaded(String text) {
				try {
					JSONObject jObject = new JSONObject(text);
					onCheckReviewStateRequestMsg(jObject, refresh);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载置顶
	 */
	public void addFeedbackButton() {
		// Adds a new back-to-top button on top of fragmentView on each call; any exception, such
		// as fragmentView not being a RelativeLayout, is swallowed.
		try {
			// 设置底部置顶按钮
			final ImageButton backTopButton = new ImageButton(getActivity());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins of 10 and 60 are density-independent units scaled by StoragePaths.density,
			// e.g. 30 and 180 px at density 3.
			layoutParams.rightMargin = (int) (10 * StoragePaths.density);
			layoutParams.bottomMargin = (int) (60 * StoragePaths.density);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			backTopButton.setBackgroundResource(R.drawable.tt_back_to_top_btn);
			((RelativeLayout) fragmentView).addView(backTopButton,
					layoutParams);

			backTopButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click scrolls back only while the list fragment and its ListView exist.
					if (listFragment != null && listFragment.getListView() != null
						&&listFragment.getListView()!=null) {
						listFragment.getListView().smoothScrollToPosition(0);
					}
				}
			});
		} catch (Exception ex) {
		}
	}

	public int getCityId() {
		return cityId;
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return roomAdapter;
	}

	// Packs two rooms into each row, so row p shows items 2p and 2p + 1 of mList.
	class ESRoomAdapter extends ObjectListAdapter {
		protected static final int CHAT_ROOM = 2;
		final TTSquareFragment fragment;

		public ESRoomAdapter(TTSquareFragment fragemnt) {
			super();
			this.fragment = fragemnt;
		}

		@Override
		public int getCount() {
			// Rounds up: 5 rooms give (5 + 1) / 2 = 3 rows, the last with only a left cell.
			return (mList.size() + 1) / 2;
		}

		/**
		 * Both getters take an index into mList, not a row position from getCount.
		 */
		public TTUserInfo getUserInfo(int position) {
			return (TTUserRoomInfo) mList.get(position);
		}

		public TTUserRoomInfo getUserRoomInfo(int position) {
			return (TTUserRoomInfo) mList.get(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TTUserRoomInfo mRoomInfo1 = null, mRoomInfo2 = null;
			RoomViewHolder holder = null;
			try {

				// Each cell is filled only if its index exists; a missing room makes that cell
				// invisible instead of gone, which keeps the row's layout.
				if (position * 2 < mList.size()) {
					mRoomInfo1 = (TTUserRoomInfo) mList.get(position * 2);
				}

				if (position * 2 + 1 < mList.size()) {
					mRoomInfo2 = (TTUserRoomInfo) mList.get(position * 2 + 1);
				}

				if (convertView == null) {
					holder = new RoomViewHolder();
					convertView = fragment.layoutInflater
							.inflate(R.layout.room_new_item, null);

					RelativeLayout roomItem1 = (RelativeLayout) convertView
							.findViewById(R.id.roomitem2_1);
					holder.roomImage1 = (ImageView) roomItem1
							.findViewById(R.id.room_image);
					holder.anchorImage1 = (ImageView) roomItem1
							.findViewById(R.id.room_thumb);
					holder.anchorNickName1 = (TextView) roomItem1
							.findViewById(R.id.room_name);
					holder.roomNum1 = (TextView) roomItem1
							.findViewById(R.id.room_mem_count);

					RelativeLayout roomItem2 = (RelativeLayout) convertView
							.findViewById(R.id.roomitem2_2);
					holder.roomImage2 = (ImageView) roomItem2
							.findViewById(R.id.room_image);
					holder.anchorImage2 = (ImageView) roomItem2
							.findViewById(R.id.room_thumb);
					holder.anchorNickName2 = (TextView) roomItem2
							.findViewById(R.id.room_name);
					holder.roomNum2 = (TextView) roomItem2
							.findViewById(R.id.room_mem_count);

					// Two columns share the screen width minus 15 units of spacing: at width 1080
					// and density 3, (1080 - 45) / 2 gives 517 px, and the height 517 * 3 / 4
					// gives 387 px.
					int mImageWidth = (int) ((StoragePaths.screenWidth - 15 * StoragePaths.density) / 2);
					int mImageHeight = mImageWidth * 3 / 4;

					android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.anchorImage1
							.getLayoutParams();
					params.width = mImageWidth;
					params.height = mImageHeight;
					holder.anchorImage1.setLayoutParams(params);

					FrameLayout.LayoutParams anchorParams2 = (FrameLayout.LayoutParams) holder.anchorImage2
							.getLayoutParams();
					anchorParams2.width = mImageWidth;
					anchorParams2.height = mImageHeight;
					holder.anchorImage2.setLayoutParams(params);

					FrameLayout.LayoutParams roomParams1 = (FrameLayout.LayoutParams) holder.roomImage1
							.getLayoutParams();
					roomParams1.width = mImageWidth;
					roomParams1.height = mImageHeight;
					holder.anchorImage2.setLayoutParams(roomParams1);

					FrameLayout.LayoutParams roomParams2 = (FrameLayout.LayoutParams) holder.roomImage2
							.getLayoutParams();
					roomParams2.width = mImageWidth;
					roomParams2.height = mImageHeight;
					holder.roomImage2.setLayoutParams(roomParams1);

					convertView.setTag(holder);

				} else {
					holder = (RoomViewHolder) convertView.getTag();
				}
				// The section title appears only on the first row; recycled views have it hidden
				// again.
				View title = convertView
						.findViewById(R.id.room_new_title_layout);
				if (position == 0) {
					title.setVisibility(View.VISIBLE);
				} else {
					title.setVisibility(View.GONE);
				}
				if (mRoomInfo1 != null) {
					((RelativeLayout) convertView.findViewById(R.id.roomitem2_1))
							.setVisibility(View.VISIBLE);
					// The room is kept in the view tag so that the click listener reads the room
					// currently bound, even after the view is recycled for another row.
					holder.anchorImage1.setTag(mRoomInfo1);
					imageLoader.displayImage(mRoomInfo1.getPoster_272_url(),
							holder.roomImage1, AppSettings.getInstance()
									.getImageOptions(), null);
					holder.anchorImage1.setImageDrawable(fragment.getResources()
							.getDrawable(R.drawable.button_default_style));
					holder.anchorImage1.setClickable(true);
					holder.anchorImage1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									CommonUtils.enterChatRoom(
											(TTUserRoomInfo) v.getTag(),
											fragment.getActivity(), 0);
								}
							});
					holder.roomNum1.setText(String.valueOf((mRoomInfo1
							.getOnlineNum())));
					holder.anchorNickName1.setText(mRoomInfo1.getNickname());
				} else {
					((RelativeLayout) convertView.findViewById(R.id.roomitem2_1))
							.setVisibility(View.INVISIBLE);

				}
				if (mRoomInfo2 != null) {
					((RelativeLayout) convertView.findViewById(R.id.roomitem2_2))
							.setVisibility(View.VISIBLE);
					holder.anchorImage2.setTag(mRoomInfo2);
					imageLoader.displayImage(mRoomInfo2.getPoster_272_url(),
							holder.roomImage2, AppSettings.getInstance()
									.getImageOptions(), null);
					holder.anchorImage2.setImageDrawable(fragment.getResources()
							.getDrawable(R.drawable.button_default_style));
					holder.anchorImage2.setClickable(true);
					holder.anchorImage2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									CommonUtils.enterChatRoom(
											(TTUserRoomInfo) v.getTag(),
											fragment.getActivity(), 0);
								}
							});
					holder.roomNum2.setText(String.valueOf((mRoomInfo2
							.getOnlineNum())));
					holder.anchorNickName2.setText(mRoomInfo2.getNickname());
				} else {
					((RelativeLayout) convertView.findViewById(R.id.roomitem2_2))
							.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}

			return convertView;
		}

	}

	@Override
	public void onLoadMore() {
		// The next page starts at (pageIndex + 1) * COUNTPERPAGE; more is requested only while
		// that start lies before the total number of items.
		if ((pageIndex + 1) * COUNTPERPAGE < roomData.getTotalData()) {
			// Type 2 matches the branch of onDataLoadFinished that appends rows and increments
			// pageIndex.
			roomData.asyncRequestData(2,
					request(((pageIndex + 1) * COUNTPERPAGE), COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}

	}

	@Override
	public void onRefresh() {
		initTopActivities();
		postRecommendAnchorData(true);
		roomData.stopRequest();
		// The first page starts at 0; pageIndex is reset only when a reloaded list arrives, as
		// type 3 keeps the rows already shown.
		int requestType = shouldRefresh() ? 1 : 3;
		roomData.asyncRequestData(requestType, request(0, COUNTPERPAGE));
	}

	// Unlike onRefresh, always reloads with type 1 and resets pageIndex before the request goes
	// out.
	public void onRefreshAll() {
		initTopActivities();
		postRecommendAnchorData(true);
		roomData.stopRequest();
		pageIndex = 0;
		roomData.asyncRequestData(1,
				request(pageIndex, COUNTPERPAGE));
	}

	@Override
	public void onListViewItemClicked(int position) {
	}

	// Shows the last update time in month/day and 24-hour form; nothing is set before the first
	// load.
	@Override
	public void onListViewLoaded() {
		if (lastUpdateDate != null) {
			String updateDate = new SimpleDateFormat("MM/dd HH:mm:ss")
					.format(lastUpdateDate);
			listFragment.setRefreshTime(updateDate);
		}
	}

	// The catalog must be set before request() runs, since each request reads its id.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		setCatalogInfo((TTCatalogInfo) bundle.getSerializable("catalogInfo"));
		roomAdapter = new ESRoomAdapter(this);
		layoutInflater = inflater;
		fragmentView = inflater.inflate(R.layout.tt_show_fragment, null);
		listAdapter = getContentAdapter();
		// The list fragment is created before initListHeadView, which attaches header and footer
		// views to it.
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);
		roomData = new RoomDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		// An empty loader shows the loading screen and asks for the first page with type 0; data
		// already present shows the list straight away and reloads only if shouldRefresh says it
		// is stale.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		// 加载轮播图
		initListHeadView();
		return fragmentView;
	}

	// Builds a room list query of type 1 for user 0, filtered by city and the current catalog.
	protected RoomListRequest request(int startIndex, int count) {
		RoomListRequest roomListRequest = new RoomListRequest();
		roomListRequest.setStart(startIndex);
		roomListRequest.setCount(count);
		roomListRequest.setType(1);
		roomListRequest.setUserId(0L);
		roomListRequest.setCityId(getCityId());
		roomListRequest.setCatalogId(catalogInfo
				.getCatalogId());
		return roomListRequest;
	}

	// Each branch handles one load type: 0 is the first load, 1 a full reload, 2 a further page,
	// and 3 a refresh that keeps the rows.
	@Override
	public void onDataLoadFinished(List list, int loadType) {

		SimpleDateFormat dateFmt = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadType) {
		// First load: shows the list, appends the filtered rows, records the update time and adds
		// the back-to-top button.
		case 0: {
			showListFragment();
			List listData = getListData(list);
			listAdapter.appendToList(listData);
			Date nowDate = new Date();
			lastUpdateDate = nowDate;
			addFeedbackButton();
			break;
		}
		case 1: {
			ListView listView = listFragment.getListView();
			// Without a ListView the reload goes through showRefleshListFragment, which appends
			// the rows and records the time itself.
			if (listView == null) {
				showRefleshListFragment(list);
				dateFmt.format(lastUpdateDate);
			} else {
				Date updateDate = new Date();
				lastUpdateDate = updateDate;
					String refreshTime = dateFmt.format(updateDate);
					listFragment.finishRefresh(refreshTime);
				// Resetting pageIndex and clearing the adapter before appending makes the reloaded
				// page the new page 0.
				pageIndex = 0;
				listAdapter.clear();
				List listData = getListData(list);
				listAdapter.appendToList(listData);
			}
			break;
		}
		// pageIndex is increased only after the rows are appended, so the next load-more starts
		// after this page.
		case 2: {
			List listData = getListData(list);
			listAdapter.appendToList(listData);
			listFragment.finishLoadMore();
			pageIndex++;
			break;
		}
		// Type 3 only closes the refresh indicator with the current time; rows and pageIndex stay
		// as they are.
		case 3: {
			Date nowDate = new Date();
			String refreshTime = dateFmt.format(nowDate);
			listFragment.finishRefresh(refreshTime);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		// Only a failed first load (0) switches to the failure screen. Failed refreshes (1) and
		// load-mores (2) close their indicator, and the current view stays.
		switch (requestType) {
		case 0:
			showLoadingFailedFragment();
			onsetFailedTime();
			break;
		case 1:
		case 2:
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		default:
			break;
		}
	}

	// 停止轮播方法
	public void stopSwitchPage() {
		// Sets switchTask to null so that initStartSwitchPagerView creates a fresh task the next
		// time it runs.
		if (mHandler != null && switchTask != null) {
			mHandler.removeCallbacks(switchTask);
			switchTask = null;
		}
	}

	// Stamps the failure screen with the current time in the same month/day and 24-hour format.
	public void onsetFailedTime() {
		Date nowDate = new Date();
		SimpleDateFormat dateFmt = new SimpleDateFormat("MM/dd HH:mm:ss");
		String refreshTime = dateFmt.format(nowDate);
		failedFragment.setFailedTime(refreshTime);
	}

	@Override
	public void showListFragment() {
		try {
			if(fragmentView != null){
			View content = fragmentView.findViewById(R.id.content_layout);
				if (content != null) {
					getChildFragmentManager().beginTransaction()
							.replace(R.id.content_layout, listFragment)
							.commitAllowingStateLoss();
					// Also updates the failure screen's time each time the list is shown.
					onsetFailedTime();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void showLoadingFailedFragment() {
		try {
			if (fragmentView != null) {
				View content = fragmentView
						.findViewById(R.id.content_layout);
				if (content != null) {
					getChildFragmentManager().beginTransaction()
							.replace(R.id.content_layout, failedFragment)
							.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {
		}
	}

	// Each call creates a new loading fragment rather than reusing one.
	@Override
	public void showLoadingFragment() {
		try {
			if (fragmentView != null) {
				View content = fragmentView
						.findViewById(R.id.content_layout);
				if (content != null) {
					ESLoadingFragment f = new ESLoadingFragment();
					getChildFragmentManager().beginTransaction()
							.replace(R.id.content_layout, f)
							.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {
		}
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	// Stale when there was never a load or at least 15000 ms have passed: 10 s after a load this
	// is false, at 15 s it is true.
	public boolean shouldRefresh() {
		return lastUpdateDate == null
				|| (new Date().getTime() - lastUpdateDate.getTime()) >= ROOM_REFRESH_TIME;
	}

	// Rebinds the recommendation header, shows the list and appends the filtered rows without
	// clearing the ones already there.
	public void showRefleshListFragment(List list) {
		initRecommendView(false);
		showListFragment();
		List listData = getListData(list);
		listAdapter.appendToList(listData);
		Date updateDate = new Date();
		lastUpdateDate = updateDate;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reattaches the listener that onStop removed, so results reach this fragment again.
		if (roomData != null) {
			roomData.setDataRequestListener(this);
		}
		// Restarts the carousel that onPause stopped; cunhuan is already true by then, so the
		// first run advances at once.
		initStartSwitchPagerView();
	}

	@Override
	public void onStop() {
		// Stops any pending room request and detaches the listener, so that no results arrive
		// while the fragment is stopped.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	@Override
	public void onPause() {
		// Removes the posted carousel task so it does not run while the fragment is paused.
		stopSwitchPage();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Caches the views of both cells in a row; fields ending in 1 belong to the left cell
	// roomitem2_1, those ending in 2 to the right cell roomitem2_2.
	static class RoomViewHolder {
		public ImageView roomImage1;
		public ImageView anchorImage1;
		public TextView anchorNickName1;
		public TextView roomNum1;
		public ImageView roomImage2;
		public ImageView anchorImage2;
		public TextView anchorNickName2;
		public TextView roomNum2;
	}
}
