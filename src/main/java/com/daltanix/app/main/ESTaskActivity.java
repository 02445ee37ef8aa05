/*
 * Shows the signed-in user's new-user task list and lets them act on each task. Each onResume
 * posts a task-list request; onReceiveTaskMsg parses the reply into mTaskInfoList and rebuilds the
 * list through InitListView. Row clicks branch on task id to a nickname dialog, a follow-anchor
 * lookup, the recharge screen or the share popup. The claim button on a row posts a reward
 * request. Claim and completion replies both go through onReceiveFollowViewsData, which replaces
 * the list and redraws it. The inner ESTaskAdapter reads mTaskInfoList directly, so replacing that
 * field changes what the list shows.
 */
package com.daltanix.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.net.request.FollowAnchorRequest;
import com.daltanix.app.net.request.GetMoneyRequest;
import com.daltanix.app.net.request.TaskCompleteRequest;
import com.daltanix.app.net.request.TaskListRequest;
import com.daltanix.app.net.request.UpdateUserInfoRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.objects.ESTaskInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests with the token and user id from AppSettings' MeInfo. Each reply arrives as text
 * and is parsed into a JSONObject before it reaches a handler. Malformed text is only logged.
 */
public class ESTaskActivity extends Activity {
	private LinearLayout mloading_view;
	Context mContext;
	
	private ListView mTasklist;
	private int mCheckedDays;
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	
	/**
	 * Holds ESTaskInfo objects and is read by index through the adapter. Handlers replace the
	 * whole list instead of changing its contents.
	 */
	ArrayList mTaskInfoList = new ArrayList();
	private ArrayList mCheckDayInfos = new ArrayList();
	private RoomPoper roomPoper;
	/**
	 * Rebuilt on every InitListView call; the row click listener reads tasks through it.
	 */
	ESTaskAdapter mTaskAdapter;
	private ArrayList mRechargeRewardInfoList = new ArrayList();
	
