/*
 * Touch listener for the bottom bar that handles nothing and returns false, so every touch
 * continues to the view's normal handling.
 */
package com.daltanix.app.namecard;

import android.view.MotionEvent;
import android.view.View;

final class ESDynomicBottomView$RoomBottomClick implements android.view.View.OnTouchListener {
	final ESDynomicBottomView owner;
	
	ESDynomicBottomView$RoomBottomClick(ESDynomicBottomView owner, ESDynomicBottomView roombottom) {
		this.owner = owner;
	}
	public final boolean onTouch(final View arg0, final MotionEvent event) {		
		return false;
	}
}
