/*
 * Schedules the next attempt: run calls retryOrderQuery for the same orderId with tag plus one, so
 * attempt 2 is followed by attempt 3.
 */
package com.daltanix.app.account;

class ChargeRetryRunnable implements Runnable {

	final ES19PayChargeActivity activity;
	final String orderId;
	final int tag;

	ChargeRetryRunnable(ES19PayChargeActivity tpca, String oId, int tg) {
		activity = tpca;
		orderId = oId;
		tag = tg;
	}

	@Override
	public void run() {
		activity.retryOrderQuery(orderId, tag + 1);
	}

}
