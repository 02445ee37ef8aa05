/*
 * Caches one search row's views so SearchAdapter.getView can rebind a recycled row without looking
 * them up again.
 */
package com.daltanix.app.main;

import android.widget.ImageView;
import android.widget.TextView;

class SearchHolder {

	final ESSearchFragment fragment;
	
	ImageView headerView;
	TextView nickname;
	ImageView actorView;
	ImageView richView;
	ImageView luckyIdView;
	TextView luckIdText;
	TextView addFriendButton;
	
	SearchHolder(ESSearchFragment fragment) {
		this.fragment = fragment;
	}
}
