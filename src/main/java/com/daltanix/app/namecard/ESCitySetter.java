/*
 * Lets the user pick a city from a two-level list loaded from a JSON asset, and returns the choice
 * as a TTCityInfo under the "cityId" extra with RESULT_OK. setCityData parses the asset into
 * top-level entries, those with parent_id 0, and a map from parent id to child entries. The top
 * level is then sorted, and both collections go to ESCityAdapter. With the "allCity" extra set, a
 * header row is added whose click handler returns an entry with id 0 as the all-cities choice.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTCityInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays") 
public class ESCitySetter extends ExpandableListActivity {
	private ArrayList esCity = new ArrayList();
	private HashMap esCityHasmap = new HashMap();
	private ESCityAdapter cityAdapter;

	private boolean bAddAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   
		setContentView(R.layout.es_namecard_city_setter);
		
		TextView title = (TextView) this.findViewById(R.id.es_title_text);
		title.setText(R.string.es_city);

		// getExtras returns null when the intent carries no extras, so the caller has to pass the
		// allCity extra.
		bAddAll = this.getIntent().getExtras().getBoolean("allCity");
		if(bAddAll) {
			LayoutInflater inflate = LayoutInflater.from(this);
			View v = inflate.inflate(R.layout.tt_all_city, null);
			
			getExpandableListView().addHeaderView(v);
		}
		
		setCityData();
		
		// Only the top level is sorted, which needs TTCityInfo to be Comparable; children keep
		// their order from the asset.
		Collections.sort(esCity);

		cityAdapter = new ESCityAdapter();
		cityAdapter.setContext(this);
		cityAdapter.setCityData(esCity, esCityHasmap);
		this.getExpandableListView().setAdapter(cityAdapter);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cityAdapter != null) {
			cityAdapter.onDestroy();
		}
		cityAdapter = null;
		
		if(esCity != null) {
			esCity.clear();
		}
		esCity = null;
		
		if(esCityHasmap != null) {
			esCityHasmap.clear();
		}
		esCityHasmap = null;
	}

	/**
	 * Returns a built entry with city and parent id 0 and the localized all-cities name, so 0
	 * stands for "any city", as it stands for the top level in setCityData.
	 */
	public void OnAllCityCLick(View source) {
		
		Intent in = new Intent();
		TTCityInfo info = new TTCityInfo();		
		info.setCityId(0);
		info.setParentId(0);
		info.setName(getString(R.string.tt_all_city));		
		in.putExtra("cityId", info);
		this.setResult(RESULT_OK, in);
		finish();		
	}
	
	public void onBackClick(View source) {
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		Intent in = new Intent();

		// The tag is set by ESCityAdapter.getChildView for each child row.
		TTCityInfo cityinfo = (TTCityInfo) v.getTag();

		in.putExtra("cityId", cityinfo);
		this.setResult(RESULT_OK, in);

		finish();

		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	private String getLocalCityData() {
		StringBuilder builder = new StringBuilder();
		InputStream is;
		byte[] buffer;
		int length;
		try {
			is = getResources().getAssets().open("sy/city.dat");
			// The buffer is sized from available() and filled with a single read call.
			length = is.available();

			buffer = new byte[length];

			is.read(buffer);

			is.close();

			
			// The asset bytes are decoded as GBK text.
			builder.append(new String(buffer, "gbk"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return builder.toString();
	}

	public void setCityData() {
		String jsonString = null;

		TTCityInfo item;

		jsonString = getLocalCityData();

		// Any exception while reading leaves the builder empty, and then no cities are loaded.
		if (jsonString.length() == 0)
			return;

		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			int nArray = jsonArray.length();
			int id, parentId;
			
			for (int i = 0; i < nArray; i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);

				id = temp.getInt("id");
				
				parentId = temp.getInt("parent_id");
				item = new TTCityInfo();

				item.setCityId(id);
				item.setName(temp.getString("name"));
				item.setParentId(parentId);


				// For example, {id:12, parent_id:3} joins the list under key 3, while {id:3,
				// parent_id:0} becomes a group; a child that comes before its parent still lands
				// in the map.
				if (parentId != 0) {

					// The int is boxed to Integer, the same key type that the adapter's lookups by
					// int city id produce.
					int nkey = parentId;
					if (esCityHasmap.get(nkey) == null) {
						ArrayList arrItem = new ArrayList();
						esCityHasmap.put(nkey, arrItem);
					}

					ArrayList cusArr = (ArrayList) esCityHasmap.get(nkey);
					cusArr.add(item);
				} else {
					esCity.add(item);
				}
			}
		} catch (JSONException e) {
			// A parse error ends the loop, and the entries read before it stay loaded.
			e.printStackTrace();
		}

	}

}
