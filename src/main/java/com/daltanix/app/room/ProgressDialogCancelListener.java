/*
 * Calls finish on the given chat room whenever the progress dialog is cancelled. The room must not
 * be null.
 */
package com.daltanix.app.room;

import android.content.DialogInterface;

final class ProgressDialogCancelListener implements
		DialogInterface.OnCancelListener {

	 ChatRoom cacelListener=null;
	
	ProgressDialogCancelListener(ChatRoom cacelListener){
		this.cacelListener=cacelListener;
	}
	
	@Override
	public final void onCancel(DialogInterface arg0) {
		cacelListener.finish();
	}

}
