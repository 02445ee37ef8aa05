/*
 * A recharge screen whose behavior all comes from ESRechargeMethods; onCreate only passes through
 * to the parent.
 */
package com.daltanix.app.namecard;

import android.os.Bundle;

import com.daltanix.app.account.ESRechargeMethods;

/***
 *  充值的页面
 *
 */
public class ESRecharge extends ESRechargeMethods {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
