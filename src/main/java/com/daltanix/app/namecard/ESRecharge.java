package com.daltanix.app.namecard;

import android.app.Activity;
import android.os.Bundle;

import com.daltanix.app.R;

/***
 *  充值的页面
 *
 */
public class ESRecharge extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_payment_methods);
	}
}
