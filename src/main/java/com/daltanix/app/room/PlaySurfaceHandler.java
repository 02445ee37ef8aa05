/*
 * Handler that, on message code 1, makes the wrapped surface visible if it is not already. Other
 * codes are ignored.
 */
package com.daltanix.app.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PlaySurfaceHandler extends Handler {

	PlaySurface ps = null;

	PlaySurfaceHandler(PlaySurface ps) {
		this.ps = ps;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (ps.getVisibility() != View.VISIBLE)
				ps.setVisibility(View.VISIBLE);
			break;
		}

	}

}
