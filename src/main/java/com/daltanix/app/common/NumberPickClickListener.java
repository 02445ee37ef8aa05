/*
 * Click handler for the picker's step buttons. It hides the soft keyboard and clears input focus,
 * then calls gotoStepN with true for np__increment and false for any other view.
 */
package com.daltanix.app.common;

import android.view.View;

import com.daltanix.app.R;

class NumberPickClickListener implements View.OnClickListener {
	final ESNumberPick picker;

	NumberPickClickListener(ESNumberPick pick) {
		picker = pick;
	}

	@Override
	public void onClick(View view) {
		picker.hideSoftInput();
		picker.inputText.clearFocus();

		if (view.getId() == R.id.np__increment) {
			picker.gotoStepN(true);
		} else {
			picker.gotoStepN(false);
		}
	}
	
}