	/**
	 * Handles replies to reward-claim and task-completion requests. A tag of 0 replaces the task
	 * list when the reply has newUserTaskList.
	 */
	final void onReceiveFollowViewsData(JSONObject data){
		if(data != null){
			if(ResponseHelper.getTag(data) == 0){
				if(data.has("newUserTaskList")){
					mTaskInfoList = null;
					mTaskInfoList = JsonResponseParser.parseNewUserTasks(data);
				}
				// The balance is refreshed only on a successful tag, after the list may have
				// changed.
				CommonUtils.RequestBalance(mContext);
			}
			// This runs on error tags as well, redrawing the old list; an empty list keeps the
			// previous adapter and tells it that its data changed.
			if(mTaskInfoList.size() != 0){
				InitListView();
			}else if(mTaskAdapter != null){
				mTaskAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * Creates a new adapter over the current mTaskInfoList, binds it, and attaches a new click
	 * listener, so each call starts from the latest list.
	 */
	private void InitListView(){
		mTaskAdapter = null;
		mTaskAdapter = new ESTaskAdapter();
		mTasklist.setAdapter(mTaskAdapter);
		mTasklist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The row position is used directly as the index into mTaskInfoList.
				ESTaskInfo taskInfo = mTaskAdapter.getTaskInfo(position);
				// Rows with task ids 100001 and 100005 are matched but do nothing when clicked.
				if(taskInfo.getTaskId() == 100001){
					
				}else if(taskInfo.getTaskId() == 100002){
					// Status 0 is the state getView shows as the to-do label, so only unfinished
					// tasks open the dialog.
					if(taskInfo.getStatus() == 0){
						showNicknameEditDialog(taskInfo);
					}
				}else if(taskInfo.getTaskId() == 100003){
					if(taskInfo.getStatus() == 0){
						sendFollowAnchorData(taskInfo);
					}
				}else if(taskInfo.getTaskId() == 100005){
					
				}else if(taskInfo.getTaskId() == 100007){
					if(taskInfo.getStatus() == 0){
						// The task flag and task id are passed as extras so the recharge screen
						// knows which task started it.
						Intent intent = new Intent();
						intent.setClass(mContext, ESRechargeMethods.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("task", true);
						bundle.putInt("taskId", taskInfo.getTaskId());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}else if(taskInfo.getTaskId() == 100009){
					// Unlike 100003, this branch sends the request whatever the task's status is.
					sendFollowAnchorData(taskInfo);
				}else if(taskInfo.getTaskId() == 100008){
					// Sharing is offered for any status; onShare itself checks the login state.
					onShare();
				}
			}
			
		}
		);
	}
	
	/**
	 * Asks for the task list of the current user. Only a reply that parses as JSON reaches
	 * onReceiveTaskMsg; otherwise the loading view stays visible.
	 */
	private void postTaskDataRequest(){

		TaskListRequest req = new TaskListRequest();
		req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, req.getUrl());
		request.setPostJsonValueForKey(req.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					onReceiveTaskMsg(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Asks the server for rooms to visit for a follow task. The info is passed on so the chosen
	 * name card can report which task it belongs to.
	 */
	final void sendFollowAnchorData(final ESTaskInfo info){
		FollowAnchorRequest req = new FollowAnchorRequest();
		req.setToken(AppSettings.getInstance().getMeInfo().getToken());
		
		// Task 100003 requests a count of 1 and 100009 a count of 3. No other id sets the count
		// here.
		if(info.getTaskId() == 100003){
			req.setCount(1);
		}else if(info.getTaskId() == 100009){
			req.setCount(3);
		}
		req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, req.getUrl());
		request.setPostJsonValueForKey(req.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					onReceiveFollowViewsAnchorData(json, info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Collects the rooms in the reply and opens the name card of one of them at random. Nothing
	 * opens when the tag is not 0 or the room array is empty.
	 */
	protected void onReceiveFollowViewsAnchorData(JSONObject data,final ESTaskInfo info) {
		if (data != null) {
			if(ResponseHelper.getTag(data) == 0) {
				ArrayList list = new ArrayList();
				try {
					// org.json's getJSONArray throws when roomList is missing, so a reply without
					// it is caught below and opens nothing.
					JSONArray roomList_array = data.getJSONArray("roomList");
					if(roomList_array != null){
						for(int i = 0 ;i<roomList_array.length();i++){
							TTUserRoomInfo mRoomInfo = null;
							JSONObject items_json = (JSONObject)roomList_array.get(i);
							if(items_json != null){
								mRoomInfo = new TTUserRoomInfo();
								JsonResponseParser.parseUserRoomInfo(items_json, mRoomInfo);
								list.add(mRoomInfo);
							}
						}
					}
					if(list.size() != 0){
						// open the name card of a randomly picked room owner
						TTUserRoomInfo userRoomInfo = (TTUserRoomInfo)list.get((int)(Math.random()*list.size()));
						Intent intent = new Intent();
						// A room owned by the logged-in user opens the user's own card with no
						// extras. Any other room sends the serialized room info, the task flag and
						// the task id.
						if (AppSettings.getInstance().isLoggedIn() && (userRoomInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId())) {
							intent.setClass((Activity)mContext, TTMyNameCard.class);
						} else {
							intent.setClass((Activity)mContext, TTOtherNameCard.class);
							Bundle bundle = new Bundle();
							bundle.putString("userInfo",JSONUtils.ToJsonString(userRoomInfo));
							bundle.putBoolean("task", true);
							bundle.putInt("taskId", info.getTaskId());
							intent.putExtras(bundle);
						}
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Handles the task-list reply. The loading view is hidden first, so it also goes away on a
	 * null reply or an error tag.
	 */
	protected void onReceiveTaskMsg(JSONObject data) {
		mloading_view.setVisibility(View.GONE);
		if (data != null) { 
			if(ResponseHelper.getTag(data) == 0) {
				if(data.has("checkedDays")){
					try {
						// If checkedDays is not an int, the exception is logged and the previous
						// value is kept.
						mCheckedDays = data.getInt("checkedDays");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(data.has("checkinReward")){
					mCheckDayInfos = JsonResponseParser.parseCheckinRewards(data);
				}
				if(data.has("newUserTaskList")){
					// Each collection is replaced only when its key is present; a missing key
					// keeps the earlier data.
					mTaskInfoList = JsonResponseParser.parseNewUserTasks(data);
				}
				if(data.has("firstRechargeReward")){
					mRechargeRewardInfoList = JsonResponseParser.parseFirstRechargeRewards(data);
				}
			}
			if(mTaskInfoList.size() != 0){
				InitListView();
			}else if(mTaskAdapter != null){
				mTaskAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * mContext is set at the end of onCreate, so the list is requested on every resume once the
	 * activity exists. This also refreshes it after returning from the recharge or name card
	 * screens.
	 */
	protected void onResume() {
		super.onResume();
		if(mContext != null){
			postTaskDataRequest();
		}
		
	}
	
	/** back button */ 
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Claims the reward for a task. It is reached only from a row whose task status is 1; the
	 * reply is handled like a completion reply.
	 */
	protected void onGetMonerClick(final ESTaskInfo info) {
		GetMoneyRequest req = new GetMoneyRequest();
		req.setToken(AppSettings.getInstance().getMeInfo().getToken());
		req.setTaskId(info.getTaskId());
		req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, req.getUrl());
		request.setPostJsonValueForKey(req.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					onReceiveFollowViewsData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/** Opens the share popup, or the login popup when not logged in. */  
    public void onShare() {  
    	if(!AppSettings.getInstance().isLoggedIn()){
    		showHideLoginDialog(true);
    	}else{
	        // The popup receives the Weibo auth objects built in onCreate, and onActivityResult
	        // forwards SSO results to the same handler.
	        RoomSharePop popLayout = new RoomSharePop(this, roomPoper,null,1);   
	    	popLayout.setSinaInfo(mWeiboAuth,mSsoHandler);
	        roomPoper.init(popLayout, R.style.ESRoomPopupLoginAnimation);
	        roomPoper.show();     
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_task_activity);
		// Builds the Weibo auth object from an app key, a redirect URL and a comma-separated scope
		// list. The SsoHandler below wraps it for single sign-on.
		mWeiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		mloading_view = (LinearLayout) findViewById(R.id.loading_view);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.task_title);
		roomPoper = new RoomPoper(findViewById(R.id.room_root));
		mTasklist = (ListView) findViewById(R.id.task_list);
		// Assigned last in onCreate; onResume uses this assignment to decide whether to load the
		// task list.
		mContext = this;
	}
	/**
	 * Passing false does nothing; this method never hides the popup.
	 */
	public void showHideLoginDialog(boolean show){
		if(show){
			RoomLoginPop popLayout = new RoomLoginPop(this,roomPoper); 
	        roomPoper.init(popLayout, R.style.ESRoomPopupLoginAnimation);      
	        roomPoper.show();
		}
	}
	/**
	 * Asks for a new nickname for the nickname task. A non-empty trimmed name starts UpdataMyinfo,
	 * which completes the task if the server accepts the name.
	 */
	public void showNicknameEditDialog(final ESTaskInfo info){
		final EditText editNicknameView;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View view = getLayoutInflater().inflate(R.layout.es_nickname_edit_dialog, null);
		builder.setView(view);
		editNicknameView = ((EditText)view.findViewById(R.id.edit_nickname));  
		
		builder.setPositiveButton(mContext.getResources().getString(R.string.es_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Surrounding whitespace is trimmed first, so a name of only spaces counts as
            	// empty and shows a toast instead of sending a request.
            	String nickname = CommonUtils.trim(editNicknameView.getText().toString());
            	if (nickname.length() != 0 && nickname != null) {
            		UpdataMyinfo(nickname,info);
            		dialog.dismiss();
            	}else{ 
                	Toast.makeText(mContext, R.string.es_name_cant_null, Toast.LENGTH_LONG).show();
            	}
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
	    builder.create().show();
                
	}
	/**
	 * Sends the full profile, copying every other field from the cached MeInfo, so only the
	 * nickname changes.
	 */
	public void UpdataMyinfo(String nickname,final ESTaskInfo info) {

		UpdateUserInfoRequest req = new UpdateUserInfoRequest();
		req.setUuid(CommonUtils.getUuid(this));
		req.setToken(AppSettings.getInstance().getMeInfo().getToken());
		req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		req.setCity(AppSettings.getInstance().getMeInfo().getCity());
		req.setSignature(AppSettings.getInstance().getMeInfo().getSignature());
		req.setGender(AppSettings.getInstance().getMeInfo().getGender());
		req.setBirthday(AppSettings.getInstance().getMeInfo().getBirthday());
		req.setStyleId(AppSettings.getInstance().getMeInfo().getStyleId());
		req.setNickname(nickname);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, req.getUrl());
		request.setPostJsonValueForKey(req.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					onReceiveUpdataUserInfoData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void onReceiveUpdataUserInfoData(JSONObject data){
				
				if (data == null) { 
					Toast.makeText(mContext, R.string.es_edit_failed, Toast.LENGTH_LONG).show();
				} else {
					// Tag 0 reports success and then posts task completion. Tag 301005 runs the
					// token-change flow and logs out if that flow fails. Tag 100104 shows the
					// rejected word when the reply has one. Any other tag shows the edit-failed
					// toast.
					int tag = ResponseHelper.getTag(data);
					if (tag == 0) { 
						Toast.makeText(mContext, R.string.es_edit_success, Toast.LENGTH_LONG).show();
						onTaskCompelteTaskData(info);
					} else if (tag == 301005) {
						CommonUtils.tokenChanged(mContext, new CommonUtils.tokenChangeCallBack() {
							@Override
							public void end(boolean success) {
								if (!success) {
									ESMeInfo meInfo = AppSettings.getInstance().getMeInfo();
									CommonUtils.loginOut(mContext, meInfo ,null);
						    	}
							}
						});
						
					} else if(tag == 100104){//update nickname failed
						try {
							if(data.has("banWord")){
								// The server's banWord value is put into the localized message
								// with String.format.
								CommonUtils.showToast(mContext, String.format(mContext.getString(R.string.ttc_ban_wards), data.getString("banWord")));
							}
						} catch (Exception e) {
						}
					}else{
			        	Toast.makeText(mContext, R.string.es_edit_failed, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	/**
	 * Marks the task as complete on the server. The reply goes through onReceiveFollowViewsData,
	 * which reloads the list so the row shows its new status.
	 */
	protected void onTaskCompelteTaskData(final ESTaskInfo info) {
		TaskCompleteRequest req = new TaskCompleteRequest();
		req.setToken(AppSettings.getInstance().getMeInfo().getToken());
		req.setTaskId(info.getTaskId());
		req.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, req.getUrl());
		request.setPostJsonValueForKey(req.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					onReceiveFollowViewsData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results reach the SSO handler only when an intent came back. Exceptions from the handler
		// are swallowed so they cannot end the activity.
		if (mSsoHandler != null && data != null) {
			try {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the outer mTaskInfoList on every call, so replacing that field and calling
	 * notifyDataSetChanged shows the new contents.
	 */
	public class ESTaskAdapter extends BaseAdapter {

	    public int getCount() {
	        return mTaskInfoList.size();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }
	    public ESTaskInfo getTaskInfo(int index) {
	    	return (ESTaskInfo) mTaskInfoList.get(index);
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// The new holder is used only when a row is inflated; a recycled row brings back the
	    	// holder stored in its tag.
	    	TaskViewHolder holder = new TaskViewHolder();
	    	ESTaskInfo info = new ESTaskInfo();
	    	info = (ESTaskInfo) mTaskInfoList.get(position);
	    	
	        if (convertView == null) { 
	            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.es_task_list_item, null);  
	            holder.task_context = ((TextView) convertView.findViewById(R.id.task_context));
	            holder.task_gold = ((TextView) convertView.findViewById(R.id.task_gold));
	            holder.task_complete = ((TextView) convertView.findViewById(R.id.task_complete));
	            holder.task_get_money = (TextView)convertView.findViewById(R.id.task_get_money);
	            holder.task_arrow = (ImageView)convertView.findViewById(R.id.es_task_arrow);
	            
	            convertView.setTag(holder); 
	        } else { 
	        	holder = (TaskViewHolder) convertView.getTag();
	        } 
	        // The row's task is tagged onto the button on every bind, so a recycled button always
	        // acts on the task it now shows.
	        holder.task_get_money.setTag(info);
	        holder.task_context.setText(info.getTaskdesc());

	        // The reward amount is put into the formatted label as text; a reward of 50 fills the
	        // placeholder with "50".
	        String money = String.format(mContext.getResources().getString(R.string.es_task_sign_in_money), String.valueOf(info.getGetMoney()));
	        holder.task_gold.setText(money);
	        
	        // Status 0 shows the to-do label and hides the button. Status 1 shows an active claim
	        // button. Any other status shows the already-claimed button with the other background.
	        if(info.getStatus()== 0){
	        	holder.task_complete.setText(mContext.getResources().getString(R.string.task_todo));
	        	holder.task_get_money.setVisibility(View.GONE);
	        }else{
	        	holder.task_complete.setText(mContext.getResources().getString(R.string.task_complete));
	        	if(info.getStatus() == 1){
	        		holder.task_get_money.setBackgroundResource(R.drawable.es_info_corner_join_btn);
	        		holder.task_get_money.setVisibility(View.VISIBLE);
	        		holder.task_get_money.setText(mContext.getResources().getString(R.string.task_get_money));
	        		holder.task_arrow.setVisibility(View.GONE);
	        	}else{
	        		holder.task_get_money.setBackgroundResource(R.drawable.es_info_corner_nojoin_btn_p);
	        		holder.task_get_money.setVisibility(View.VISIBLE);
	        		holder.task_get_money.setText(mContext.getResources().getString(R.string.task_already_get_money));
	        		holder.task_arrow.setVisibility(View.GONE);
	        	}
	        }
	        holder.task_get_money.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ESTaskInfo info = new ESTaskInfo();
					info = (ESTaskInfo) v.getTag();
					// Only status 1 sends a claim, so taps on an already-claimed button do
					// nothing.
					if(info.getStatus() == 1){
						onGetMonerClick(info);
					}
				}
			});
	        return convertView;
	    }

		/**
		 * Caches a row's views in the row's tag so getView does not look them up again on reuse.
		 */
		public class TaskViewHolder {
			public TextView task_context;
			public TextView task_gold;
			public TextView task_complete;
			public TextView task_get_money;
			public ImageView task_arrow;
		}
	}
	
}
