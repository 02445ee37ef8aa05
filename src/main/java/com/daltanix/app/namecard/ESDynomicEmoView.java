/*
 * A grid of emoticons whose adapter and tap listener are created by init, which also stores the
 * bottom view that receives taps. A tapped cell's position goes to appendEmoToEditText on that
 * bottom view. getEmoBitmap reads the adapter's emoMap by position, so init must run first.
 * destroy releases the adapter and detaches it from the grid.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daltanix.app.room.TTEmoCustomAdapter;

public class ESDynomicEmoView extends GridView {
	
	ESDynomicBottomView ESDynomicBottomView;
	private TTEmoCustomAdapter emoAdapter;
	private Context context;

	public ESDynomicEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public final void destroy() {
		if (this.emoAdapter != null) {
			this.emoAdapter.destroy();
		}
		setAdapter(null);
	}

	public final Bitmap getEmoBitmap(int position) {
		return (Bitmap) this.emoAdapter.emoMap.get(position);
	}

	public final void hide() {
		setVisibility(GridView.GONE);
	}

	final class ItemOnClick implements AdapterView.OnItemClickListener {
		ItemOnClick() {
		}

		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ESDynomicBottomView.appendEmoToEditText(position);
		}
	}

	public final void init(ESDynomicBottomView bottomView) {
		this.ESDynomicBottomView = bottomView;
		// Because of the null check, a later init call only replaces the bottom view; the adapter
		// and listener are built once.
		if (this.emoAdapter == null) {
			this.emoAdapter = new TTEmoCustomAdapter(context);
			setAdapter(this.emoAdapter);
			setOnItemClickListener(new ItemOnClick());
		}
	}
}
