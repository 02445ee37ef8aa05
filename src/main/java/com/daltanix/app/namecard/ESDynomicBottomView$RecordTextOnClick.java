/*
 * Touch listener that returns true for every event, so the view it is attached to gets none of its
 * own touch handling.
 */
package com.daltanix.app.namecard;

import android.view.MotionEvent;
import android.view.View;

final class ESDynomicBottomView$RecordTextOnClick implements android.view.View.OnTouchListener {
	
	final ESDynomicBottomView owner;
	
	ESDynomicBottomView$RecordTextOnClick(ESDynomicBottomView owner, ESDynomicBottomView bottom) {
		this.owner = owner;
	}
	public final boolean onTouch(final View arg0, final MotionEvent event) {		
		return true;
	}
}
