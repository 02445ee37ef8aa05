/*
 * Shows the clear icon while the search box has text and hides it when the box is empty; INVISIBLE
 * keeps the icon's space in the layout.
 */
package com.daltanix.app.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	
	final TTSearch searchActivity;
	 SearchTextWatcher(TTSearch searchActivity) {
		 this.searchActivity = searchActivity;
	 }
	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			searchActivity.clearView.setVisibility(View.VISIBLE);
			// A new listener is set on every change that leaves text in the box.
			searchActivity.clearView.setOnClickListener(new SearchClearClickListener(this));
		} else {
			searchActivity.clearView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
