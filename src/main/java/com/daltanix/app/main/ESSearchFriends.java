/*
 * Runs a user search screen: the activity holds a search box with a clear button, and a nested
 * fragment loads results through ESSearchData and lists them with an add-friend button per row.
 * Each query is a SearchRequest filled from the activity's fuzzyString, searchType and mtag
 * fields. Every load carries a request type that decides how the result is applied: 0 is the first
 * load and fills the list, 1 is a refresh that replaces the list, and 3 only updates the refresh
 * time. Tapping a row opens the user's own name card or another user's card. The add button posts
 * a friend request and updates its label from the reply tag.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonParser;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.request.AddFriendRequest;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.request.SearchRequest;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ESSearchFriends extends Activity {
	
	public static int SEARCH_PEOPLE = 0; // 搜人
	public static int SEARCH_CORNER = 3; // 搜角落
	public static int SEARCH_ALL = -1; // 全部

	EditText editView;
	ImageView clearView;
	Context context;
	/**
	 * onCreate replaces this empty list with the list passed in the launching intent.
	 */
	private ArrayList friendsList = new ArrayList();
	String fuzzyString;
	/**
	 * The default of -1 is the same value as SEARCH_ALL. The fragment copies it into every
	 * SearchRequest.
	 */
	int searchType = -1; // 搜索类型
	/**
	 * Sent as the request tag in every search.
	 */
	public int mtag = 0;
	private ESSearchFragment searchFragment;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		// The launching intent must carry extras, because getExtras() returns null without them
		// and this line would then throw.
		friendsList = (ArrayList) getIntent().getExtras().getSerializable("friendsList");
		setContentView(R.layout.es_search_friends);
		
		TextView title = (TextView)findViewById(R.id.es_title_text);
		title.setText(R.string.search);
		
		editView = (EditText)findViewById(R.id.search_edit);
		editView.addTextChangedListener(new ESTextWatcher(this));

		clearView = (ImageView)findViewById(R.id.search_clear);
		
		// The search-id string fills the placeholder in the hint template.
		String hintString= String.format(getString(R.string.es_search_hint), getString(R.string.es_search_id));
		
	    editView.setHint(hintString);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Always returns null, so the text watcher's call gets nothing back.
	 */
	public ArrayList getSearchFriendsList(String userNames){
		return null;
	}
	
	public void onBackClick(View v){
		finish();
	}

	/**
	 * Loader whose requestData posts the request's JSON to its URL and parses the reply as a room
	 * list.
	 */
	public static class ESSearchData extends AsyncDataLoader {

		final ESSearchFriends activity;

		public ESSearchData(ESSearchFriends searchFriendsActivity, Context context) {
			super(context);
			this.activity = searchFriendsActivity;
		}

		@Override
		protected List requestData(ApiRequest request){
			String resultString = MyHttpClient.executePost(context, request.getUrl(), request.getPostJson());
			List results = null;
			// A null or empty reply gives a null list instead of an empty one.
			if (resultString != null && !resultString.isEmpty()) {
				results = JsonParser.parseRoomList(resultString);
			}else{
				results = null;
			}

			return results;
		}
	}

	/**
	 * 站内搜
	 *
	 */
	@SuppressLint({"ValidFragment", "SimpleDateFormat"})
	public static class ESSearchFragment extends TTContentFragment  implements DataLoadListener, ESListFragmentListener{

		// Results older than this many milliseconds (60 s) count as stale for shouldRefresh.
		public static final int ENGLISHCORNER_REFRESH_TIME = 60 * 1000;// 刷新时间
		private Date lastUpdateDate = null;
		final ESSearchFriends activity;
		private static final int COUNTPERPAGE = 10;
		// Only ever reset to 0 here. It is passed to request() but never advanced.
		private volatile int pageIndex = 0;

		private ESSearchData searchData;

		private ESSearchAdapter searchAdapter = new ESSearchAdapter(this) ;

		// One request object is shared by all loads, so each request() call overwrites its fields
		// before returning it.
		SearchRequest searchRequest = new SearchRequest();
		protected LayoutInflater layoutInflater;


		public ESSearchFragment(ESSearchFriends activity){
			super();
			this.activity = activity;
			searchData = new ESSearchData(activity, activity.context);
		}

		@Override
		protected ObjectListAdapter getContentAdapter() {
			return searchAdapter;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			this.layoutInflater = inflater;
			View view = super.onCreateView(inflater, container, savedInstanceState);
			searchData.setDataRequestListener(this);

			// With no cached data it shows the loading view and makes a first load (type 0). With
			// cached data it shows the list at once and makes a replacing refresh (type 1) only
			// when the data is stale.
			if (searchData.isEmpty()) {
				showLoadingFragment();
				searchData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
			} else {
				showListFragment();
				if (shouldRefresh()) {
					pageIndex = 0;
					searchData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
				}
			}
			return view;
		}

		@Override
		public void onStart() {
			super.onStart();
			searchData.setDataRequestListener(this);
		}

		@Override
		public void onStop() {
			searchData.stopRequest();
			searchData.setDataRequestListener(null);
			super.onStop();
		}


		// Copies the activity's current keyword, search type and tag into the shared request.
		// Edits made after a load starts do not reach that load.
		protected SearchRequest request(int pageIndex, int countPerpage){

			searchRequest.setKeyword(activity.fuzzyString);
			searchRequest.setSearchType(activity.searchType);
			searchRequest.setTag(activity.mtag);

			return searchRequest;
		}

		@Override
		public void onLoadMore() {
			// Ends the load-more indicator at once and requests nothing, so the list only holds
			// what loads of type 0 and 1 put in it.
			listFragment.finishLoadMore();//取消加载
		}

		@Override
		public void onRefresh() {
			// 发送一个新的请求，非获取下一页的数据
			searchData.stopRequest();
			// Example: if the last load finished 59 s ago, shouldRefresh is false and type 3 only
			// refreshes the timestamp. At 60 s or later, type 1 reloads and replaces the list.
			int requestType = shouldRefresh() ? 1 : 3;

			searchData.asyncRequestData(requestType, request(pageIndex, COUNTPERPAGE));

		}

		@Override
		@SuppressWarnings("unchecked")
		public void onDataLoadFinished(List datas, int requestType) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			// The request type picks the action: 0 appends and shows the list, 1 clears the list
			// and refills it, 3 ignores the data.
			switch (requestType){
			case 0:
				listAdapter.appendToList(datas);
				lastUpdateDate = new Date();
				showListFragment();
				break;
			case 1:
				lastUpdateDate = new Date();
				String newDate = format.format(lastUpdateDate);
				listFragment.finishRefresh(newDate);
				// The list is cleared before the append, so a refresh replaces rows instead of
				// duplicating them.
				listAdapter.clear();
				listAdapter.appendToList(datas);
				break;
			case 3:
				// 用于自动刷新时间更新
				String curDate = format.format(new Date());
				listFragment.finishRefresh(curDate);
				break;
			default:
				break;
			}
		}

		@Override
		public void onDataLoadFailed(final int errorCode, int requestType) {
			// Only a failed first load (type 0) swaps in the failure view; a failed refresh closes
			// its indicator and leaves the current list on screen.
			switch (requestType) {
			case 0:
				showLoadingFailedFragment();
				break;
			case 1:
				// If no load has succeeded yet, the current time is shown instead.
				listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
				break;
			default:
				break;
			}
		}

		@Override
		public void onListViewLoaded() {
			// Stays null until a load of type 0 or 1 succeeds, so no refresh time is shown before
			// then.
			if (lastUpdateDate != null) {
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String dateString = format.format(lastUpdateDate);
				listFragment.setRefreshTime(dateString);
			}
		}

		public boolean shouldRefresh(){
			// Example: with lastUpdateDate at 10:00:00, a check at 10:00:59 is 59000 ms old and
			// returns false. A check at 10:01:00 is 60000 ms old and returns true.
			if (lastUpdateDate == null || new Date().getTime()-lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME){
				return true;
			}
			return false;
		}

		@Override
		public void onListViewItemClicked(int position) {

			// The adapter subtracts one from the click position, so position 1 maps to the first
			// element.
			TTUserRoomInfo item = searchAdapter.getChatRoomInfoData(position);

			if (item != null) {
				Intent intent = new Intent();
				// The user counts as themselves only when logged in with the same id. Their own
				// card is started with no extras, while other users' cards get the row serialized
				// to JSON under "userInfo".
				if(AppSettings.getInstance().isLoggedIn() && item.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()){ // 点击自己 
					intent.setClass((Activity) activity.context,
							TTMyNameCard.class);

				}else { // 点击他人
					intent.setClass((Activity) activity.context,
							TTOtherNameCard.class);
					Bundle bundle = new Bundle();
					bundle.putString("userInfo",
							JSONUtils.ToJsonString(item));
					intent.putExtras(bundle);

				}


				startActivity(intent);
			}
		}

		@Override
		public void showListFragment() {
			// An empty adapter shows the no-data fragment with its message instead of an empty
			// list.
			if (listAdapter.getCount() == 0) {
				String emptyMessage = activity.context.getString(R.string.es_no_data);
				getFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content_layout,
								ESloadingNoDataFragment.newInstance(emptyMessage,
										0)).commit();
			} else {
				getFragmentManager().beginTransaction()
						.replace(R.id.content_layout, listFragment).commit();
			}

		}


		@Override
		public void showLoadingFailedFragment() {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, failedFragment).commitAllowingStateLoss();
		}

		@Override
		public void showLoadingFragment() {
			// Any exception from this transaction is swallowed, so the previous content stays
			// visible.
			try {
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.content_layout,
								new ESLoadingFragment()).commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}

		static class ESSearchAdapter extends ObjectListAdapter{

			final ESSearchFragment fragment;

			ESSearchAdapter(ESSearchFragment searchFragment) {
				this.fragment = searchFragment;
			}

			/**
			 * Sends the logged-in user's id and token with the row's user id as the friend id. It
			 * handles the reply asynchronously and changes only the pressed button's label and
			 * toasts.
			 */
			public void addFriendRequest(final TextView view, TTUserRoomInfo user) {

				AddFriendRequest request = new AddFriendRequest();
				request.setFriendId(user.getUserId());
				request.setToken(AppSettings.getInstance().getMeInfo().getToken());
				request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());

				GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(fragment.activity.context, request.getUrl());
				httpRequest.setPostJsonValueForKey(request.getPostJson());
				httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {			
					@Override
					public void textLoaded(String resultString) {

						JSONObject jData = null;
						try {
							jData = new JSONObject(resultString);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (jData != null) {
							int tag = ResponseHelper.getTag(jData);
							// Tag 0 marks the button as added. 100701 only shows the added toast,
							// 100702 relabels the button and toasts, 301005 goes to tokenChanged,
							// and any other tag shows the failure toast.
							if (tag == 0) {
								view.setText(R.string.es_addfriended);

							}else if (tag == 100701) {

									CommonUtils.showToast(fragment.activity.context,
											fragment.getString(R.string.es_addfriended));


							}else if (tag == 100702) { // 已经是好友

									view.setText(R.string.es_addfriended);
									CommonUtils.showToast(fragment.activity.context,
											fragment.getString(R.string.es_addfriended_inlist));

							} else if (tag == 301005) {
									CommonUtils.tokenChanged(fragment.activity.context, null);

							} else {
								CommonUtils.showToast(
										fragment.activity.context,
											fragment.getString(R.string.es_addfriended_failed));
							}
						} else {
								// A reply that could not be parsed as JSON leaves jData null and
								// ends here.
								CommonUtils.showToast(
										fragment.activity.context,
										 fragment.getString(R.string.es_addfriended_failed));
						}
					} 
				});
			}

			public TTUserRoomInfo getChatRoomInfoData(int position) {
				// The position is shifted down by one to match the click positions passed in by
				// onListViewItemClicked.
				TTUserRoomInfo item = (TTUserRoomInfo) mList.get(position - 1);

				return item;
			}



			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Standard holder reuse: a new row inflates its views and stores a holder in its
				// tag, and a recycled row takes the holder back.
				RearchHolder holder = null;
				TTUserRoomInfo item = (TTUserRoomInfo) mList.get(position);
				if (convertView == null) {
					holder = new RearchHolder(fragment);
					convertView = fragment.layoutInflater.inflate(R.layout.es_search_item, null);

					holder.headerView = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
					holder.nickname = (TextView) convertView.findViewById(R.id.tv_hoster_name);
					holder.actorView = (ImageView)convertView.findViewById(R.id.es_actor_level);
					holder.richView = (ImageView)convertView.findViewById(R.id.es_rich_level);
					holder.luckyIdView = (ImageView)convertView.findViewById(R.id.es_luckyid_icon);
					holder.addFriendButton = (TextView) convertView.findViewById(R.id.add_friend);
					// A new row starts with the button hidden. The user type below decides
					// whether the button is shown, for new and recycled rows alike.
					holder.addFriendButton.setVisibility(View.GONE);

				} else {
					holder = (RearchHolder) convertView.getTag();
				}

				// User types 0 and 1 show an add-friend button and type 3 shows a join button. Any
				// other type hides it, which also resets a recycled row.
				if (item.getUserType() == 1||item.getUserType() == 0) {

					holder.addFriendButton.setText(R.string.addfriend);
					holder.addFriendButton.setVisibility(View.VISIBLE);

				} else if (item.getUserType() == 3) {
					holder.addFriendButton.setText(R.string.es_user_join);
					holder.addFriendButton.setVisibility(View.VISIBLE);

				} else {

					holder.addFriendButton.setVisibility(View.GONE);
				}

				if(item.getNickname().length() != 0 || item.getUserId() != 0){
					holder.nickname.setText(item.getNickname());
				}

				ImageLoader.getInstance().displayImage(item.getPortrait_128_url(), holder.headerView,AppSettings.getInstance().getImageOptions());

				holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(item.getActorLevel()));
				holder.richView.setImageResource(CommonUtils.getRichLevelIcon(item.getRichLevel()));

				if(item.getLuckyId() > 0){
					holder.luckyIdView.setVisibility(View.VISIBLE);
				}

				// This check runs after the type check, so the user's own row never shows the
				// button, whatever their type.
				if(AppSettings.getInstance().getMeInfo().getUserId() == item.getUserId()){
					holder.addFriendButton.setVisibility(View.GONE);//自己不显示
				} 

				// The row's item is stored on the button so the click handler acts on the item
				// bound now, not on the one from when the listener was first made.
				holder.addFriendButton.setTag(item);// 设置tag

				convertView.setTag(holder);

				// 点击加好友
				holder.addFriendButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TTUserRoomInfo item = (TTUserRoomInfo) v.getTag();

						final TextView view = (TextView) v;

						// Items with a user id of zero or less ignore the click.
						if (item.getUserId() > 0) {

							if (!AppSettings.getInstance().isLoggedIn()) {
								CommonUtils.showHideLoginDialog(
										((Activity) fragment.activity.context).findViewById(R.id.rootview),
										fragment.activity.context);

							} else {

								// Only types 0 and 1 send a request, so pressing the join button
								// of a type-3 row does nothing here.
								if (item.getUserType() == 1||item.getUserType() == 0) {
									addFriendRequest(view, item);

								} 
							}
						}
					}
				});

				return convertView;
			}

		}

		// Caches a row's child views so recycled rows skip the findViewById calls.
		static class RearchHolder {
			final ESSearchFragment fragment;

			RearchHolder(ESSearchFragment searchFragment) {
				this.fragment = searchFragment;
			}

			ImageView headerView;//头像
			ImageView actorView;// 主播等级
			ImageView richView;// 土豪等级
			ImageView luckyIdView;
			TextView nickname;//昵称
			TextView addFriendButton; //加为好友
			TextView luckIdText;// 幸运号
		}
	}

	/**
	 * 搜索监听
	 *
	 */
	static final class ESTextWatcher implements TextWatcher {

		final ESSearchFriends activity;

		ESTextWatcher(ESSearchFriends activity) { this.activity = activity; }

		@Override
		public final void afterTextChanged(Editable s) {
			// Non-empty text shows the clear button and sets its listener again on every edit.
			if (s.length() > 0) {
				activity.clearView.setVisibility(View.VISIBLE);
				activity.clearView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting null text fires afterTextChanged again with length 0, which
						// hides the clear button.
						activity.editView.setText(null);
					}
				});
				String editText = activity.editView.getText().toString();

				ArrayList items = new ArrayList();

				items = activity.getSearchFriendsList(editText);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so the layout does not
				// shift while typing.
				activity.clearView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

}
