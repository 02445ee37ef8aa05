/*
 * Pauses the current chat room's layout while a call rings or is active, and resumes it once the
 * phone is idle again. Each branch does nothing when there is no ChatRoom instance or it has no
 * chat layout, and the base listener is still called afterwards.
 */
package com.daltanix.app.room;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneListener extends PhoneStateListener {

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {

		switch (state) {

		case TelephonyManager.CALL_STATE_RINGING:
			if(ChatRoom.getInstance() != null )
				if(ChatRoom.getInstance().getRoomViewChatLayout() != null)
					ChatRoom.getInstance().getRoomViewChatLayout().onCallStop();
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			if(ChatRoom.getInstance() != null )
				if(ChatRoom.getInstance().getRoomViewChatLayout() != null)
					ChatRoom.getInstance().getRoomViewChatLayout().onCallStop();
			break;

		case TelephonyManager.CALL_STATE_IDLE:
			if(ChatRoom.getInstance() != null )
				if(ChatRoom.getInstance().getRoomViewChatLayout() != null)
					ChatRoom.getInstance().getRoomViewChatLayout().onResumeFromCall();
			break;
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
