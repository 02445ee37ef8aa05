/*
 * Callback invoked when a payment succeeds, receiving a long money value.
 */
package com.daltanix.app.account;

public interface PaySuccessCallback {
	
	public void onPaySuccess(long money);
}
