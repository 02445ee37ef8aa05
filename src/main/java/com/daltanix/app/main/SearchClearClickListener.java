/*
 * Clears the search box when the clear icon is tapped; the text watcher then hides the icon.
 */
package com.daltanix.app.main;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

	final SearchTextWatcher watcher;
	
	SearchClearClickListener(SearchTextWatcher watcher) {
		this.watcher = watcher;
	}
	
	@Override
	public void onClick(View v) {
		
		watcher.searchActivity.editView.setText(null);
	}
}
