/*
 * Completes third-party authorisation for ESBindAccount. For qqBindType or weiboBindType, it
 * copies a value from AppSettings into thirdPartyId and posts a message with the same what to the
 * activity's handler. Any other tag is ignored.
 */
package com.daltanix.app.account;

import android.os.Message;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.utils.CommonUtils.openPlatformAuthorizationCallBack;

public class PlatformAuthCallback implements openPlatformAuthorizationCallBack {

	final ESBindAccount account;
	
	public PlatformAuthCallback(ESBindAccount account) {
		this.account = account;
	}
	
	@Override
	public void end(int tag) {
		
		if (tag == account.qqBindType) {
			account.thirdPartyId = AppSettings.getInstance()
					.getAccessKey();

			// thirdPartyId is written before the message is sent, so the handler sees the new
			// value when it runs.
			Message msg = new Message();
			msg.what = account.qqBindType;

			account.handler.sendMessage(msg);
		} else if (tag == account.weiboBindType) {
			account.thirdPartyId = AppSettings.getInstance()
					.getRoomPoster();

			Message msg = new Message();
			msg.what = account.weiboBindType;
			account.handler.sendMessage(msg);
		}
		
	}
	
}
