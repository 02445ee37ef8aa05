/*
 * Expandable list screen backed by ESMineAdapter, whose new-friends entry is shown or hidden by
 * the "showNewFriend" intent extra. A child click in the group named by es_chat_room_mine gets
 * only default handling. A child in any other group opens the user's own name card if the clicked
 * user is the logged-in user. Otherwise it opens another user's name card, passing that user as
 * JSON. The top-right button opens ESAddActivity.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.JSONUtils;

@SuppressLint("UseSparseArrays")
public class ESMineActivity extends ExpandableListActivity{

    private Context mContext;
    private ESMineAdapter mineAdapter;
    private boolean bShowNewFriends = false;
    
    public boolean bGroupExpanded(int position)
    {
        return getExpandableListView().isGroupExpanded(position);
    }
    
    //右上方添加点击事件
    public void OnRightBtnClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, ESAddActivity.class);
        startActivity(intent);
    }

    public void initExpandableListView()
    {
        mineAdapter = new ESMineAdapter(this);
        mineAdapter.setContext(this);
        mineAdapter.setShowNewfriends(bShowNewFriends);
        getExpandableListView().setAdapter(mineAdapter);
    }

    //左上方返回事件
    public void onBackClick(View v)
    {
        finish();
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        
        boolean result;
        // The group is identified by its display name against a string resource, so the match uses
        // the text of the current locale.
        ESMineAdapter.MyGroupItemInfo groupinfo = mineAdapter.getGroup(groupPosition);
        if(groupinfo.itemName.equals(getString(R.string.es_chat_room_mine)))
        {
            result = super.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        else {
            Intent intent = new Intent();
            // The child view's tag must hold the TTUserRoomInfo for that row.
            TTUserRoomInfo userInfo = (TTUserRoomInfo)v.getTag();
            // isLoggedIn is checked first, so getMeInfo is read only when a user is logged in.
            if(AppSettings.getInstance().isLoggedIn() && userInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId())
            {
                // The user's own card is opened without extras.
                intent.setClass(this, TTMyNameCard.class);
            }
            else {
                intent.setClass(this, TTOtherNameCard.class);
                Bundle bd = new Bundle();
                String sUserInfo = JSONUtils.ToJsonString(userInfo);
                bd.putString("userInfo", sUserInfo);
                intent.putExtras(bd);
            }
            
            startActivity(intent);
            // Both branches return the superclass result, so the click is handled the same way
            // after the card starts.
            result = super.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras; getBoolean gives false when the key is absent.
        bShowNewFriends = getIntent().getExtras().getBoolean("showNewFriend");

        setContentView(R.layout.es_namecard_city_setter);

        mContext = this;
        
        TextView tv = (TextView)findViewById(R.id.es_title_text);
        tv.setText(R.string.es_mine);
        
        TextView rightbt = (TextView)findViewById(R.id.right_bt);
        rightbt.setText(R.string.es_add);
        rightbt.setVisibility(View.VISIBLE);
        
        // Called after setContentView so that getExpandableListView finds the list in the layout.
        initExpandableListView();
    }
}
