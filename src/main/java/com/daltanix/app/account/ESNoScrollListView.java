package com.daltanix.app.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ESNoScrollListView extends ListView {
	public ESNoScrollListView(Context context) {
		super(context);
	}

	public ESNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure at full content height so the list never scrolls inside a scrolling parent
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,	MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
