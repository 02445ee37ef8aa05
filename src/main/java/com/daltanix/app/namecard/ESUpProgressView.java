/*
 * Draws a level bar in two passes: the whole view in grey, then a pink rectangle from the left
 * edge whose width is the count's share of 100.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level progress bar: a grey track filled from the left by the current count, 0..100.
 */
public class ESUpProgressView extends View {
	private float currentCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ESUpProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentCount(float count) {
		currentCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(0xFFFF6A8D);
		// The width is linear in the count. For example, 40 on a 200-pixel view fills 0..80. The
		// value is used as given, with no clamping here.
		canvas.drawRect(0, 0, getWidth() * currentCount / 100f, getHeight(), paint);
	}
}
