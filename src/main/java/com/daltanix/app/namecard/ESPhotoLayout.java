/*
 * A horizontal row that adds every view an ESPhotoAdapter produces as direct children, with no
 * recycling. It then appends the adapter's add-photo tile when one is returned. Each child gets
 * 10-pixel side padding and wrap-content size.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ESPhotoLayout extends LinearLayout {

	private ESPhotoAdapter photoAdapter;
	private Context photoScrollerContext;
	
	public ESPhotoLayout(Context context) {
		super(context);
		photoScrollerContext = context;
		// Only this constructor creates a default adapter; the XML constructors leave it null
		// until setAdapter.
		photoAdapter = new ESPhotoAdapter(photoScrollerContext);
	}
	
	public ESPhotoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		photoScrollerContext = context;
	}

	public ESPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		photoScrollerContext = context;
	}
	
	/**
	 * Children are appended to any already present; nothing is removed first.
	 */
	public void setAdapter(ESPhotoAdapter adapter){
		this.photoAdapter = adapter;

		for(int i = 0; i < photoAdapter.getCount(); ++i){
			
			// Null convertView and parent are accepted because ESPhotoAdapter.getView inflates its
			// own view on every call and never reads either argument.
			View view = photoAdapter.getView(i, null, null);
            view.setPadding(10, 0, 10, 0);
            setOrientation(LinearLayout.HORIZONTAL);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
		}
		
		View view = photoAdapter.addPhotoView();
		if(view != null){
			view.setPadding(10, 0, 10, 0);
			setOrientation(LinearLayout.HORIZONTAL);
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}
}
