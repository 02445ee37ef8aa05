/*
 * Handles the send button. It hides the keyboard, then asks the hosting TTUserDynamic to show the
 * login dialog when no user is logged in. Otherwise it passes non-empty input to
 * sendCommentaryData, and the edit text is not cleared here.
 */
package com.daltanix.app.namecard;

import android.view.View;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.utils.CommonUtils;

class ESDynomicBottomView$1 implements View.OnClickListener {

	final ESDynomicBottomView owner;
   
   ESDynomicBottomView$1(ESDynomicBottomView owner) {
	   	this.owner = owner;
   }
	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftInput(owner.mcontext, owner.chatEditView);
			if(!AppSettings.getInstance().isLoggedIn()) {
				owner.mUserDynamic.showHideLoginDialog(true);
        		} else {
        			if(owner.chatEditView.getText().length() > 0) {
        				String content = owner.chatEditView.getText().toString();
        				owner.mUserDynamic.sendCommentaryData(content);
        			}
        		}
	}
}
