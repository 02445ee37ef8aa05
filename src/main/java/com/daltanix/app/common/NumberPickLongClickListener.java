/*
 * Long-press handler for the step buttons. It hides the keyboard and clears input focus, then
 * calls startLongPressStep with true for np__increment, false otherwise, and 0L. Returning true
 * consumes the long press, so no click follows it.
 */
package com.daltanix.app.common;

import android.view.View;

import com.daltanix.app.R;

 class NumberPickLongClickListener implements View.OnLongClickListener {
	final ESNumberPick picker;

	 NumberPickLongClickListener(ESNumberPick pick) {
		picker = pick;
	}

	@Override
	public boolean onLongClick(View view) {
		picker.hideSoftInput();
		picker.inputText.clearFocus();

		if (view.getId() == R.id.np__increment) {
			picker.startLongPressStep(true, 0L);
		} else {
			picker.startLongPressStep(false, 0L);
		}

		return true;
	}
	
}
