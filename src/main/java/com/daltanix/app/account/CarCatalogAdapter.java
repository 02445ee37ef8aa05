/*
 * Adapts a list of car catalog sections for a list view; each row shows a catalog name as its
 * title and a grid of that section's cars. sections and catalogInfos are parallel lists read at
 * the same position, so they must match in length and order. Row views are recycled through
 * CatalogItemViewHolder, but a new CarGridAdapter is built for the grid on every getView call.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTCatalogInfo;

import java.util.ArrayList;

public class CarCatalogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList sections;
	private ArrayList catalogInfos = new ArrayList();

	public CarCatalogAdapter(ArrayList sections, ArrayList catalogInfos,Context context) {
		this.sections = sections;
		this.context = context;
		this.catalogInfos = catalogInfos;
	}

	public ArrayList getSection(int position) {
		return sections == null ? null : ((ArrayList) sections.get(position));
	}

	@Override
	public int getCount() {
		// A null sections list gives an empty list view.
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return getSection(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogItemViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CatalogItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null, false);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.listview_item_imageview);
			viewHolder.gridView = (GridView) convertView
					.findViewById(R.id.listview_item_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CatalogItemViewHolder) convertView.getTag();
		}
		if (sections != null) {
			if (viewHolder.titleView != null) {
				// catalogInfos needs an entry at every index of sections, or get throws
				// IndexOutOfBoundsException.
				TTCatalogInfo info = (TTCatalogInfo) catalogInfos
						.get(position);
				viewHolder.titleView.setText(info.getCatalogName());
			}
			if (viewHolder.gridView != null) {
				// The first section's grid uses 2 columns and is flagged as the first row; every
				// later section uses 4 columns and is not flagged.
				if (position == 0) {
					viewHolder.gridView.setNumColumns(2);
				} else {
					viewHolder.gridView.setNumColumns(4);
				}
				ArrayList list = (ArrayList) sections.get(position);
				CarGridAdapter adapter = new CarGridAdapter(context, list);
				if (position == 0) {

					adapter.setFirstRow(true);
				} else {

					adapter.setFirstRow(false);
				}
				viewHolder.gridView.setAdapter(adapter);
			}
		}
		return convertView;
	}
}
