/*
 * Binds search results, each a TTUserRoomInfo, to es_search_item rows and sends friend requests
 * from them. getView fills a row and tags its button with the row's info. A click listener reads
 * that tag back and calls addFriendRequest, and the reply callback relabels the same button. The
 * owning fragment supplies the inflater, the context and the strings.
 */
package com.daltanix.app.fragment;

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

class TTSearchContetnListFragment$ESSearchAdapter extends ObjectListAdapter
{
  final TTSearchContetnListFragment fragment;

  TTSearchContetnListFragment$ESSearchAdapter(TTSearchContetnListFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  /**
   * Posts the friend id, with the current user's token and id, as JSON to the request's URL
   * without blocking. The callback gets the button so it can relabel it. getMeInfo is read here,
   * so callers check login first, as the click listener does.
   */
  public void addFriendRequest(TextView button, TTUserRoomInfo userinfo)
  {
    AddFriendRequest request = new AddFriendRequest();
    request.setFriendId(userinfo.getUserId());
    request.setToken(AppSettings.getInstance().getMeInfo().getToken());
    request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
    GalHttpRequest challengeRequest = GalHttpRequest.requestWithURL(this.fragment.mcontext, request.getUrl());
    challengeRequest.setPostJsonValueForKey(request.getPostJson());
    challengeRequest.startAsynRequestString(new TTSearchContetnListFragment$ESSearchAdapter$2(this, button));
  }

  /**
   * Reads the list at position minus one, so position 1 returns element 0.
   */
  public TTUserRoomInfo getChatRoomInfoData(int position)
  {
    return (TTUserRoomInfo)this.mList.get(position - 1);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TTUserRoomInfo info = (TTUserRoomInfo)this.mList.get(position);
    TTSearchContetnListFragment$RearchHolder holder;
    // A new row is inflated and its views are looked up once into a holder. A recycled row takes
    // the holder that the setTag below stored on it.
    if (convertView == null)
    {
      holder = new TTSearchContetnListFragment$RearchHolder(this.fragment);
      convertView = this.fragment.layoutInflater.inflate(R.layout.es_search_item, null);
      holder.headerView = ((ImageView)convertView.findViewById(R.id.imageview_room_hoster));
      holder.nickname = ((TextView)convertView.findViewById(R.id.tv_hoster_name));
      holder.actorView = ((ImageView)convertView.findViewById(R.id.es_actor_level));
      holder.richView = ((ImageView)convertView.findViewById(R.id.es_rich_level));
      holder.luckyIdView = ((ImageView)convertView.findViewById(R.id.es_luckyid_icon));
      holder.addFriendButton = ((TextView)convertView.findViewById(R.id.add_friend));
    }
    else
    {
      holder = (TTSearchContetnListFragment$RearchHolder)convertView.getTag();
    }
    // Types 0 and 1 get the add label and type 3 the join label. Other types hide the button, so
    // it is made visible first and a recycled row does not keep it hidden.
    holder.addFriendButton.setVisibility(View.VISIBLE);
    if ((info.getUserType() == 1) || (info.getUserType() == 0))
      holder.addFriendButton.setText(R.string.addfriend);
    else if (info.getUserType() == 3)
      holder.addFriendButton.setText(R.string.es_user_join);
    else
      holder.addFriendButton.setVisibility(View.GONE);
    // The nickname is written unless the nickname is empty and the user id is zero at the same
    // time.
    if ((info.getNickname().length() != 0) || (info.getUserId() != 0L))
      holder.nickname.setText(info.getNickname());
    ImageLoader.getInstance().displayImage(info.getPortrait_128_url(), holder.headerView, AppSettings.getInstance().getAvatarOptions());
    holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(info.getActorLevel()));
    holder.richView.setImageResource(CommonUtils.getRichLevelIcon(info.getRichLevel()));
    // The lucky-id icon is shown or hidden for every row, so recycled rows do not keep it shown.
    holder.luckyIdView.setVisibility(info.getLuckyId() > 0 ? View.VISIBLE : View.GONE);
    // Checked after the type switch, so the current user's own row hides the button whatever its
    // type.
    if (AppSettings.getInstance().getMeInfo().getUserId() == info.getUserId())
      holder.addFriendButton.setVisibility(View.GONE);
    // The click listener reads this info back from the tag to know whom to add.
    holder.addFriendButton.setTag(info);
    convertView.setTag(holder);
    holder.addFriendButton.setOnClickListener(new TTSearchContetnListFragment$ESSearchAdapter$1(this));
    return convertView;
  }
}
