/*
 * Handles a tap on a search row's action button. It reads the row's TTUserRoomInfo from the button
 * tag and acts only for a positive user id: a logged-out user is asked to log in, and otherwise a
 * friend request is sent through the adapter.
 */
package com.daltanix.app.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

class TTSearchContetnListFragment$ESSearchAdapter$1
  implements View.OnClickListener
{
  final TTSearchContetnListFragment$ESSearchAdapter adapter;

  TTSearchContetnListFragment$ESSearchAdapter$1(TTSearchContetnListFragment$ESSearchAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v)
  {
    TextView button = (TextView)v;
    TTUserRoomInfo userinfo = (TTUserRoomInfo)v.getTag();
    if (userinfo.getUserId() > 0L)
    {
      // Only types 0 and 1 send a request; a type-3 row shows a join label, but a tap here does
      // nothing.
      if (!AppSettings.getInstance().isLoggedIn())
        CommonUtils.showHideLoginDialog(((Activity)this.adapter.fragment.mcontext).findViewById(R.id.rootview), this.adapter.fragment.mcontext);
      else if ((userinfo.getUserType() == 1) || (userinfo.getUserType() == 0))
        this.adapter.addFriendRequest(button, userinfo);
    }
  }
}
