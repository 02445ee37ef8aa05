/*
 * Starts polling for an order: run calls retryOrderQuery with the stored orderId and attempt tag
 * 0.
 */
package com.daltanix.app.account;

class ChargeCheckRunnable implements Runnable {

	final ES19PayChargeActivity activity;
	final String orderId;

	ChargeCheckRunnable(ES19PayChargeActivity tpca, String oId) {
		activity = tpca;
		orderId = oId;
	}

	@Override
	public void run() {
		activity.retryOrderQuery(orderId, 0);
	}
}
