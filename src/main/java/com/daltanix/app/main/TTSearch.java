/*
 * Hosts the search screen: a text box with a clear icon, three tabs that pick a tag, and a
 * container for the results. onSearch copies the typed text into fuzzyString and puts a new
 * ESSearchFragment in the container. That fragment reads fuzzyString, searchType and mtag back
 * from this activity to build its requests. searchType comes from the launching intent and mtag
 * from the selected tab.
 */
package com.daltanix.app.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.utils.CommonUtils;

public class TTSearch extends FragmentActivity {
	
	Context context;
	EditText editView;
	ImageView clearView;
	/**
	 * Read from the "searchType" intent extra; when the extra is absent it is -1, the same value
	 * as SEARCH_ALL.
	 */
	int searchType = -1;
	public static int SEARCH_PEOPLE = 0;
	public static int SEARCH_CORNER = 3;
	public static int SEARCH_ALL = -1;
    String fuzzyString;
    /**
     * Index of the selected tab, 0 to 2, as set on the tab layouts in onCreate; starts on tab 0.
     */
    public int mtag = 0;
    private ESSearchFragment searchFragment ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The search fragment takes this activity through its constructor and is built anew by each
		// search, so the system does not restore saved fragments.
		super.onCreate(null);
		this.context = this;
		searchType = getIntent().getIntExtra("searchType", -1);
		setContentView(R.layout.tt_search);
		TextView title = (TextView) findViewById(R.id.es_title_text);
		title.setText(R.string.search);
		editView = (EditText) findViewById(R.id.search_edit);
		editView.addTextChangedListener(new SearchTextWatcher(this));
		clearView = (ImageView) findViewById(R.id.search_clear);
		
		// The first hint names the id tab, matching mtag's starting value of 0.
		String Id = getString(R.string.es_search_id);
		String hint = String.format(getString(R.string.es_search_hint),Id);
		editView.setHint(hint);
		
		RelativeLayout idLayout = (RelativeLayout) findViewById(R.id.es_search_id_layout);
		// Each tab's tag is its index, which onTabClick reads back as an Integer.
		idLayout.setTag(0);
		RelativeLayout cityLayout = (RelativeLayout) findViewById(R.id.es_search_city_layout);
		cityLayout.setTag(1);
		RelativeLayout styleLayout = (RelativeLayout) findViewById(R.id.es_search_style_layout);
		styleLayout.setTag(2);
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void onSearch(View v)
	{
		clearView.setVisibility(View.INVISIBLE);
		CommonUtils.hideSoftInput(context, editView);
		// An empty box starts no search and leaves any earlier results showing.
		if(editView.getText().length()>0)
		{
			fuzzyString=null;
			fuzzyString = editView.getText().toString();
			searchFragment = new ESSearchFragment(this);
			getSupportFragmentManager().beginTransaction().
			replace(R.id.list_search_container, searchFragment).commitAllowingStateLoss();
		}
		
	}
	public void onBackClick(View view) {
		finish();
	}
	public void onTabClick(View view) {
		int tag = (Integer) view.getTag();
		if (tag != mtag) {
			setSearchTypeLayoutView(tag);
		}
	}
	
	private void setSearchTypeLayoutView(int tag){
		ImageView iconArrow = null;
		TextView text = null;
		
		ImageView arrow = null;
		TextView textView = null;
		
			// The first switch finds the current tab's arrow and label, the second those of the
			// new tab. The old label gets the #ff969696 color and its arrow is hidden; the new
			// label gets #ffff5db1 and its arrow is shown. The hint is then rebuilt from the new
			// tab's label, so moving from tab 0 to tab 1 hides the id arrow and shows the city
			// arrow.
			switch (mtag) {
			case 0:
				iconArrow = (ImageView) findViewById(R.id.es_search_id_arr);
				text = (TextView) findViewById(R.id.es_search_id_text);
				break;
			case 1:
				iconArrow = (ImageView) findViewById(R.id.es_search_city_arr);
				text = (TextView) findViewById(R.id.es_search_city_text);
				break;
			case 2:
				iconArrow = (ImageView) findViewById(R.id.es_search_style_arr);
				text = (TextView)findViewById(R.id.es_search_style_text);
				break;
			default:
				break;
			}
			switch (tag) {
			case 0:
				arrow = (ImageView) findViewById(R.id.es_search_id_arr);
				textView = (TextView) findViewById(R.id.es_search_id_text);
				break;
			case 1:
				arrow = (ImageView) findViewById(R.id.es_search_city_arr);
				textView = (TextView) findViewById(R.id.es_search_city_text);
				break;
			case 2:
				arrow = (ImageView) findViewById(R.id.es_search_style_arr);
				textView = (TextView)findViewById(R.id.es_search_style_text);
				break;
			default:
				break;
			}
			text.setTextColor(Color.parseColor("#ff969696"));
			iconArrow.setVisibility(View.GONE);
		String text2 = getString(R.string.es_search_hint);
		String hint = String.format(text2, textView.getText().toString());
		editView.setHint(hint);
		textView.setTextColor(Color.parseColor("#ffff5db1"));
		arrow.setVisibility(View.VISIBLE);
		// Recorded last so the first switch above still sees the previous tab.
		this.mtag = tag;
	}
}
