/*
 * Shows the fan ranking for the hosting TTRank activity in a pull-to-refresh list. The loader
 * reports back with the load type it was given: 0 for the first load, 1 for a refresh that
 * replaces the list, and 3 for a pull that only closes the indicator. lastUpdateDate decides
 * between 1 and 3. onStop detaches from the loader and onStart reattaches it.
 */
package com.daltanix.app.Rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.data.request.RankRequest2;
import com.daltanix.app.fragment.ESListFragment;
import com.daltanix.app.fragment.ESLoadingFragment;
import com.daltanix.app.fragment.ESloadingNoDataFragment;
import com.daltanix.app.fragment.TTContentFragment;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class TTRank$ESRankFragment extends TTContentFragment implements
		DataLoadListener, ESListFragment.ESListFragmentListener {

	final TTRank rank;

	// Null until the first successful load of type 0 or 1; read by shouldRefresh and for
	// refresh-time labels.
	private Date lastUpdateDate = null;

	private TTRank$ESRankData rankData;
	private TTRank$ESRankFragment$ESRankAdapter searchAdapter;
	public static final int ENGLISHCORNER_REFRESH_TIME = 60000;
	private volatile int pageIndex = 0;

	private static final int COUNTPERPAGE = 10;

	// Captured in onCreateView and used by the adapter to inflate rows.
	protected LayoutInflater layoutInflater;
	RankRequest2 rankRequest;

	// rank.context must already be set, as TTRank.onCreate does before building this fragment.
	public TTRank$ESRankFragment(TTRank rank) {
		this.rank = rank;
		rankRequest = new RankRequest2();
		rankData = new TTRank$ESRankData(rank, rank.context);
		searchAdapter = new TTRank$ESRankFragment$ESRankAdapter(this);
	}

	private void showLoadingFailed() {
		String message = this.getString(R.string.es_no_data);
		// commitAllowingStateLoss lets the swap happen even after the activity has saved its
		// state; the change may then be lost on restore.
		rank.getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.content_layout,
						ESloadingNoDataFragment
								.newInstance(message, 0))
				.commitAllowingStateLoss();
	}

	@Override
	protected ObjectListAdapter getContentAdapter() {
		return this.searchAdapter;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.rankData.setDataRequestListener(this);
		// Data stays on the loader when the view is recreated, so an existing list is shown at
		// once and refreshed only when stale.
		if (this.rankData.isEmpty()) {
			this.showLoadingFragment();
			this.rankData.asyncRequestData(0, this.request(this.pageIndex,
					this.COUNTPERPAGE));

		} else {
			this.showListFragment();
			if (this.shouldRefresh()) {
				this.pageIndex = 0;
				this.rankData.asyncRequestData(1, this.request(this.pageIndex,
						this.COUNTPERPAGE));
			}
		}
		return view;
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {
		switch (requestType) {
		case 0:
			showLoadingFailed();
			break;
		case 1:
		case 3:
			Date refreshed = this.lastUpdateDate != null ? this.lastUpdateDate : new Date();
			this.listFragment.finishRefresh(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(refreshed));
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataLoadFinished(List data, int loadType) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		switch (loadType) {
		case 0:
			// Appends, then shows either the list or, for an empty result, the no-data screen.
			this.listAdapter.appendToList(data);
			this.lastUpdateDate = new Date();
			this.showListFragment();
			break;
		case 1: {
			this.lastUpdateDate = new Date();
			String dateString = df.format(this.lastUpdateDate);
			this.listFragment.finishRefresh(dateString);

			// Clearing after finishRefresh replaces the whole list with the new result instead of
			// appending.
			this.listAdapter.clear();
			this.listAdapter.appendToList(data);

			break;
		}
		case 3:
			// Type 3 data is discarded and lastUpdateDate is not updated.
			String dateString = df.format(new Date());
			listFragment.finishRefresh(dateString);
			break;
		default:
			break;
		}
	}

	@Override
	public void onListViewItemClicked(int index) {

		TTUserRoomInfo userRoomInfo = this.searchAdapter
				.getChatRoomInfoData(index);
		if (userRoomInfo != null) {
			Intent intent = new Intent();
			// Only a logged-in user tapping their own entry gets the own name card. Any other user
			// is passed as JSON under the "userInfo" extra.
			if (AppSettings.getInstance().isLoggedIn()
					&& userRoomInfo.getUserId() == AppSettings.getInstance()
							.getMeInfo().getUserId()) {
				intent.setClass((Activity) rank.context, TTMyNameCard.class);
			} else {
				intent.setClass((Activity) rank.context, TTOtherNameCard.class);
				Bundle bundle = new Bundle();
				String str = JSONUtils.ToJsonString(userRoomInfo);
				bundle.putString("userInfo", str);
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}

	}

	@Override
	public void onListViewLoaded() {
		if (this.lastUpdateDate != null) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String dateString = df.format(this.lastUpdateDate);

			this.listFragment.setRefreshTime(dateString);
		}
	}

	@Override
	public void onLoadMore() {
		// No further page is requested; the load-more gesture is closed at once.
		this.listFragment.finishLoadMore();
	}

	@Override
	public void onRefresh() {
		// Cancels any load in flight first. Example: last load at 12:00:00 and a pull at 12:00:45
		// give 45,000 ms, below 60,000, so type 3 only closes the indicator. At exactly 60,000 ms
		// the data counts as stale.
		this.rankData.stopRequest();
		int loadType = 3;
		if (this.shouldRefresh()) {
			loadType = 1;
		}
		this.rankData.asyncRequestData(loadType, this.request(this.pageIndex,
				this.COUNTPERPAGE));
	}

	@Override
	public void onStart() {
		super.onStart();
		this.rankData.setDataRequestListener(this);
	}

	@Override
	public void onStop() {
		this.rankData.stopRequest();
		this.rankData.setDataRequestListener(null);
		super.onStop();
	}

	// page and countPerPage are not sent. The one request object is refilled on each call with the
	// activity's current userId and slotType.
	protected RankRequest2 request(int page, int countPerPage) {
		rankRequest.setUserId(rank.userId);
		rankRequest.setSlotType(rank.slotType);
		return this.rankRequest;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean shouldRefresh() {
		if (this.lastUpdateDate == null) {
			return true;
		} else {
			Date now = new Date();
			return (now.getTime() - this.lastUpdateDate.getTime() >= ENGLISHCORNER_REFRESH_TIME);
		}
	}

	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data screen instead of an empty list.
		if (this.listAdapter.getCount() == 0) {
			String message = this.getString(R.string.es_no_data);
			rank.getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.content_layout,
							ESloadingNoDataFragment
									.newInstance(
											message, 0)).commitAllowingStateLoss();
		} else {
			rank.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_layout, this.listFragment)
					.commitAllowingStateLoss();
		}

	}

	@Override
	public void showLoadingFailedFragment() {
		getFragmentManager().beginTransaction()
				.replace(R.id.content_layout, failedFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void showLoadingFragment() {
		// If the fragment has no manager yet, the error is dropped and the current screen stays.
		try {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, new ESLoadingFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}
}
