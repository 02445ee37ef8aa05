/*
 * Screen offering three ways to add friends. It opens the fans list or the attention list, each
 * given the current user's info as JSON under "userInfo", or it opens TTSearch set to search for
 * people.
 */
package com.daltanix.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.namecard.TTUserAttentionActivity;
import com.daltanix.app.namecard.TTUserFansActivity;
import com.daltanix.app.utils.JSONUtils;

public class ESAddActivity extends Activity{
    
    public void onBackClick(View v)
    {
        finish();
    }
    //添加粉丝朋友
    public void OnAddFansFriendsClick(View v)
    {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The JSON String is stored with putSerializable because String is Serializable; both list
        // screens read it from the "userInfo" key.
        String content = JSONUtils.ToJsonString(AppSettings.getInstance().getMeInfo());
        bundle.putSerializable("userInfo", content);
        intent.putExtras(bundle);
        intent.setClass(this, TTUserFansActivity.class);
        startActivity(intent);
    }
  //添加关注朋友
    public void OnAddAttenFriendsClick(View v)
    {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        String content = JSONUtils.ToJsonString(AppSettings.getInstance().getMeInfo());
        bundle.putSerializable("userInfo", content);
        intent.putExtras(bundle);
        intent.setClass(this, TTUserAttentionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_add_activity);
        
        TextView tv = (TextView)findViewById(R.id.es_title_text);
        tv.setText(R.string.es_add);
        
    }
    //跳转到查找用户
    public void OnAddFriendsClick(View view)
    {
        Intent intent = new Intent();
        // The searchType extra tells TTSearch which kind of search to start, here people.
        intent.putExtra("searchType", TTSearch.SEARCH_PEOPLE);
        intent.setClass(ESAddActivity.this, TTSearch.class);
        startActivity(intent);
    }
}
