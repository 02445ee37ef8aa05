/*
 * Binds search results, each a TTUserRoomInfo, to rows showing an avatar, nickname, level icons, a
 * lucky-id icon and an action button. It also sends add-friend requests for those rows. Each
 * button carries its row's user as its tag, plus an AddFriendClickListener. A tap comes back to
 * addFriendRequest, and AddFriendCallback applies the reply to that same button.
 */
package com.daltanix.app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.data.request.AddFriendRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

class SearchAdapter extends ObjectListAdapter {
	
	final ESSearchFragment fragment;
	
	SearchAdapter(ESSearchFragment fragment) {
		this.fragment = fragment;
	}

	 /**
	  * Targets userinfo's id and signs the request with the token and id of the signed-in user
	  * from AppSettings. The button is handed to the callback so the reply can relabel it.
	  */
	 public void addFriendRequest(TextView button, TTUserRoomInfo userinfo) {
		                AddFriendRequest addFriendRequest = new AddFriendRequest();
		                addFriendRequest.setFriendId((userinfo.getUserId()));
		                addFriendRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		                addFriendRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		                GalHttpRequest request = GalHttpRequest.requestWithURL(fragment.searchActivity.context, addFriendRequest.getUrl());
		                request.setPostJsonValueForKey(addFriendRequest.getPostJson());
		                request.startAsynRequestString(new AddFriendCallback(this, button));
	 }

    /**
     * Position p reads list element p - 1, so position 1 gives the first result.
     */
    public TTUserRoomInfo getChatRoomInfoData(int position) {
        return (TTUserRoomInfo) mList.get(position-1);
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TTUserRoomInfo dataObj = (TTUserRoomInfo) mList.get(position);
		SearchHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// stored as its tag at the end of this method.
		if (convertView == null) {
			holder = new SearchHolder(fragment);
			convertView = fragment.layoutInflater.inflate(R.layout.es_search_item, null);
			holder.headerView = (ImageView)convertView.findViewById(R.id.imageview_room_hoster);
			holder.nickname = (TextView)convertView.findViewById(R.id.tv_hoster_name);
			holder.actorView = (ImageView)convertView.findViewById(R.id.es_actor_level);
			holder.richView =(ImageView)convertView.findViewById(R.id.es_rich_level);
			holder.luckyIdView = (ImageView)convertView.findViewById(R.id.es_luckyid_icon);
			holder.addFriendButton = (TextView)convertView.findViewById(R.id.add_friend);
			
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		// Visibility is reset first because a recycled row may have had its button hidden.
		holder.addFriendButton.setVisibility(View.VISIBLE);
		// Types 0 and 1 get an add-friend label and type 3 a join label; any other type has no
		// button.
		if(dataObj.getUserType() == 1 || dataObj.getUserType() == 0) {
			holder.addFriendButton.setText(R.string.addfriend);
		} else if(dataObj.getUserType() == 3) {
			holder.addFriendButton.setText(R.string.es_user_join);
		} else {
			holder.addFriendButton.setVisibility(View.GONE);
		}
		
		//昵称
		if(dataObj.getNickname().length()!=0||dataObj.getUserId()!=0)
		{
			String nickname = dataObj.getNickname();
			holder.nickname.setText(nickname);
		}
		//头像
		ImageLoader.getInstance().displayImage(dataObj.getPortrait_128_url(), holder.headerView, 
				AppSettings.getInstance().getAvatarOptions());
		//演员等级
		holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(dataObj.getActorLevel()));
		//财富等级
		holder.richView.setImageResource(CommonUtils.getRichLevelIcon(dataObj.getRichLevel()));
		holder.luckyIdView.setVisibility(dataObj.getLuckyId() > 0 ? View.VISIBLE : View.GONE);
		
		// The signed-in user's own row never shows the button, whatever its type.
		if(AppSettings.getInstance().getMeInfo().getUserId() == dataObj.getUserId()) {
			holder.addFriendButton.setVisibility(View.GONE);
		}
			
		holder.addFriendButton.setTag(dataObj);
		
		convertView.setTag(holder);
		holder.addFriendButton.setOnClickListener(new AddFriendClickListener(this));
		return convertView;
	}

	
	
	
}
