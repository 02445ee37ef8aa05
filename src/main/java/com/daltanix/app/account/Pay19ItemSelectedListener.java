/*
 * Forwards selection changes in ES19PayActivity to selectCard with the selected position; when the
 * selection is cleared, no call is made and the activity is left untouched.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.AdapterView;

class Pay19ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ES19PayActivity activity;

	Pay19ItemSelectedListener(ES19PayActivity aycl) {
		activity = aycl;
	}

	 @Override
	 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
         activity.selectCard(pos);
     }

     @Override
     public void onNothingSelected(AdapterView<?> parent) {
       // Do nothing.
     }


}
