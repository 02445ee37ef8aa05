/*
 * Groups the five views of one ranking row; ESRankAdapter.getView creates and fills a fresh holder
 * for every row.
 */
package com.daltanix.app.Rank;

import android.widget.ImageView;
import android.widget.TextView;

class TTRank$ESRankFragment$RankHolder {
	ImageView actorView;
	TextView nickname;
	ImageView rankIdx;
	ImageView richView;
	TextView moneyText;
	final TTRank$ESRankFragment fragment;

	TTRank$ESRankFragment$RankHolder(TTRank$ESRankFragment fragment) {
		this.fragment = fragment;
	}
}
