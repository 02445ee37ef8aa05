package com.daltanix.app.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ESNoScrollGridView extends GridView {
	public ESNoScrollGridView(Context context) {
		super(context);
	}

	public ESNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure at full content height so the grid never scrolls inside a scrolling parent
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,	MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
