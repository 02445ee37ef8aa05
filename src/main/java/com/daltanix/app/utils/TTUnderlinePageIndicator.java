/*
 * Draws a bar one page wide under a ViewPager, its width being the inner width divided by the page
 * count. It follows scroll offsets as the pages move. It becomes the pager's change listener and
 * forwards each event to an optional outer listener.
 */
package com.daltanix.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面下方的滑动下划线：宽度为 1/页数，随页面滑动
 */
public class TTUnderlinePageIndicator extends View implements TTPageIndicator {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPositionOffset;
	private boolean mFades = true;
	private boolean mScrolling = false;

	public TTUnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(224, 81, 229));
	}

	/**
	 * 为真时只在滑动中显示下划线
	 */
	public void setFades(boolean fades) {
		mFades = fades;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With fading on, which is the default, the bar is drawn only while the pager is dragging
		// or settling.
		if (mViewPager == null || mViewPager.getAdapter() == null || (mFades && !mScrolling))
			return;
		int count = mViewPager.getAdapter().getCount();
		if (count == 0)
			return;
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// At 300 px wide with no padding and 3 pages, page 1 at offset 0.5 gives a page width of
		// 100 and a bar from 150 to 250.
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// This replaces any listener already on the pager, so other code must register through
		// setOnPageChangeListener here to keep receiving events.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have run first, since mViewPager is used directly.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrolling = state != ViewPager.SCROLL_STATE_IDLE;
		invalidate();
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// While scrolling, onPageScrolled already tracks the position and offset; resetting the
		// offset here would make the bar jump.
		if (!mScrolling) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
		}
		if (mListener != null)
			mListener.onPageSelected(position);
	}
}
