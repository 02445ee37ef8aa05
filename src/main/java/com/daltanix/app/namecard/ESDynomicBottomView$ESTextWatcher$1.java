/*
 * Clears the chat input when the clear icon is tapped. The resulting empty text reaches
 * afterTextChanged, which hides the icon.
 */
package com.daltanix.app.namecard;

import android.view.View;

class ESDynomicBottomView$ESTextWatcher$1 implements android.view.View.OnClickListener {

	final ESDynomicBottomView$ESTextWatcher watcher;
	
	ESDynomicBottomView$ESTextWatcher$1(ESDynomicBottomView$ESTextWatcher watcher) {
		this.watcher = watcher;
	}
	public void onClick(View v) {
		watcher.owner.chatEditView.setText(null);
	}
}
