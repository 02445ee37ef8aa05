/*
 * A ListView with a pull-down header that refreshes and a footer that loads more when tapped or,
 * with auto-load on, when the last row comes into view. Touch moves grow the header by a damped
 * drag distance; on release it starts a refresh once the height has reached mReadyHeight, and
 * collapses otherwise. startRefresh and startLoadMore set busy flags and call the
 * IXListViewListener; stopRefresh and stopLoadMore clear those flags and reset the header or
 * footer.
 */
package com.daltanix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Divides the finger's travel: a 90 px move grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooterView;
	/**
	 * 60 dp in pixels (120 at density 2): release at this header height refreshes, and a refresh
	 * holds the header at it.
	 */
	private final int mReadyHeight;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mAutoLoad = false;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// 列表按内容测量header，高度放在外层LinearLayout里的这一层才生效
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mHeaderView.setVisibility(View.INVISIBLE);
		// Added as a non-selectable header, so the list's position 0 is this row.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, mReadyHeight / 4, 0, mReadyHeight / 4);
		mFooterView.setText(R.string.xlistview_footer_hint_normal);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后，保证在其他footer之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * @param autoLoad 滚动到底部时自动加载更多
	 */
	public void setPullLoadEnable(boolean enable, boolean autoLoad) {
		mEnablePullLoad = enable;
		mAutoLoad = autoLoad;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time == null ? "" : getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With mPullRefreshing already false, collapsing also resets the hint to normal.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	final void startLoadMore() {
		// Ignored while disabled or while a load runs, so taps and scroll callbacks raise one
		// onLoadMore until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		mFooterView.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null)
			mListener.onLoadMore();
	}

	final void startRefresh() {
		// Set before the height change so setHeaderHeight keeps the loading hint.
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		setHeaderHeight(mReadyHeight);
		if (mListener != null)
			mListener.onRefresh();
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped at 0 so an upward drag cannot go negative.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		mHeaderView.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
		// Outside a refresh the hint flips at mReadyHeight: with 120 px, 119 shows normal and 120
		// shows ready.
		if (!mPullRefreshing)
			mHeaderHint.setText(lp.height >= mReadyHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked start measures from itself, giving a delta of 0.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only with the header row first in view; once the header is open, upward moves shrink
			// it, and the event is consumed.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Below mReadyHeight, or with pull refresh turned off, the header snaps shut.
				if (mEnablePullRefresh && getHeaderHeight() >= mReadyHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 可见到最后一行（底部）时自动加载
		if (mAutoLoad && visibleItemCount > 0 && getAdapter() != null && getAdapter().getCount() > 2
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
