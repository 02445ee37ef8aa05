/*
 * Shows the welcome screen and records that the app has run by storing First = false in the config
 * preferences. It then opens the main activity on a tap or after twice the splash delay, whichever
 * comes first.
 */
package com.daltanix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.ui.base.ESBaseActivity;

/**
 * 首次运行的欢迎页：记下已运行过，点击或稍后进入主界面
 */
public class TTWelComeActivity extends ESBaseActivity {
	private boolean entered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_welcome_activity);
		// Must come before GetConfig, which returns null until an instance exists.
		SharedConfig.getInstance(this);
		SharedConfig.GetConfig().edit().putBoolean("First", false).commit();
		findViewById(R.id.tt_welcome_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMain();
			}
		});
		// The timer still fires after a tap; enterMain's guard makes that late call do nothing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				enterMain();
			}
		}, TTApplication.splashDelay * 2);
	}

	final void enterMain() {
		// Makes sure the main activity is started only once, and never after this activity has
		// begun finishing.
		if (entered || isFinishing())
			return;
		entered = true;
		startActivity(new Intent(this, TTMainActivity.class));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
}
