/*
 * Fills list cells with images: each item is a string naming a drawable resource in the app's own
 * package, and getView turns it into the image of one row view.
 */
package com.daltanix.app.room.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.daltanix.app.R;

import java.util.List;

/*****************************************************************************
 * 表情图标Adapter
 *
 *****************************************************************************
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; only a missing view is inflated from
		// row_expression, so that layout must contain iv_expression.
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));

		return convertView;
	}

}
