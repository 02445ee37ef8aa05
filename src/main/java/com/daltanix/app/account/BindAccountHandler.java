/*
 * Runs on the handler's looper for messages whose what is qqBindType or weiboBindType, and decides
 * whether to call bindAccount or just show thirdPartyId in the matching name view. Messages with
 * any other what value are ignored.
 */
package com.daltanix.app.account;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.daltanix.app.R;

class BindAccountHandler extends Handler {

	final ESBindAccount account;
	
	BindAccountHandler(ESBindAccount aycba) {
		account = aycba;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == account.qqBindType)
		{
			// For qqBindType, bindAccount runs unless qqBindTag equals expiredState; in that case
			// the tag is changed and the name is shown without a bind call.
			if (account.qqBindTag != account.expiredState)
			{
			 account.bindAccount(account.qqBindType);
			} else {
				account.qqBindTag = account.qqBoundState;

				((TextView) account.findViewById(R.id.qq_name))
						.setText(account.thirdPartyId);
			}
		} else if(msg.what == account.weiboBindType)
		{
			// For weiboBindType, an expired tag only adds a name refresh first; bindAccount runs
			// in both cases.
			if (account.weiboBindTag == account.expiredState) {
				((TextView) account.findViewById(R.id.weibo_name))
						.setText(account.thirdPartyId);
				account.weiboBindTag = account.qqBoundState;
			}
			account.bindAccount(account.weiboBindType);
		}
	}
}
