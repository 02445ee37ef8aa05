/*
 * Shown for an empty result, reusing the load-failed layout. It shows the given text or, when
 * there is no text and the style is RED_PACKET, an image in its place. Text and style travel in
 * the arguments bundle built by newInstance, so they survive recreation of the fragment.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanix.app.R;

@SuppressLint("ValidFragment")
public class ESloadingNoDataFragment extends Fragment {

	private String showText;

	private int style;
	
	private final int RED_PACKET = 1;
	

	OnRefreshListener onRefreshListener;

	public ESloadingNoDataFragment() {
	}

	public static ESloadingNoDataFragment newInstance(String content, int sty) {
		ESloadingNoDataFragment fragment = new ESloadingNoDataFragment();

		Bundle args = new Bundle();
		args.putString("showText", content);
		args.putInt("style", sty);
		fragment.setArguments(args);

		return fragment;
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments is null when the fragment was made through the empty constructor instead of
		// newInstance, and this line then throws.
		showText = getArguments().getString("showText", null);
		style = getArguments().getInt("style", 0);
		View view = inflater
				.inflate(R.layout.load_failed_layout, container, false);
		TextView tv = (TextView) view.findViewById(R.id.txt_neterr);
		if (showText != null) {
			tv.setText(showText);
		}
		// When text is set, style is ignored. With a nonzero style and no text, the text view is
		// hidden, and any style other than RED_PACKET leaves neither text nor image visible.
		if (style != 0) {
			if (showText == null) {
				ImageView iv = (ImageView) view
						.findViewById(R.id.txt_neterr_image);
				tv.setVisibility(View.GONE);
				if (style == RED_PACKET) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.tt_room_redbag_nothing);
				}
			}
		}
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
