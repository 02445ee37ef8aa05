/*
 * Shows the follow list of the user passed in the intent as a "userInfo" JSON string. The activity
 * titles the page for either the viewer's own list or the named user, then places a new
 * TTUserAttentionFragment, built with this activity and that user, into the list container.
 */
package com.daltanix.app.namecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.JSONUtils;

public class TTUserAttentionActivity extends FragmentActivity
{

    private TTUserAttentionFragment contentFragment;

    private TTUserInfo userInfo;

    public void onBackClick(View v)
    {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Its list fragment takes this activity through its constructor and is built anew here, so the
        // system does not restore saved fragments.
        super.onCreate(null);

        userInfo = JSONUtils.FromJson(getIntent().getExtras()
                .getString("userInfo"), TTUserInfo.class);

        setContentView(R.layout.es_discussiongroup);

        TextView titleText = (TextView) findViewById(R.id.es_title_text);

        // Compares the logged-in id with the viewed user's id; equal ids get the fixed own-list
        // title, and otherwise the nickname is formatted into the title pattern.
        if (AppSettings.getInstance().getUserId() == this.userInfo.getUserId())
        {
            titleText.setText(R.string.es_my_attention);
        }
        else
        {
            titleText.setText(String.format(
                    getString(R.string.es_attrntion_title_format), userInfo
                            .getNickname()));
        }

        contentFragment = null;
        contentFragment = new TTUserAttentionFragment(this, userInfo);

        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction();
        // replace drops any fragment already in the container, and commitAllowingStateLoss lets
        // the commit proceed even after the activity's state has been saved.
        t.replace(R.id.list_englishCorner_container, contentFragment)
                .commitAllowingStateLoss();

    }
}
