/*
 * Shows a paged list of red packets for one chat room and lets the user claim one from a row's
 * button. onCreateView reads the room id and creates a RedPacketDataSource that reports back to
 * this fragment. Each request carries a type code: 0 is the first load, 1 a refresh, 2 a load-more
 * and 3 a refresh without reloading. onDataLoadFinished uses that code to decide whether rows are
 * appended, replaced, or only the refresh time changes. pageIndex and lastUpdateDate are shared by
 * all these paths, and shouldRefresh allows a full reload only once the data is old enough.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.RedPacketListRequest;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.RedPacketDataSource;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTRedPacketInfo;
import com.daltanix.app.room.ChatRoom;
import com.daltanix.app.room.TTRedPacketDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTRedPacketFragment extends TTContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener
{
	// Page size; request offsets are counted in items, so page n starts at n * 10.
	private static final int COUNTPERPAGE = 10;
	// Age in milliseconds (15 seconds) after which shouldRefresh allows a full reload.
	public static final int ROOM_REFRESH_TIME = 15000;
	long roomId;
	// Zero-based index of the last page appended; load-more asks for pageIndex + 1.
	private volatile int pageIndex = 0;
	private RedPacketDataSource roomData = null;
	private ProgressHUD progressdialog;
	
	// Set only when a type 0 or type 1 load succeeds; null means nothing has loaded yet, so
	// shouldRefresh returns true.
	private Date lastUpdateDate = null;
	// Stays -1 until a claim button is tapped, then holds that packet's id for getPocketId.
	int mPocketId=-1;
	TTRedPacketInfo packetInfo;
	// onCreateView reads roomId back from these arguments, so the fragment must be created through
	// this method.
	public static TTRedPacketFragment newInstance(long id)
	{
		TTRedPacketFragment fragment = new TTRedPacketFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("roomId", id);
		fragment.setArguments(arguments);
		return fragment;
	}

	private TTRedPacketAdapter roomAdapter = new TTRedPacketAdapter();
	public TTRedPacketFragment()
	{
		setCatalogInfo(null);
	}

	@Override
	protected ObjectListAdapter getContentAdapter()
	{
		return roomAdapter;
	}

	// Request types: 0 = initial load, 1 = refresh, 2 = load more, 3 = refresh without reloading
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must be set before any request, because request copies roomId into every request.
		roomId = getArguments().getLong("roomId");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		roomData = new RedPacketDataSource(getActivity());
		roomData.setDataRequestListener(this);

		// With no data, the loading screen is shown and page 0 is requested as type 0. Otherwise
		// the list is shown and reloaded as type 1 only when the data is stale.
		if (roomData.isEmpty())
		{
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		}
		else
		{
			showListFragment();
			if (shouldRefresh())
			{
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}
	public int getPocketId(){
		return mPocketId;
	}
	public TTRedPacketInfo getPacketInfo(){
		return packetInfo;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (roomData != null)
			roomData.setDataRequestListener(this);
	}

	@Override
	public void onStop()
	{
		// Cancels any running request and detaches the listener; onStart reattaches the listener
		// but does not restart the request.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	@Override
	public void onDataLoadFinished(List data, int requestType)
	{
		SimpleDateFormat simpleFormatter = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (requestType)
		{
		case 0:
			listAdapter.appendToList(data);
			lastUpdateDate = new Date();
			showListFragment();
			break;
		// pageIndex only advances after a load-more succeeds, so a failed load-more retries the
		// same offset.
		case 2:
			listAdapter.appendToList(data);
			listFragment.finishLoadMore();
			pageIndex++;
			break;
		// A refresh discards the current rows and starts paging again from page 0.
		case 1:
			lastUpdateDate = new Date();
			String dateString = simpleFormatter.format(lastUpdateDate);
			listFragment.finishRefresh(dateString);
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(data);
			break;
		// lastUpdateDate is left unchanged, so the 15-second age is still measured from the last
		// real load.
		case 3:
			String refreshDateStr = simpleFormatter.format(new Date());
			listFragment.finishRefresh(refreshDateStr);
		}

	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType)
	{
		// Only a failed first load (0) swaps in the failure screen. Failed refreshes (1) and
		// load-mores (2) close their indicator and leave the current view in place.
		switch (requestType)
		{
		case 0:
			showLoadingFailedFragment();
			break;
		case 1:
		case 2:
			// The last successful update time is passed so the indicator can keep showing it.
			listFragment.finishFailedLoad(requestType, lastUpdateDate);
			break;
		}

	}

	// index is an item offset, not a page number; the user id comes from AppSettings at call time.
	protected RedPacketListRequest request(int index, int count)
	{
		RedPacketListRequest request = new RedPacketListRequest();
		request.setUserId(AppSettings.getInstance().getUserId());
		request.setIndex(index);
		request.setCount(count);
		request.setRoomId(roomId);
		return request;
	}

	@Override
	public void onListViewLoaded()
	{
		// No time label is shown until a first load or a refresh has succeeded.
		if (lastUpdateDate != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateString = sdf.format(lastUpdateDate);
			listFragment.setRefreshTime(dateString);
		}

	}

	@Override
	public void onLoadMore()
	{
		// If the adapter holds fewer rows than the source's total, the next page is requested. For
		// example, with a total of 25, 20 rows shown and pageIndex 1, the request starts at offset
		// 20. Otherwise the indicator is simply closed.
		if (this.listAdapter.getCount() < roomData.getTotalData())
		{
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		}
		else
		{
			listFragment.finishLoadMore();
		}

	}

	@Override
	public void onListViewItemClicked(int containerPosition)
	{
		// The list's first row is its pull-to-refresh header.
		Intent intent = new Intent(getActivity(), TTRedPacketDetailActivity.class);
		// containerPosition 1 maps to adapter item 0.
		intent.putExtra("packetInfo", (TTRedPacketInfo) listAdapter.getItem(containerPosition - 1));
		startActivity(intent);
	}

	@Override
	public void onRefresh()
	{
		
		// Stops any running request first, so its result cannot land after this refresh.
		roomData.stopRequest();
		int refreshType = 3;
		if (shouldRefresh())
		{
			refreshType = 1;
			pageIndex = 0;
		}
		// This always asks for the first page at offset 0. Type 3 is
		// used while the data is still fresh: the list is kept as it is and only the refresh time
		// is updated.
		roomData.asyncRequestData(refreshType, request(0, COUNTPERPAGE));

	}

	@Override
	public void showListFragment()
	{
		try
		{
			// An empty adapter shows the no-data screen in place of the list.
			if (roomAdapter != null && roomAdapter.getCount() == 0)
			{
				getActivity().getString(R.string.es_record_of_viewing);
				getFragmentManager().beginTransaction().replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(null, 1)).commitAllowingStateLoss();
			}
			else
				getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void showLoadingFragment()
	{
		try
		{
			getFragmentManager().beginTransaction().replace(R.id.content_layout, ESLoadingFragment.newInstance()).commitAllowingStateLoss();
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void showLoadingFailedFragment()
	{
		getFragmentManager().beginTransaction().replace(R.id.content_layout, failedFragment).commitAllowingStateLoss();
	}

	// Returns true if nothing has loaded yet or at least 15000 ms have passed since the last load.
	// For example, a load 10 seconds ago gives false, and a pull-to-refresh then becomes type 3.
	public boolean shouldRefresh()
	{
		boolean flag = false;
		if (lastUpdateDate == null)
			flag = true;
		else
		{
			long diff = new Date().getTime() - lastUpdateDate.getTime();
			if (diff >= ROOM_REFRESH_TIME)
				flag = true;
		}
		return flag;
	}

	// Binds TTRedPacketInfo rows to the item layout and reuses row views through
	// ESRedPacketViewHolder.
	class TTRedPacketAdapter extends ObjectListAdapter
	{
		protected static final int CHAT_ROOM = 2;

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			final TTRedPacketInfo Info = (TTRedPacketInfo) mList.get(position);
			ESRedPacketViewHolder mholder;
			// A new row view is inflated only when no recycled one is passed in; its holder is
			// kept in the view tag.
			if (view == null)
			{
				mholder = new ESRedPacketViewHolder();
				view = TTRedPacketFragment.this.layoutInflater.inflate(R.layout.tt_packet_item, null);
				mholder.headerView = ((ImageView) view.findViewById(R.id.tt_user_icon));
				mholder.nickname = ((TextView) view.findViewById(R.id.tt_red_packet_info));
				mholder.time = ((TextView) view.findViewById(R.id.tt_red_packet_time));
				mholder.getPacketImage = ((ImageView) view.findViewById(R.id.tt_get_red_packet));
				mholder.userid = ((TextView) view.findViewById(R.id.tt_red_packet_nickname));
				view.setTag(mholder);
			}
			else
			{
				mholder = (ESRedPacketViewHolder) view.getTag();
			}
			ImageLoader.getInstance().displayImage(Info.getIcon(),mholder.headerView, AppSettings.getInstance().getImageOptions());
			// The row's current packet is stored on the button, so the click handler claims the
			// packet bound last, even in a recycled view.
			mholder.getPacketImage.setTag(Info);
			mholder.userid.setText(String.valueOf(Info.getUserId()));
			mholder.nickname.setText(Info.getNickName());
			// The time text is set only when the packet carries a nonzero time.
			if(Info.getTime()!=0)
				mholder.time.setText(DateFormat.format("MM-dd kk:mm", Info.getTime()).toString());
			
			mholder.getPacketImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Works only while a ChatRoom instance exists. It shows the progress
						// dialog and records the packet for getPocketId and getPacketInfo. It then
						// sends the claim with the room, the sender, the room name, the packet id,
						// the local user's id and both nicknames.
						if(ChatRoom.getInstance()!=null){
							showLoadingView();
							TTRedPacketInfo info=(TTRedPacketInfo) v.getTag();
							mPocketId=info.getPacketId();
							packetInfo=info;
							ChatRoom.getInstance().sendChaiRedpacket(roomId, info.getUserId(), ChatRoom.getInstance().getRoomInfo().getName(), info.getPacketId(), AppSettings.getInstance().getUserId(), info.getNickName(),AppSettings.getInstance().getMeInfo().getNickname());
						}
					} catch (Exception e) {
					}
					
				}
			});
			return view;
		}
	}
	static class ESRedPacketViewHolder
	{
		ImageView headerView;
		TextView nickname;
		TextView time;
		ImageView getPacketImage;
		public TextView userid;
	}
	public void showLoadingView()
	{
		// Cancelling this dialog finishes the hosting activity.
		progressdialog = ProgressHUD.show(getActivity(), getString(R.string.es_start_logining_chatroom), true, true, false, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				getActivity().finish();
			}
		});

	}
	public void hideLoadingView()
	{
		// Nothing is hidden if showLoadingView was never called.
		if (progressdialog != null)
		{
			
			progressdialog.hide();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
