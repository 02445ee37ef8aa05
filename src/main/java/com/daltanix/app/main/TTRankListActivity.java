/*
 * Shows ranking lists by filling a container with a TTRankListFragment built for the current rank
 * type and time slot, and replaces it whenever either value changes. onCreate tags the slot
 * buttons and rank-type rows with integer indices that the click handlers read back.
 * OnSelectSolotType switches between the week and month slots, onRankClick slides the rank-type
 * chooser in and out, and onRankTypeClick moves the highlight to another type and copies its label
 * into the title.
 */
package com.daltanix.app.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.fragment.ESloadingNoDataFragment;

import java.util.ArrayList;
import java.util.List;

public class TTRankListActivity extends FragmentActivity implements DataLoadListener {
	/**
	 * The titles are indexed like rankType, and onCreate shows entry 0 first.
	 */
	private ArrayList mRankTypeList = new ArrayList();
	/** 0:主播排行 1：富豪排行 2：礼物排行 **/
	private int rankType = 0;
	/** 0:周排行 1：月排行 **/
	private int slotType = 0;

	private TTRankListFragment contentFragment;
	private View mRankTypeView;
	private TextView mtitleTextView;
	private TTRankListActivity mContext;

	/**
	 * Tags 0, 1 and 2 match the rankType values and the switch cases in onRankTypeClick, which
	 * unboxes them as Integer.
	 */
	private void initRankTypeView() {
		RelativeLayout anchor = (RelativeLayout) findViewById(R.id.es_rank_anchor_layout);
		anchor.setTag(0);
		RelativeLayout rich = (RelativeLayout) findViewById(R.id.es_rank_rich_layout);
		rich.setTag(1);
		RelativeLayout gifk = (RelativeLayout) findViewById(R.id.es_rank_gift_layout);
		gifk.setTag(2);
	}

	private void setContentFragemet(Context context, int rankType, int slotType) {
		contentFragment = null;
		contentFragment = TTRankListFragment.newInstance(rankType, slotType);
		// replace removes the previous list fragment. commitAllowingStateLoss lets the commit run
		// even after the activity state has been saved, at the cost that the change may not be
		// restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, contentFragment).commitAllowingStateLoss();
	}

	private void setRankTypeist() {
		mRankTypeList.add(mContext.getResources().getString(R.string.tab_title_startop));
		mRankTypeList.add(mContext.getResources().getString(R.string.tab_title_richtop));
		mRankTypeList.add(mContext.getResources().getString(R.string.tab_title_gifttop));
	}

	public void OnRightBtnClick(View v) {

	}

