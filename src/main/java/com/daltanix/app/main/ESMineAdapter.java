/*
 * Fills an expandable list with four groups of user entries, keyed 0 to 3, each loaded page by
 * page from its own asynchronous HTTP list request. The constructor seeds groupMap and childMap,
 * then refreshData fires all four page-1 requests. Each onReceive handler parses its reply,
 * updates that group's paging info, and then replaces or extends the group's child list before
 * notifying the list. Drawing the last row of a group can trigger loadMore for the next page. The
 * accept, reject and delete buttons post friend requests whose replies reload both friend groups.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.data.request.AttentionListRequest;
import com.daltanix.app.data.request.FansListRequest;
import com.daltanix.app.http.request.FriendListRequest;
import com.daltanix.app.http.request.AcceptFriendRequest;
import com.daltanix.app.http.request.DeleteFriendRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in two maps keyed by group position 0 to 3: groupMap holds each group's
 * header and paging info, and childMap holds its ArrayList of TTUserRoomInfo rows.
 */
@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public class ESMineAdapter extends BaseExpandableListAdapter {

	private ProgressHUD progressdialog;
	// The four ready flags are cleared by refreshData, and each is set by the handler for one
	// list. bDataReady needs all four, so the HUD opened by refreshData stays up until the last of
	// the four first replies arrives.
	private boolean mbNewFriendsDataReady = false;
	private boolean mbFriendsDataReady = false;
	private boolean mbFansDataReady = false;
	private boolean mbAttentionDataReady = false;
	// A value stays null until that group's first reply arrives; getChildrenCount reports a null
	// list as zero rows.
	private Map childMap = new HashMap();
	// getGroupCount returns this map's size, so the four entries put by InitGroupInfo make four
	// groups.
	private Map groupMap = new HashMap();
	// While true, getGroupView expands the group titled with the new-friends string each time its
	// header is drawn.
	private boolean mbShowNewFriends = false;
	private final static int COUNTPERPAGE = 15;
	Context context;
	private ESMineActivity mMineActivity;

	// InitGroupInfo must run before refreshData, because the reply handlers read the groupMap
	// entries it creates. The context must be an ESMineActivity, since it is cast to that type
	// here and to Activity elsewhere.
	public ESMineAdapter(Context context) 
	{
		this.context = context;

		InitGroupInfo();
		refreshData();
		mMineActivity = (ESMineActivity) context;
	}

	// The key order fixes the routing: group 0 takes friend replies with status 1, group 1 takes
	// status 0, group 2 takes fans and group 3 takes attention.
	private void InitGroupInfo() 
	{
		MyGroupItemInfo groupitem = new MyGroupItemInfo();
		groupitem.itemName = context.getResources().getString(R.string.es_my_friends);
		groupitem.itemCount = 0;

		groupMap.put(0, groupitem);
		childMap.put(0, null);

		MyGroupItemInfo groupitem1 = new MyGroupItemInfo();
		groupitem1.itemName = context.getResources().getString(R.string.es_my_new_friends);
		groupitem1.itemCount = 0;

		groupMap.put(1, groupitem1);
		childMap.put(1, null);

		MyGroupItemInfo groupitem2 = new MyGroupItemInfo();
		groupitem2.itemName = context.getResources().getString(R.string.es_my_fans);
		groupitem2.itemCount = 0;

		groupMap.put(2, groupitem2);
		childMap.put(2, null);

		MyGroupItemInfo groupitem3 = new MyGroupItemInfo();
		groupitem3.itemName = context.getResources().getString(R.string.es_my_attention);
		groupitem3.itemCount = 0;

		groupMap.put(3, groupitem3);
		childMap.put(3, null);
	}

	// 删除好友
	private void deleteFriendItem(TTUserRoomInfo roomInfo, int currentGroupIndex) 
	{
		// This runs only after the server accepts a delete. It drops the row whose userId matches
		// and lowers the header count by one, so the header number follows the list without
		// waiting for the reload.
		ArrayList list = (ArrayList) childMap.get(currentGroupIndex);
		for (int i = 0; i < list.size(); i++) 
		{
			if (((TTUserRoomInfo) list.get(i)).getUserId() == roomInfo.getUserId()) 
			{
				list.remove(i);
				childMap.put(currentGroupIndex, list);
				((MyGroupItemInfo) groupMap.get(currentGroupIndex)).itemCount--;
				notifyDataSetChanged();
			}
		}
	}

	// Fills group 2. A null reply or a nonzero tag leaves pageTotal and itemCount at 0 with no
	// rows: on page 1 that empties the group, and on a later page nothing is appended. Clearing
	// loading lets loadMore ask again. For example, a page-2 reply with 15 rows extends the
	// existing list from 15 to 30.
	final void onReceiveMyFansMsg(JSONObject response, int curPage) 
	{
		mbFansDataReady = true;
		if (bDataReady()) 
		{
			hideLoadingView();
		}
		int pageTotal = 0;
		int roomTotal = 0;
		ArrayList<TTUserRoomInfo> nodes = new ArrayList<TTUserRoomInfo>();
		if (response != null && ResponseHelper.getTag(response) == 0) 
		{
			pageTotal = JsonResponseParser.parsePageTotal(response);
			roomTotal = JsonResponseParser.parseRoomTotal(response);
			nodes = JsonResponseParser.parseRoomList(response);
		}

		MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(2);
		groupitem.pageTotal = pageTotal;
		groupitem.itemCount = roomTotal;
		groupitem.loading = false;
		groupitem.itemName = context.getResources().getString(R.string.es_my_fans);
		groupMap.put(2, groupitem);

		if (curPage == 1) 
		{
			childMap.put(2, nodes);
		} 
		else 
		{
			ArrayList list = (ArrayList) childMap.get(2);
			list.addAll(nodes);
			childMap.put(2, list);
		}

		notifyDataSetChanged();
	}

	// Does nothing when no user is logged in. The passed view is the tapped button, which the
	// handler relabels on success. Reply text that is not JSON reaches the handler as null and is
	// reported as a failure.
	final void postAcceptFriendRequest(final TTUserRoomInfo roomInfo, final View view) 
	{
		AcceptFriendRequest request = new AcceptFriendRequest();
		if (AppSettings.getInstance().isLoggedIn()) 
		{
			request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			request.setAction(1);
			request.setToken(AppSettings.getInstance().getMeInfo().getToken());
			request.setFriendId(roomInfo.getUserId());

			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			showLoadingView(context.getString(R.string.es_accepting));
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() 
			{
				@Override
				public void textLoaded(String result) 
				{
					try 
					{
						JSONObject json = new JSONObject(result);
						onReceiveAcceptFriendsUrlMsg(json, view);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						onReceiveAcceptFriendsUrlMsg(null, view);
					}
				}
			});
		}
	}

	// currentGroupIndex is the group in which the row was drawn; on success the row is removed
	// from that group's list.
	final void postDeleteFriendRequest(final TTUserRoomInfo roomInfo, final View view, final int currentGroupIndex) 
	{
		DeleteFriendRequest request = new DeleteFriendRequest();
		if (AppSettings.getInstance().isLoggedIn()) 
		{
			request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			request.setToken(AppSettings.getInstance().getMeInfo().getToken());
			request.setFriendId(roomInfo.getUserId());

			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(
					context, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			showLoadingView(context.getString(R.string.es_photo_operation_deleting));
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

				@Override
				public void textLoaded(String result) {
					try {
						JSONObject json = new JSONObject(result);
						onReceiveDeleteUrlMsg(json, roomInfo, currentGroupIndex);
					} catch (JSONException e) {
						e.printStackTrace();
						onReceiveDeleteUrlMsg(null, roomInfo, currentGroupIndex);
					}
				}
			});
		}
	}

	// Unlike the fans and friends requests, this one sets no token. Reply text that is not JSON is
	// passed on as null, so the handler still marks group 3 ready and not loading.
	private void postMyAttentionRequestData(final int curPage) 
	{
		AttentionListRequest request = new AttentionListRequest();
		request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		request.setPageIndex(curPage);

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String result) {
				try {
					JSONObject json = new JSONObject(result);
					onReceiveMyAttentionMsg(json, curPage);
				} catch (JSONException e) {
					e.printStackTrace();
					onReceiveMyAttentionMsg(null, curPage);
				}
			}
		});
	}

	// The token comes from AppSettings.getToken, not from the token on getMeInfo used by the
	// accept and delete requests.
	private void postMyFansRequestData(final int curPage) 
	{
		FansListRequest request = new FansListRequest();
		request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		request.setToken(AppSettings.getInstance().getToken());
		request.setPageIndex(curPage);

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() 
		{
			@Override
			public void textLoaded(String result) 
			{
				try 
				{
					JSONObject json = new JSONObject(result);
					onReceiveMyFansMsg(json, curPage);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
					onReceiveMyFansMsg(null, curPage);
				}
			}
		});
	}

	// status picks the target group in onReceiveMyFriendsUrlMsg: 1 fills group 0, and any other
	// value fills group 1. The parameter is copied into a final local so the anonymous callback
	// can capture it.
	private void postMyFriendsRequestData(int status, final int curPage) 
	{
			final int fStatus = status;
			FriendListRequest request = new FriendListRequest();
			request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			request.setPage(curPage);
			request.setToken(AppSettings.getInstance().getToken());
			request.setStatus(status);

			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(
					context, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
				@Override
				public void textLoaded(String result) {
					try {
						JSONObject json = new JSONObject(result);
						onReceiveMyFriendsUrlMsg(json, fStatus, curPage);
					} catch (JSONException e) {
						e.printStackTrace();
						onReceiveMyFriendsUrlMsg(null, fStatus, curPage);
					}
				}
			});
	}

	// Resets both friend groups to page 1 and reloads their first pages; page-1 replies replace
	// the lists instead of appending. The ready flags stay set, so the HUD is closed on each
	// reply.
	private void refreshFriendData() 
	{
		MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(0);
		groupitem.curPage = 1;
		groupMap.put(0, groupitem);

		MyGroupItemInfo groupitem1 = (MyGroupItemInfo) groupMap.get(1);
		groupitem1.curPage = 1;
		groupMap.put(1, groupitem1);

		postMyFriendsRequestData(0, 1);
		postMyFriendsRequestData(1, 1);
	}

	// Becomes true only after each of the four lists has had at least one reply since the last
	// refreshData.
	public boolean bDataReady() 
	{
		return mbFriendsDataReady && mbNewFriendsDataReady && mbFansDataReady && mbAttentionDataReady;
	}

	// Returns true when the group has no rows or childIndex is its last row. For example, with 15
	// rows, childIndex 14 gives true and 13 gives false.
	public boolean bLastItemGroup(int groupIndex, int childIndex) 
	{
		ArrayList list = (ArrayList) childMap.get(groupIndex);
		if (list.size() == 0 || list == null) 
		{
			return true; // list 为空
		}
		if (childIndex == list.size() - 1) 
		{
			return true; // 最后一个item
		}
		return false; // 不是最后一个item
	}

	// For example, curPage 1 with pageTotal 3 gives true. After a failed reply, pageTotal is 0, so
	// nothing more is requested.
	public boolean bLoadMore(int groupIndex) 
	{
		MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(groupIndex);
		if (groupitem.curPage < groupitem.pageTotal) 
		{
			return true; // 还有下一页
		}
		return false; // 没有更多了
	}

	@Override
	public TTUserRoomInfo getChild(int groupPosition, int childPosition) 
	{
		ArrayList list = (ArrayList) childMap.get(groupPosition);
		return (TTUserRoomInfo) list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are only the row position, so the same row gets a different id if rows before it are
		// removed.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// Each call inflates a new row and ignores convertView. The branch is chosen by comparing
		// the group title with string resources, so the titles kept in groupMap must match those
		// strings; the reply handlers reset them to the same strings.
		ESMineRoomHolder roomHolder = new ESMineRoomHolder();
		final TTUserRoomInfo roomInfo = getChild(groupPosition, childPosition);
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.es_mine_list_item, null);
		roomHolder.headerView = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
		roomHolder.nickname = (TextView)convertView.findViewById(R.id.tv_hoster_name);
		roomHolder.actorView = (ImageView)convertView.findViewById(R.id.es_actor_level);
		roomHolder.richView = (ImageView)convertView.findViewById(R.id.es_rich_level);
		roomHolder.luckyIdView = (ImageView)convertView.findViewById(R.id.es_luckyid_icon);
		roomHolder.addFriendButton = (TextView)convertView.findViewById(R.id.add_friend);
		roomHolder.memberText = (TextView)convertView.findViewById(R.id.es_luckyid_text);
		roomHolder.rejectText = (TextView)convertView.findViewById(R.id.es_reject);
		roomHolder.memberText.setVisibility(View.GONE);
		// The row's entry is stored as a tag so the click listeners read it back from the tapped
		// view.
		roomHolder.addFriendButton.setTag(roomInfo);
		roomHolder.rejectText.setTag(roomInfo);
		roomHolder.addFriendButton.setVisibility(View.GONE);
		if (getGroup(groupPosition).itemName.equals(context.getString(R.string.es_my_friends))) 
		{
			// The nickname is set unless both the nickname is empty and userId is 0; in that case
			// the freshly inflated row keeps the layout's text.
			if (! (roomInfo.getNickname().length() == 0 && roomInfo.getUserId() == 0)) 
			{
				roomHolder.nickname.setText(roomInfo.getNickname());
			}
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), roomHolder.headerView, AppSettings.getInstance().getImageOptions());
			roomHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
			roomHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(roomInfo.getRichLevel()));
			roomHolder.addFriendButton.setTag(roomInfo);
			convertView.setTag(roomInfo);
			roomHolder.addFriendButton.setVisibility(View.VISIBLE);
			roomHolder.addFriendButton.setText(context.getString(R.string.es_photo_operation_delete));
			roomHolder.addFriendButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					TTUserRoomInfo roomInfo = (TTUserRoomInfo)v.getTag();
					// groupPosition is captured, so a successful delete removes the row from the
					// group in which it was drawn.
					postDeleteFriendRequest(roomInfo, v, groupPosition);
				}
			});

		} 
		else if (getGroup(groupPosition).itemName.equals(context.getString(R.string.es_my_new_friends))) 
		{
			if (! (roomInfo.getNickname().length() == 0 && roomInfo.getUserId() == 0)) 
			{
				roomHolder.nickname.setText(roomInfo.getNickname());
			}
			// Reject sends the same delete request as the friends group, with this group's index,
			// so success removes the row from group 1.
			roomHolder.rejectText.setVisibility(View.VISIBLE);
			roomHolder.rejectText.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					TTUserRoomInfo roomInfo = (TTUserRoomInfo)v.getTag();
					postDeleteFriendRequest(roomInfo, v, groupPosition);
				}
			});

			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), roomHolder.headerView, AppSettings.getInstance().getAvatarOptions());
			roomHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
			roomHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(roomInfo.getRichLevel()));
			roomHolder.addFriendButton.setTag(roomInfo);
			convertView.setTag(roomInfo);
			roomHolder.addFriendButton.setVisibility(View.VISIBLE);
			roomHolder.addFriendButton.setText(context.getString(R.string.es_accept));
			// The accept button itself is passed along so the reply handler can change its text.
			roomHolder.addFriendButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					TTUserRoomInfo roomInfo = (TTUserRoomInfo)v.getTag();
					postAcceptFriendRequest(roomInfo, v);
				}
			});
		} 
		else if (getGroup(groupPosition).itemName.equals(context.getString(R.string.es_chat_room_mine))) 
		{
			roomHolder.actorView.setVisibility(View.GONE);
			roomHolder.richView.setVisibility(View.GONE);
			roomHolder.headerView.setImageResource(R.drawable.es_mine_chat);
			// The title is the chat-room string followed by the room id in brackets.
			String roomname = String.format("%s(%d)", context.getString(R.string.es_chat_room), roomInfo.getRoomId());
			roomHolder.nickname.setText(roomname);
			roomHolder.memberText.setVisibility(View.VISIBLE);
			roomHolder.memberText.setText(getMemberString(roomInfo));
		} 
		else 
		{

			if (! (roomInfo.getNickname().length() == 0 && roomInfo.getUserId() == 0)) 
			{
				roomHolder.nickname.setText(roomInfo.getNickname());
			}
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), roomHolder.headerView, AppSettings.getInstance().getAvatarOptions());
			roomHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
			roomHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(roomInfo.getRichLevel()));
			roomHolder.addFriendButton.setTag(roomInfo);
			convertView.setTag(roomInfo);
		}
		// Drawing a row may start the next page's request when it is the group's last row and more
		// pages remain.
		loadMore(groupPosition, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		ArrayList list = (ArrayList) childMap.get(groupPosition);
		if (list != null) 
		{
			return list.size();
		}
		return 0;
	}

	@Override
	public MyGroupItemInfo getGroup(int groupPosition) 
	{
		return (MyGroupItemInfo) groupMap.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return groupMap.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ESMineGrouppRoomHolder roomholder = new ESMineGrouppRoomHolder();

		MyGroupItemInfo groupitem = getGroup(groupPosition);
		// Unlike child rows, group headers reuse convertView when one is given.
		if (convertView == null)
		{
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.es_mine_group_item, null);
		}

		ESMineGrouppRoomHolder holder = new ESMineGrouppRoomHolder();
		holder.groupName = (TextView)convertView.findViewById(R.id.group_name);
		holder.itemCount = (TextView)convertView.findViewById(R.id.group_count);
		holder.groupName.setText(groupitem.itemName);
		// The header shows the server total, such as "(12)", not the number of rows loaded so far.
		String strNum = String.format("(%d)", groupitem.itemCount);
		holder.itemCount.setText(strNum);
		// 展开我的新朋友
		if (groupitem.itemName.equals(context.getResources().getString(R.string.es_my_new_friends)) && mbShowNewFriends) 
		{
			// The group is expanded through the hosting activity's list each time this header is
			// drawn, until setShowNewfriends(false) is called.
			mMineActivity.getExpandableListView().expandGroup(groupPosition);
		}

		return convertView;
	}

	// Joins the nicknames of the room's users with "、" and appends their count. For example, users
	// A and B give "A、B (2)".
	public String getMemberString(TTUserRoomInfo roomInfo) 
	{
		String strName = null;
		for (int i = 0; i < roomInfo.getUserInfoArray().size(); i++) 
		{
			if (strName == null) 
			{
				strName = ((TTUserInfo) roomInfo.getUserInfoArray().get(i)).getNickname();
			} 
			else 
			{
				strName = String.format("%s、%s", strName, ((TTUserInfo) roomInfo.getUserInfoArray().get(i)).getNickname());
			}
		}
		strName = String.format("%s (%d)", strName, roomInfo.getUserInfoArray().size());
		return strName;
	}

	// Builds a plain text row 100 pixels high. Child rows are indented 60 pixels; group rows are
	// bold and indented 40.
	public TextView getTextView(boolean child) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 100);
		TextView textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.rgb(0, 0, 0));
		textView.setLayoutParams(lp);
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL
				| android.view.Gravity.LEFT);
		if (child == true) 
		{
			textView.setPadding(60, 0, 0, 0);
		} 
		else 
		{
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setPadding(40, 0, 0, 0);
		}
		return textView;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	// Does nothing when no HUD has been shown yet.
	public void hideLoadingView() 
	{
		if (progressdialog != null) 
		{
			progressdialog.hide();
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

	// All three checks must pass. loading is set before the request goes out, so rows redrawn
	// before the reply cannot send a second request for the same page. For example, group 2 with
	// curPage 1 and pageTotal 3, when its last row is drawn, moves to curPage 2 and posts fans
	// page 2.
	public void loadMore(int groupPosition, int childPosition) 
	{
		if (bLastItemGroup(groupPosition, childPosition)
				&& bLoadMore(groupPosition)
				&& !((MyGroupItemInfo) groupMap.get(groupPosition)).loading) 
		{
			MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(groupPosition);
			groupitem.curPage++;
			groupitem.loading = true;
			groupMap.put(groupPosition, groupitem);

			showLoadingView(context.getString(R.string.xlistview_header_hint_loading));
			switch (groupPosition) 
			{
			// Groups 0 and 1 map to friend status 1 and 0, matching the routing in
			// onReceiveMyFriendsUrlMsg.
			case 0:
				postMyFriendsRequestData(1, groupitem.curPage);
				break;
			case 1:
				postMyFriendsRequestData(0, groupitem.curPage);
				break;
			case 2:
				postMyFansRequestData(groupitem.curPage);
				break;
			case 3:
				postMyAttentionRequestData(groupitem.curPage);
				break;
			default:
				break;
			}
		}
	}

	// Tag 0 relabels the tapped button, tag 301005 goes to CommonUtils.tokenChanged, and any other
	// outcome, including a null reply, shows a toast. The friend groups are reloaded whatever the
	// outcome.
	protected void onReceiveAcceptFriendsUrlMsg(JSONObject response, View view) 
	{
		if (bDataReady()) 
		{
			hideLoadingView();
		}

		if (null != response) 
		{
			int tag = ResponseHelper.getTag(response);
			if (tag == 0) 
			{
				TextView v = (TextView) view;
				v.setText(context.getString(R.string.es_accepted));
			} 
			else if (tag == 301005) 
			{
				CommonUtils.tokenChanged(context, null);
			} 
			else 
			{
				Toast.makeText(context, R.string.es_accept_failed, Toast.LENGTH_LONG).show();
			}
		} 
		else 
		{
			Toast.makeText(context, R.string.es_accept_failed, Toast.LENGTH_LONG).show();
		}

		refreshFriendData();
	}

	// On tag 0 the row is removed locally before the reload, so the list updates even before the
	// friend pages return.
	protected void onReceiveDeleteUrlMsg(JSONObject response, TTUserRoomInfo roomInfo, int currentGroupIndex) {
		if (bDataReady()) {
			hideLoadingView();
		}

		if (null != response) {
			int tag = ResponseHelper.getTag(response);
			if (tag == 0) {
				deleteFriendItem(roomInfo, currentGroupIndex);
			} else if (tag == 301005) {
				CommonUtils.tokenChanged(context, null);
			} else {
				Toast.makeText(context, R.string.es_photo_operation_delete_failed, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context,
					R.string.es_photo_operation_delete_failed,
					Toast.LENGTH_LONG).show();
		}
		refreshFriendData();
	}

	// Fills group 3 in the same way as the fans handler: a failed reply leaves count and pages at
	// 0, and a later page is appended to the existing list.
	protected void onReceiveMyAttentionMsg(JSONObject response, int curPage) {
		mbAttentionDataReady = true;
		if (bDataReady()) {
			hideLoadingView();
		}
		int pageTotal = 0, roomTotal = 0;
		ArrayList<TTUserRoomInfo> nodes = new ArrayList<TTUserRoomInfo>();
		if (response != null && ResponseHelper.getTag(response) == 0) {
			pageTotal = JsonResponseParser.parsePageTotal(response);
			roomTotal = JsonResponseParser.parseRoomTotal(response);
			nodes = JsonResponseParser.parseRoomList(response);
		}

		MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(3);
		groupitem.pageTotal = pageTotal;
		groupitem.itemCount = roomTotal;
		groupitem.loading = false;
		groupitem.itemName = context.getResources().getString(
				R.string.es_my_attention);
		groupMap.put(3, groupitem);

		if (curPage == 1) {
			childMap.put(3, nodes);
		} else {
			ArrayList list = (ArrayList) childMap.get(3);
			list.addAll(nodes);
			childMap.put(3, list);
		}

		notifyDataSetChanged();
	}

	// The ready flag and the target group both follow status: 1 goes to group 0 and
	// mbFriendsDataReady, and anything else goes to group 1 and mbNewFriendsDataReady.
	protected void onReceiveMyFriendsUrlMsg(JSONObject response, int status, int curPage)
	{
		if (status == 1)
		{
			mbFriendsDataReady = true;
		} 
		else
		{
			mbNewFriendsDataReady = true;
		}
		if (bDataReady())
		{
			hideLoadingView();
		}
		int pageTotal = 0, roomTotal = 0;
		ArrayList<TTUserRoomInfo> nodes = new ArrayList<TTUserRoomInfo>();
		if (response != null && ResponseHelper.getTag(response) == 0) 
		{
			pageTotal = JsonResponseParser.parsePageTotal(response);
			roomTotal = JsonResponseParser.parseRoomTotal(response);
			nodes = JsonResponseParser.parseRoomList(response);
		}

		if (status == 1)
		{
			MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(0);
			groupitem.pageTotal = pageTotal;
			groupitem.itemCount = roomTotal;
			groupitem.loading = false;
			groupitem.itemName = context.getResources().getString(R.string.es_my_friends);
			groupMap.put(0, groupitem);

			if (curPage == 1)
			{
				childMap.put(0, nodes);
			} 
			else
			{
				ArrayList list = (ArrayList) childMap.get(0);
				list.addAll(nodes);
				childMap.put(0, list);
			}

			notifyDataSetChanged();
		} 
		else
		{
			MyGroupItemInfo groupitem = (MyGroupItemInfo) groupMap.get(1);
			groupitem.pageTotal = pageTotal;
			groupitem.itemCount = roomTotal;
			groupitem.loading = false;
			groupitem.itemName = context.getResources().getString(R.string.es_my_new_friends);
			groupMap.put(1, groupitem);

			if (curPage == 1) 
			{
				childMap.put(1, nodes);
			} 
			else 
			{
				ArrayList list = (ArrayList) childMap.get(1);
				list.addAll(nodes);
				childMap.put(1, list);
			}
			notifyDataSetChanged();
		}
	}

	// The flags are cleared before the HUD opens and the four requests start. The replies may
	// arrive in any order, and each page-1 reply replaces its group's list.
	public void refreshData() 
	{
		mbNewFriendsDataReady = false;
		mbFansDataReady = false;
		mbAttentionDataReady = false;
		mbFriendsDataReady = false;

		showLoadingView(context.getString(R.string.xlistview_header_hint_loading));
		postMyFriendsRequestData(0, 1);
		postMyFriendsRequestData(1, 1);
		postMyFansRequestData(1);
		postMyAttentionRequestData(1);
	}

	// A replacement map must keep keys 0 to 3 with ArrayList values, since the handlers cast and
	// extend them by those keys.
	public void setChildInfo(Map childInfo) {
		this.childMap = childInfo;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	// A replacement map must keep MyGroupItemInfo values under keys 0 to 3, because the handlers
	// and loadMore read those entries without null checks.
	public void setGroupInfo(Map groupInfo) {
		this.groupMap = groupInfo;
	}

	public void setShowNewfriends(boolean bShow) {
		mbShowNewFriends = bShow;
	}

	// Each call closes any HUD still showing before opening a new one, so hideLoadingView closes
	// the only one. Cancelling the HUD finishes the hosting activity.
	public void showLoadingView(String message) {
		// progressdialog is written only here, so hideLoadingView always acts on the latest HUD.
		hideLoadingView();
		progressdialog = ProgressHUD.show(context, message, true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						((Activity) context).finish();
					}
				});
	}

	// Holds the views of one child row while getChildView fills it.
	class ESMineRoomHolder 
	{
		ImageView headerView;
		TextView nickname;
		ImageView actorView;
		ImageView richView;
		ImageView luckyIdView;
		TextView addFriendButton;
		TextView luckIdText;
		TextView memberText;
		TextView rejectText;
	}

	class ESMineGrouppRoomHolder 
	{
		TextView groupName;
		TextView itemCount;
	}

	// curPage starts at 1 to match the first request. pageTotal stays 0 until a reply sets it, and
	// until then bLoadMore gives false.
	public static class MyGroupItemInfo 
	{
		public String itemName;
		public int itemCount = 0;
		public int pageTotal = 0;
		public int curPage = 1;
		public boolean loading = false;
	}

}
