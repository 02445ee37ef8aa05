/*
 * Shows the static terms layout and nothing else. onBackClick, taking the clicked View as a click
 * handler does, just closes the screen.
 */
package com.daltanix.app.loginregister;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daltanix.app.R;

/**
 * 服务条款页面（注册页点击"服务条款"打开）
 */
public class ESAgreementProvision extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_agreement_provision);
	}

	public void onBackClick(View v) {// 点击返回
		finish();
	}
}
