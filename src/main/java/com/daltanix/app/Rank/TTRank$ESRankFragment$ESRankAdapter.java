/*
 * Builds each row of the fan ranking from ESRankedFans items: name, avatar (downloaded, or a
 * default by gender), a rank badge by position, a wealth-level icon and the contribution amount
 * shortened with Chinese unit suffixes. The fragment supplies the inflater and reads clicked items
 * back through getChatRoomInfoData.
 */
package com.daltanix.app.Rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESRankedFans;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.utils.CommonUtils;

class TTRank$ESRankFragment$ESRankAdapter extends ObjectListAdapter {

	final TTRank$ESRankFragment fragment;

	TTRank$ESRankFragment$ESRankAdapter(TTRank$ESRankFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public TTUserRoomInfo getChatRoomInfoData(int position) {
		// Subtracts one from the position, so list index 1 maps to the first item and index 0
		// would look up index -1. The item must be a TTUserRoomInfo, or the cast fails.
		TTUserRoomInfo userRoomInfo = (TTUserRoomInfo) this.mList.get(position - 1);
		return userRoomInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ESRankedFans room = (ESRankedFans) mList.get(position);

		TTRank$ESRankFragment$RankHolder holder = new TTRank$ESRankFragment$RankHolder(fragment);
		// A new row is inflated on every call and convertView is not reused. The fragment's
		// layoutInflater is set only in onCreateView, so rows can't be built before that runs.
		convertView = fragment.layoutInflater.inflate(R.layout.es_rank_list_item, null);
		holder.actorView = (ImageView) convertView.findViewById(R.id.avatar);
		holder.nickname = (TextView) convertView.findViewById(R.id.name);
		holder.rankIdx = (ImageView) convertView.findViewById(R.id.rank_idx);
		holder.richView = (ImageView) convertView.findViewById(R.id.r_lv);
		holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);

		if (room.getNickname().length() != 0 || room.getUserId() != 0) {
			holder.nickname.setText(room.getNickname());
		}
		String portraitUrl = room.getPortrait_128_url();

		if (portraitUrl == null || portraitUrl.isEmpty()) {
			// Gender 1 gets the man drawable; any other value gets the woman drawable.
			holder.actorView
					.setImageResource(room.getGender() == 1 ? R.drawable.man
							: R.drawable.woman);
		} else {

			ImageLoader.getInstance().displayImage(room.getPortrait_128_url(), holder.actorView, AppSettings.getInstance().getAvatarOptions());
		}
		holder.rankIdx.setImageResource(CommonUtils.getRankIcon(position));

		holder.richView.setImageResource(CommonUtils.getRichLevelIcon(room.getRichLevel()));

		String moneyToUnicode = "";
		// The tests are strict: exactly 100,000,000 fails the first and prints "10000.00万", and
		// exactly 10,000,000 prints as a plain "10000000".
		double money = room.getContribution();
		// Example: 250,000,000 gives "2.50亿". 50,000,000 passes the second test and gives
		// "5000.00万".
		if (money / 100000000 > 1)
			moneyToUnicode = String.format("%.2f亿", money / 100000000);
		else if (money / 10000000 > 1)
			moneyToUnicode = String.format("%.2f万", money / 10000);
		else
			moneyToUnicode = String.format("%.0f", money);
		holder.moneyText.setText(moneyToUnicode);
		return convertView;
	}
}
