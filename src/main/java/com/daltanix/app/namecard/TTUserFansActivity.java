/*
 * Shows the fans list of a user passed as JSON under the userInfo extra, the same key
 * TTUserAttentionFragment writes. The title reads as the viewer's own fans when the ids match;
 * otherwise it is formatted with the other user's nickname. A new TTUserFansFragment fills the
 * list container.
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

public class TTUserFansActivity extends FragmentActivity {
	private TTUserFansFragment contentFragment;
	private TTUserInfo userInfo;

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its list fragment takes this activity through its constructor and is built anew here, so the
		// system does not restore saved fragments.
		super.onCreate(null);
		Bundle extras = getIntent().getExtras();
		this.userInfo = JSONUtils.FromJson(extras.getString("userInfo"), TTUserInfo.class);
		setContentView(R.layout.es_discussiongroup);
		TextView titleView = (TextView) findViewById(R.id.es_title_text);
		if (AppSettings.getInstance().getUserId() == this.userInfo.getUserId())
			titleView.setText(R.string.es_my_fans);
		else
			titleView.setText(String.format(getString(R.string.es_fans_title_format), userInfo.getNickname()));
		this.contentFragment = null;
		this.contentFragment = new TTUserFansFragment(this, this.userInfo);

		// commitAllowingStateLoss lets the transaction run even if the activity state has already
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, this.contentFragment).commitAllowingStateLoss();
	}
}