	/**
	 * v's tag must be an Integer, 0 or 1 as set in onCreate, and clicking the current slot does
	 * nothing. For week, the bar gets the week background, the clicked text turns white and the
	 * month text pink. For month, the reverse happens.
	 */
	public void OnSelectSolotType(View v) {
		int type = (Integer) v.getTag();
		if (type != slotType) {
			slotType = type;
			if (slotType == 0) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.rank_tab_layout);
				layout.setBackgroundResource(R.drawable.es_rank_top_btn_week);
				TextView view = (TextView) v;
				view.setTextColor(Color.parseColor("#ffffff"));
				view = (TextView) findViewById(R.id.pre_month_star);
				view.setTextColor(Color.parseColor("#ffe051e5"));
			} else {
				LinearLayout layout = (LinearLayout) findViewById(R.id.rank_tab_layout);
				layout.setBackgroundResource(R.drawable.es_rank_top_btn_month);
				TextView view = (TextView) v;
				view.setTextColor(Color.parseColor("#ffffff"));
				view = (TextView) findViewById(R.id.now_week_star);
				view.setTextColor(Color.parseColor("#ffe051e5"));
			}
			// The fragment is rebuilt with the unchanged rank type and the new slot.
			setContentFragemet(this, rankType, slotType);
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_rank_list);
		mContext = this;
		setRankTypeist();
		TextView title = (TextView) findViewById(R.id.es_title_text);
		title.setText(R.string.tab_title_rank);
		mtitleTextView = (TextView) findViewById(R.id.tv_main_title);
		mtitleTextView.setText((CharSequence) (mRankTypeList.get(0)));
		TextView nowWeek = (TextView) findViewById(R.id.now_week_star);
		nowWeek.setTag(0);
		nowWeek = (TextView) findViewById(R.id.pre_month_star);
		nowWeek.setTag(1);
		mRankTypeView = findViewById(R.id.es_rank_type_view);
		// The chooser starts hidden. onRankClick toggles it, and onRankTypeClick hides it.
		mRankTypeView.setVisibility(View.GONE);
		initRankTypeView();
		setContentFragemet(this, rankType, slotType);

	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		ESloadingNoDataFragment esloadingNoDataFragment = new ESloadingNoDataFragment();
		esloadingNoDataFragment.setShowText(getResources().getString(R.string.es_no_discussion_group));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onDataLoadFinished(List list, int requestType) {
		if (list.size() == 0) {
			ESloadingNoDataFragment esloadingNoDataFragment = new ESloadingNoDataFragment();
			esloadingNoDataFragment.setShowText(getResources().getString(R.string.es_no_discussion_group));
		}

	}

	public void onRankClick(View view) {
		// Visibility serves as the open/closed state. When gone, the in-animation plays and the
		// chooser is shown; otherwise the out-animation plays and it is hidden.
		if (mRankTypeView.getVisibility() == View.GONE) {
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.tt_room_top_in);
			mRankTypeView.startAnimation(translateAnimation);
			mRankTypeView.setVisibility(View.VISIBLE);
		} else {
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.tt_room_top_out);
			mRankTypeView.startAnimation(translateAnimation);
			mRankTypeView.setVisibility(View.GONE);
		}
	}

	public void onRankTypeClick(View view) {
		int index = (Integer) view.getTag();
		// Picking the current type only closes the chooser.
		if (index == rankType) {
			mRankTypeView.setVisibility(View.GONE);
		} else {
			TextView oldviewText = null;
			switch (rankType) {
			case 0: {
				ImageView oldviewImage = (ImageView) findViewById(R.id.es_rank_anchor);
				oldviewText = (TextView) findViewById(R.id.es_rank_anchor_text);
				oldviewImage.setImageResource(R.drawable.tt_rank_anchor_n);
				break;
			}
			case 1: {
				ImageView oldviewImage = (ImageView) findViewById(R.id.es_rank_rich);
				oldviewText = (TextView) findViewById(R.id.es_rank_rich_text);
				oldviewImage.setImageResource(R.drawable.tt_rank_rich_n);
				break;
			}
			case 2: {
				ImageView oldviewImage = (ImageView) findViewById(R.id.es_rank_gift);
				oldviewText = (TextView) findViewById(R.id.es_rank_gift_text);
				oldviewImage.setImageResource(R.drawable.tt_rank_gift_n);
				break;
			}
			default:
				break;
			}

			TextView nowviewText = null;
			switch (index) {
			case 0: {
				ImageView nowviewImage = (ImageView) findViewById(R.id.es_rank_anchor);
				nowviewText = (TextView) findViewById(R.id.es_rank_anchor_text);
				nowviewImage.setImageResource(R.drawable.tt_rank_anchor_p);
				break;
			}
			case 1: {
				ImageView nowviewImage = (ImageView) findViewById(R.id.es_rank_rich);
				nowviewText = (TextView) findViewById(R.id.es_rank_rich_text);
				nowviewImage.setImageResource(R.drawable.tt_rank_rich_p);
				break;
			}
			case 2: {
				ImageView nowviewImage = (ImageView) findViewById(R.id.es_rank_gift);
				nowviewText = (TextView) findViewById(R.id.es_rank_gift_text);
				nowviewImage.setImageResource(R.drawable.tt_rank_gift_p);
				break;
			}
			default:
				break;
			}

			// This relies on rankType and index both being 0 to 2, so that each switch found a
			// text view. For example, moving from 0 to 2 resets the anchor row, highlights the
			// gift row, sets the title to the gift label and builds the fragment for type 2.
			oldviewText.setTextColor(Color.parseColor("#ffffffff"));
			nowviewText.setTextColor(Color.parseColor("#ffe050e5"));
			rankType = index;
			mtitleTextView.setText(nowviewText.getText());
			// rankType is updated first so the new fragment is built with the chosen type and the
			// current slot.
			setContentFragemet(mContext, rankType, slotType);
			mRankTypeView.setVisibility(View.GONE);
		}
	}
}
