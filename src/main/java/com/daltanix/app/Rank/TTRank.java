/*
 * Activity that shows a user's ranking under two tabs. It reads the user id from the launching
 * intent and hosts one TTRank$ESRankFragment. On a tab switch it stores the new slot type, 2 or 0,
 * and replaces the fragment with a fresh one, which reads userId and slotType from this activity
 * when it builds its request.
 */
package com.daltanix.app.Rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;

public class TTRank extends FragmentActivity {

	private TextView rank_tab_week, rank_tab_today;
	/**
	 * 2 for the default tab and 0 after onWeekTabClick; read by the fragment on each request.
	 */
	int slotType;
	long userId;
	Context context;
	private TTRank$ESRankFragment rankFragment;
	
	
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its list fragment takes this activity through its constructor and is built anew here, so the
		// system does not restore saved fragments.
		super.onCreate(null);
		context = this;
		// The extras must hold this key as a Long; missing extras or a null value throw here.
		userId = (Long) this.getIntent().getExtras()
				.get("com.es.app.Rank.ESRank.userId");
		slotType = 2;
		setContentView(R.layout.es_room_rank_list);
		rank_tab_week = (TextView) findViewById(R.id.rank_tab_week);
		rank_tab_today = (TextView) findViewById(R.id.rank_tab_today);

		rankFragment = new TTRank$ESRankFragment(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.list_rank_container, rankFragment)
				.commitAllowingStateLoss();

		((TextView) findViewById(R.id.es_title_text))
				.setText(R.string.es_room_rank_title);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void onTheFieldTabClick(View view) {
		// The guard skips the rebuild when this slot type is already selected. A new fragment
		// starts with no data, so it loads from scratch.
		if (slotType != 2) {
			slotType = 2;
			LinearLayout ll = (LinearLayout) findViewById(R.id.rank_tab_layout);
			ll.setBackgroundResource(R.drawable.es_rank_top_btn_week);
			rank_tab_week.setTextColor(Color.parseColor("#ff626262"));
			rank_tab_today.setTextColor(Color.parseColor("#ffffffff"));
			rankFragment = null;
			rankFragment = new TTRank$ESRankFragment(TTRank.this);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.list_rank_container, rankFragment)
					.commitAllowingStateLoss();
		}

	}

	public void onWeekTabClick(View view) {
		if (slotType != 0) {
			slotType = 0;
			LinearLayout ll = (LinearLayout) findViewById(R.id.rank_tab_layout);
			ll.setBackgroundResource(R.drawable.es_rank_top_btn_month);
			rank_tab_week.setTextColor(Color.parseColor("#ffffffff"));
			rank_tab_today.setTextColor(Color.parseColor("#ff626262"));
			rankFragment = null;
			rankFragment = new TTRank$ESRankFragment(TTRank.this);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.list_rank_container, rankFragment)
					.commitAllowingStateLoss();
		}

	}
}
