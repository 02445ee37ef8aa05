/*
 * Hosts one user's dynamics list. It reads the TTUserInfo passed as the Serializable "userInfo"
 * extra, titles the screen with that user's nickname, and adds an ESDynamicfragment built for the
 * user into the layout's container.
 */
package com.daltanix.app.namecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTUserInfo;

/**
 * A user's dynamics list (ESDynamicfragment); the user arrives as a Serializable "userInfo".
 */
public class TTNameCardDynomicActivity extends FragmentActivity {

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_discussiongroup);
		// The intent must carry an extras bundle holding "userInfo". Without it, this line or the
		// title line hits null.
		TTUserInfo userInfo = (TTUserInfo) getIntent().getExtras().getSerializable("userInfo");
		((TextView) findViewById(R.id.es_title_text)).setText(String.format(getString(R.string.es_dynamic_card), userInfo.getNickname()));
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the earlier one, so adding again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.list_englishCorner_container, ESDynamicfragment.newInstance(userInfo)).commitAllowingStateLoss();
		}
	}
}
