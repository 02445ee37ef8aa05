/*
 * Loads and shows, two per row, the rooms of one catalog in one city, fetching pages of 20 through
 * a RoomDataLoader. onCreateView sets up the inherited fields itself instead of calling the base
 * version, then shows a loading screen for a first fetch or the list if the loader already holds
 * data. Every fetch carries a request id that the callbacks switch on: 0 for the first load, 1 for
 * a full refresh, 2 for the next page and 3 for a refresh inside the 15-second window. pageIndex
 * and lastUpdateDate are shared by those callbacks, by onLoadMore, by onRefresh and by
 * shouldRefresh. Results go into listAdapter, and the content area switches between loading, list,
 * no-data and failed fragments.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.RoomDataLoader;
import com.daltanix.app.data.request.RoomListRequest;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class TTCitySquareFragment extends TTContentFragment implements DataLoadListener,
        ESListFragment.ESListFragmentListener {

    // Index of the last page loaded. It is raised only when a load-more succeeds and set back to 0
    // on a full refresh, so a failed page is asked for again next time.
    private volatile int pageIndex = 0;
    // Time of the last successful load, or null if none has happened yet. It drives shouldRefresh
    // and the refresh-time label.
    private Date lastUpdateDate = null;
    // Minimum age in milliseconds, here 15000, before a pull-to-refresh reloads the list.
    public static final int ROOM_REFRESH_TIME = 15 * 1000;

    private RoomDataLoader roomData = null;
    private ESRoomAdapter roomAdapter = null;
    private ESUserRoomListViewAdapter mListViewAdapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private static final int COUNTPERPAGE = 20;
    private ListView mRoomPart;
    Handler mHandler = new Handler();

    // Views for the left and right cells of one row, kept in the row view's tag so recycled rows
    // skip findViewById.
    static class RoomViewHolder {
        public ImageView roomImage1 = null; // 封面
        public ImageView anchorImage1 = null;
        public TextView anchorNickName1 = null;// 昵称
        public TextView roomNum1 = null; // 人数

        public ImageView roomImage2 = null; // 封面
        public ImageView anchorImage2 = null;
        public TextView anchorNickName2 = null;// 昵称
        public TextView roomNum2 = null; // 人数
    }

    // Shows the flat room list two per row, so row positions and list indexes differ.
    class ESRoomAdapter extends ObjectListAdapter {
        protected static final int CHAT_ROOM = 2;

        public ESRoomAdapter() {
        }

        @Override
        public int getCount() {
            // Rounds up so an odd last room gets its own row; for example 5 rooms give (5+1)/2 = 3
            // rows, the last holding one room.
            int count = (mList.size() + 1) / 2;
            return count;
        }

        /**
         * Takes an index into the flat room list, not a row position.
         */
        public TTUserInfo getUserInfo(int i) {
            final TTUserRoomInfo room = (TTUserRoomInfo) mList.get(i);
            return room;
        }

        public TTUserRoomInfo getUserRoomInfo(int i) {
            final TTUserRoomInfo room = (TTUserRoomInfo) mList.get(i);
            return room;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            RoomViewHolder holder = null;
            TTUserRoomInfo room1 = null;
            TTUserRoomInfo room2 = null;
            try {
                // Row i shows rooms 2i and 2i+1; with 5 rooms, row 2 gets room 4 and room2 stays
                // null.
                if (i * 2 < mList.size())
                    room1 = (TTUserRoomInfo) mList.get(i * 2);

                if (i * 2 + 1 < mList.size())
                    room2 = (TTUserRoomInfo) mList.get(i * 2 + 1);

                // Only a new row view is inflated and sized; a recycled one brings its holder in
                // the tag.
                if (view == null) {
                    holder = new RoomViewHolder();
                    view = layoutInflater.inflate(R.layout.room_new_item, null);

                    RelativeLayout roomItem1 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_1);
                    holder.roomImage1 = (ImageView) roomItem1
                            .findViewById(R.id.room_image);
                    holder.anchorImage1 = (ImageView) roomItem1
                            .findViewById(R.id.room_thumb);
                    holder.anchorNickName1 = (TextView) roomItem1
                            .findViewById(R.id.room_name);

                    holder.roomNum1 = (TextView) roomItem1
                            .findViewById(R.id.room_mem_count);
                    RelativeLayout roomItem2 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_2);
                    holder.roomImage2 = (ImageView) roomItem2
                            .findViewById(R.id.room_image);
                    holder.anchorImage2 = (ImageView) roomItem2
                            .findViewById(R.id.room_thumb);
                    holder.anchorNickName2 = (TextView) roomItem2
                            .findViewById(R.id.room_name);
                    holder.roomNum2 = (TextView) roomItem2
                            .findViewById(R.id.room_mem_count);

                    // Each cell gets half the screen width after a 15 dp gap, with a 4:3 height.
                    // For example, a 1080 px width at density 3 gives (1080 − 45) / 2 = 517 px
                    // wide and 517 * 3 / 4 = 387 px high.
                    int width = (int) ((StoragePaths.screenWidth - 15
                            * StoragePaths.density) / 2);
                    int height = width * 3 / 4;
                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) holder.anchorImage1
                            .getLayoutParams();
                    fl.width = width;
                    fl.height = height;
                    holder.anchorImage1.setLayoutParams(fl);

                    FrameLayout.LayoutParams anchorParams2 = (FrameLayout.LayoutParams) holder.anchorImage2
                            .getLayoutParams();
                    anchorParams2.width = width;
                    anchorParams2.height = height;
                    holder.anchorImage2.setLayoutParams(fl);

                    fl = (FrameLayout.LayoutParams) holder.roomImage1
                            .getLayoutParams();
                    fl.width = width;
                    fl.height = height;
                    holder.anchorImage2.setLayoutParams(fl);

                    FrameLayout.LayoutParams roomParams2 = (FrameLayout.LayoutParams) holder.roomImage2
                            .getLayoutParams();
                    roomParams2.width = width;
                    roomParams2.height = height;
                    holder.roomImage2.setLayoutParams(fl);

                    view.setTag(holder);
                } else {
                    holder = (RoomViewHolder) view.getTag();
                }
                View header = view.findViewById(R.id.room_new_title_layout);

                if (i == 0) {
                    header.setVisibility(View.GONE);
                } else {
                    header.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // If inflation or a view lookup throws, the view is returned without room data.
                return view;
            }
            try {
                if (room1 != null) {
                    RelativeLayout roomItem1 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_1);
                    roomItem1.setVisibility(View.VISIBLE);
                    // The room rides on the clicked view's tag, so the listener opens whichever
                    // room the recycled row now shows rather than one captured earlier.
                    holder.anchorImage1.setTag(room1);
                    imageLoader.displayImage(room1.getPoster_272_url(),
                            holder.roomImage1, AppSettings.getInstance()
                                    .getImageOptions(), null);
                    // anchorImage1 sits over the poster as a clickable overlay with the default
                    // button drawable.
                    holder.anchorImage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_default_style));
                    holder.anchorImage1.setClickable(true);
                    holder.anchorImage1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TTUserRoomInfo user = (TTUserRoomInfo) v.getTag();
                            CommonUtils.enterChatRoom(user, TTCitySquareFragment.this.getActivity(), 0);
                        }
                    });

                    holder.roomNum1.setText(String.valueOf(room1.getOnlineNum()));
                    holder.anchorNickName1.setText(room1.getNickname());

                } else {
                    RelativeLayout roomItem1 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_1);
                    // INVISIBLE keeps the empty cell's space in the row, unlike GONE.
                    roomItem1.setVisibility(View.INVISIBLE);
                }

                if (room2 != null) {
                    RelativeLayout roomItem1 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_2);
                    roomItem1.setVisibility(View.VISIBLE);
                    holder.anchorImage2.setTag(room2);
                    imageLoader.displayImage(room2.getPoster_272_url(),
                            holder.roomImage2, AppSettings.getInstance()
                                    .getImageOptions(), null);
                    holder.anchorImage2.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_default_style));
                    holder.anchorImage2.setClickable(true);
                    holder.anchorImage2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TTUserRoomInfo user = (TTUserRoomInfo) v.getTag();
                            CommonUtils.enterChatRoom(user, TTCitySquareFragment.this.getActivity(), 0);
                        }
                    });
                    holder.roomNum2.setText(String.valueOf(room2.getOnlineNum()));
                    holder.anchorNickName2.setText(room2.getNickname());
                } else {
                    RelativeLayout roomItem1 = (RelativeLayout) view
                            .findViewById(R.id.roomitem2_2);
                    roomItem1.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }

            return view;
        }

    }

    // City filter for every room request; it is read from the "cityId" argument.
    private int cityId = 0;

    /**
     * @brief 创建实例
     */
    public static TTCitySquareFragment newInstance(TTCatalogInfo catalogInfo, int city) {
        TTCitySquareFragment fragment = new TTCitySquareFragment();
        Bundle args = new Bundle();

        // The catalog goes under TTContentFragment.TAG, the same key onCreateView reads.
        args.putSerializable(TTContentFragment.TAG, catalogInfo);
        args.putSerializable("cityId", city);
        fragment.setArguments(args);

        return fragment;
    }

    protected ObjectListAdapter getContentAdapter() {
        return roomAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        TTCatalogInfo swInfo = (TTCatalogInfo) getArguments()
                .getSerializable(TTContentFragment.TAG);
        // The "cityId" argument must be present, because unboxing a missing value throws.
        cityId = (Integer) getArguments().getSerializable("cityId");
        setCatalogInfo(swInfo);

        // Must exist before getContentAdapter runs two lines down, since that method returns this
        // field.
        roomAdapter = new ESRoomAdapter();

        // getView in ESRoomAdapter inflates rows with this inherited field, so it is set before
        // the adapter is used.
        layoutInflater = inflater;
        fragmentView = inflater.inflate(R.layout.tt_show_fragment, null);
        listAdapter = getContentAdapter();
        listFragment = new ESListFragment(listAdapter, this, this);
        failedFragment = new ESLoadingFailedFragment(this, this);

        // A loader with no data means a first load, id 0, behind the loading screen. Otherwise the
        // cached list shows at once and is reloaded with id 1 only when shouldRefresh allows.
        roomData = new RoomDataLoader(getActivity());
        roomData.setDataRequestListener(this);
        if (roomData.isEmpty()) {
            showLoadingFragment();
            roomData.asyncRequestData(
                    0,
                    request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));

        } else {
            showListFragment();
            if (shouldRefresh()) {
                pageIndex = 0;
                roomData.asyncRequestData(
                        1,
                        request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
            }

        }

        return fragmentView;
    }

    // A failed first load swaps in the failed screen with a timestamp. A failed refresh or
    // load-more keeps the list and lets listFragment end its spinner with the last update time. Id
    // 3 has no case here.
    @Override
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

    // Shows the failure time on the failed screen, formatted as month/day hour:minute:second.
    public void onsetFailedTime() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
        String timeStr = format.format(dt);
        failedFragment.setFailedTime(timeStr);
    }

    // Used when a refresh result arrives before the list view exists; it appends the rows, shows
    // the list and stamps the update time.
    public void showRefleshListFragment(List list) {
        listAdapter.appendToList(list);
        showListFragment();
        lastUpdateDate = new Date();
    }

    // Handles each id as follows: 0 appends and shows the list, 1 replaces the rows, 2 appends a
    // page and advances pageIndex, and 3 only stops the refresh animation.
    @Override
    public void onDataLoadFinished(List list, int id) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
        switch (id) {
            case 0:
                listAdapter.appendToList(list);
                showListFragment();
                lastUpdateDate = new Date();
                break;
            case 1: {
                // A null list view means the list fragment is not on screen yet, so the result is
                // shown as a first load instead of ending a pull-to-refresh.
                if (listFragment.getListView() == null) {
                    showRefleshListFragment(list);
                    String dateStr = format.format(lastUpdateDate);
                } else {
                    lastUpdateDate = new Date();
                    String dateStr = format.format(lastUpdateDate);
                    listFragment.finishRefresh(dateStr);
                    pageIndex = 0;
                    // Clearing before appending makes a refresh replace the rows rather than add
                    // them again after the old ones.
                    listAdapter.clear();
                    listAdapter.appendToList(list);
                }
            }
            break;
            case 2:

                listAdapter.appendToList(list);
                listFragment.finishLoadMore();
                // Raised only after the page arrives, so the next onLoadMore asks for the page
                // after this one.
                pageIndex++;
                break;
            case 3: {
                Date dt = new Date();
                String dateStr = format.format(dt);
                listFragment.finishRefresh(dateStr);
            }
            default:
                break;

        }
    }

    @Override
    public void onListViewItemClicked(int position) {
    }

    @Override
    public void onListViewLoaded() {
        if (lastUpdateDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
            String dateStr = format.format(lastUpdateDate);
            listFragment.setRefreshTime(dateStr);
        }
    }

    @Override
    public void onLoadMore() {
        // Start index of the next page. For example, pageIndex 0 with a total of 45 gives 20 < 45
        // and asks for rows from 20; pageIndex 2 gives 60 ≥ 45 and stops.
        int count = (pageIndex + 1) * COUNTPERPAGE;
        // Asks for more only while the next page starts below the server total; otherwise the
        // load-more spinner is closed at once.
        if (count < roomData.getTotalData()) {
            RoomListRequest request = request((pageIndex + 1)
                    * COUNTPERPAGE, COUNTPERPAGE);
            roomData
                    .asyncRequestData(2,
                            request);
        } else {
            listFragment.finishLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        roomData.stopRequest();
        // A refresh within 15 s of the last update uses id 3, which only stops the animation and
        // keeps the current rows, so pageIndex is reset only when a reloaded list arrives.
        int type = shouldRefresh() ? 1
                : 3;

        // Every refresh asks for the first page only.
        RoomListRequest request = request(0,
                COUNTPERPAGE);
        roomData.asyncRequestData(type,
                request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop clears the listener, so it is registered again here for callbacks to reach this
        // fragment.
        if (roomData != null)
            roomData.setDataRequestListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops the loader and drops the listener before the fragment goes off screen, so no
        // result calls back into it while stopped.
        roomData.stopRequest();
        roomData.setDataRequestListener(null);
        super.onStop();
    }

    /**
     * 构造房间列表请求
     */
    protected RoomListRequest request(int start, int count) {
        RoomListRequest request = new RoomListRequest();

        request.setStart(start);
        request.setCount(count);
        request.setType(1);
        request.setUserId(0L);
        request.setCityId(cityId);
        request.setCatalogId(catalogInfo.getCatalogId());

        return request;
    }

    // True when nothing has loaded yet or at least 15000 ms have passed. For example, 14999 ms
    // since the last load gives false and 15000 ms gives true.
    public boolean shouldRefresh() {
        boolean duration = lastUpdateDate == null;
        if (!duration) {
            Date now = new Date();
            long durationTime = now.getTime() - lastUpdateDate.getTime();
            if (durationTime >= ROOM_REFRESH_TIME)
                duration = true;
            return duration;
        }
        return duration;

    }

    // Uses the manager this fragment belongs to, not its child manager, and commits allowing state
    // loss so a late callback can still switch screens.
    public void showLoadingFailedFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content_layout, failedFragment)
                .commitAllowingStateLoss();
    }

    public void showListFragment() {
        // getCount here counts rows, so it is zero only when no rooms are held; then a no-data
        // placeholder shows instead of the empty list.
        if (listAdapter != null && listAdapter.getCount() == 0) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            Fragment placeholder = ESloadingNoDataFragment.newInstance(getActivity()
                    .getString(R.string.es_no_dota), 0);

            transaction.replace(R.id.content_layout, placeholder);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
        }
    }

    public void showLoadingFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content_layout, new ESLoadingFragment())
                .commitAllowingStateLoss();
    }
}
