/*
 * Shows a full-screen splash and then moves on to the next screen. into() plays the splash
 * animation when TTApplication.debuggable is set and waits for it to end; otherwise it goes on at
 * once. intoActivity then waits TTApplication.splashDelay milliseconds before starting the welcome
 * or main screen and finishing this one. The preferences loaded in onCreate decide which of the
 * two screens opens.
 */
package com.daltanix.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.umeng.analytics.MobclickAgent;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.ui.base.ESBaseActivity;

/**
 * 启动屏
 */
@SuppressLint("HandlerLeak")
public class ESSplashActivity extends ESBaseActivity {
	private Animation animation;
	SharedPreferences shared;
	private View view;

	private void into() {
		if (TTApplication.debuggable) {
			animation = AnimationUtils.loadAnimation(this, R.anim.tt_anim_main);
			view.startAnimation(animation);
			// intoActivity runs only from onAnimationEnd, so in the debuggable case the delay
			// starts after the animation finishes.
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					intoActivity();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationStart(Animation arg0) {

				}
			});
		} else {
			intoActivity();
		}
	}

	final void intoActivity() {

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// With caching on, a missing or true "First" preference means a first run, which
				// leads to TTWelComeActivity. With caching off, the main screen is always used.
				if (TTApplication.cacheEnabled) {// 判断是否是首次运行程序
					if (shared.getBoolean("First", true)) {
						startActivity(new Intent(ESSplashActivity.this,
								TTWelComeActivity.class));
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						finish();
					} else {						
						startActivity(new Intent(ESSplashActivity.this,
								TTMainActivity.class));
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						finish();
					}
				} else {
					startActivity(new Intent(ESSplashActivity.this,
							TTMainActivity.class));
					overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
					finish();
				}
			};
		}, TTApplication.splashDelay);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		view = View.inflate(this, R.layout.tt_splash_activity, null);
		setContentView(view);
		// SharedConfig is set up with this context before GetConfig is read. onResume runs after
		// onCreate, so shared is set by the time the delayed task reads it.
		SharedConfig.getInstance(this);
		shared = SharedConfig.GetConfig();	
	}

	@Override
	protected void onResume() {	
		// into() runs on every resume, so each resume schedules another transition.
		into();		
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
