/*
 * On each finger lift, calls onChatTo(null) to show the bar, focus the field and raise the
 * keyboard. Returning true consumes every touch, so the EditText's own touch handling does not
 * run.
 */
package com.daltanix.app.namecard;

import android.view.MotionEvent;
import android.view.View;

final class ESDynomicBottomView$EditViewOnClick implements android.view.View.OnTouchListener {
	
	final ESDynomicBottomView owner;
	
	public ESDynomicBottomView$EditViewOnClick(ESDynomicBottomView owner, ESDynomicBottomView bottom) {
		this.owner = owner;
	}
	public final boolean onTouch(View arg0, MotionEvent event) {	
		if(event.getAction() == MotionEvent.ACTION_UP) {	
			owner.onChatTo(null);
		}
		return true;
	}
}
