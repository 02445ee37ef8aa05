/*
 * When the input text gains focus, all of its text is selected. When it loses focus, the selection
 * collapses to the start and the picker validates the value.
 */
package com.daltanix.app.common;

import android.view.View;

 class NumberPickFocusListener implements View.OnFocusChangeListener {
	final ESNumberPick picker;

	 NumberPickFocusListener(ESNumberPick pick) {
		picker = pick;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			picker.inputText.selectAll();
		} else {
			picker.inputText.setSelection(0, 0);
			picker.validateInput(view);
		}
	}
}
