/*
 * Feeds an ExpandableListView with two levels of cities: groups are TTCityInfo entries in a list,
 * and a group's children are the list stored in a map under that group's city id. Rows are plain
 * TextViews built in code, with child rows indented further than group rows. setContext must be
 * called before any row is drawn, and setCityData supplies the data; onDestroy empties and drops
 * both collections.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.TTCityInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ESCityAdapter extends BaseExpandableListAdapter {
	/**
	 * Group entries, one TTCityInfo per top-level row.
	 */
	private ArrayList esCity = new ArrayList();
	/**
	 * Maps a group's city id, boxed as Integer, to the ArrayList of its child TTCityInfo entries.
	 */
	private HashMap esCityHasmap = new HashMap();


	private Context context;

	public ESCityAdapter() {

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		TTCityInfo city = (TTCityInfo) esCity.get(groupPosition);
		int cityId = city.getCityId();
		// A group with no entry in the map gives null here; such a group reports no children.
		ArrayList arr = (ArrayList) esCityHasmap.get(cityId);
		return arr.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are just their positions.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getTextView(true);
		}

		TTCityInfo city = (TTCityInfo) getChild(groupPosition, childPosition);
		// The city is kept as the view's tag; ESCitySetter.onChildClick reads it back from there.
		convertView.setTag(city);
		TextView txt = (TextView) convertView;
		txt.setText(city.getName());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		TTCityInfo city = (TTCityInfo) esCity.get(groupPosition);
		int cityId = city.getCityId();

		ArrayList arr = new ArrayList();

		// The empty list made above is always replaced; a missing key counts as no children.
		arr = (ArrayList) esCityHasmap.get(cityId);

		return arr == null ? 0 : arr.size();
	}

	public ArrayList getEsCity() {
		return esCity;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return esCity.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (esCity != null) {
			return esCity.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getTextView(false);
		}

		TTCityInfo city = (TTCityInfo) esCity.get(groupPosition);
		TextView txt = (TextView) convertView;
		txt.setText(city.getName());
		
		return convertView;
	}

	public TextView getTextView(boolean isChild) {
		// Sizes scale with StoragePaths.density; at 2.0 a row is 100 px tall, with 110 px left
		// padding for a child and 70 px for a group.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int) (50 * StoragePaths.density));
		// Uses the field set by setContext, so that call must come before the list draws rows.
		TextView textView = new TextView(context);
		textView.setTextSize(14);

		textView.setTextColor(Color.rgb(0, 0, 0));

		textView.setLayoutParams(lp);

		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		if (isChild) {
			textView.setPadding((int) (55 * StoragePaths.density), 0, 0, 0);
		} else {
			textView.setPadding((int) (35 * StoragePaths.density), 0, 0, 0);
		}

		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 使用结束，手动清除数据
	final void onDestroy() {
		// setCityData keeps the caller's own list and map, so clearing here also empties the
		// objects the activity passed in.
		if (esCity != null) {
			esCity.clear();
		}
		esCity = null;

		if (esCityHasmap != null) {
			esCityHasmap.clear();
		}
		esCityHasmap = null;
	}

	public void setCityData(ArrayList arr, HashMap hash) {
		// A null list is ignored and the old data kept; the map is replaced only along with a
		// non-null list, and may itself be null.
		if (arr != null) {
			esCity = arr;
			esCityHasmap = hash;
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Replaces only the group list; the child map stays as it was.
	 */
	public void setEsCity(ArrayList esCity) {
		this.esCity = esCity;
	}
	
}
