// Stand-in for the WeChat SDK's IWXAPI: sendReq shares or pays nothing and answers "not sent" (unpaid) unless a test set another answer
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * An interface in the WeChat SDK; a class here.
 */
public class IWXAPI {
	private static boolean sent;

	/** Test hook: what sendReq answers; false (the default) as when the user cancels. */
	public static void setTestResult(boolean testSent) {
		sent = testSent;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		return sent;
	}

	/** Pays nothing: answers unpaid (false) unless a test set true. */
	public boolean sendReq(PayReq req) {
		return sent;
	}
}
