package com.daltanix.app.data;

import android.content.Context;

import com.daltanix.app.namecard.ESDynamicfragment$ESDynomicData;

/**
 * Loads a user's news: the reply ("pageTotal", "newsList") is the one the name card's news tab
 * reads, so its loader does the work.
 */
public class UserDynamicData extends ESDynamicfragment$ESDynomicData {

	/**
	 * Adds nothing of its own; requests and parsing come from the superclass.
	 */
	public UserDynamicData(Context context) {
		super(null, context);
	}
}
