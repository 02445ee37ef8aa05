/*
 * Builds the search screen. It has a text box whose watcher toggles a clear icon, three selectors
 * tagged 0, 1 and 2 for the id, city and style layouts, and a search button. A selector tap calls
 * setSearchTypeLayoutView, which moves the highlight and the hint and stores the chosen tag in
 * mtag. The search button hands the text, searchType and mtag to a new
 * TTSearchContetnListFragment, and the listener classes reach the package-visible fields directly.
 */
package com.daltanix.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;

public class TTSearchFragment extends Fragment
{
  /**
   * SEARCH_ALL matches the initial searchType of -1.
   */
  public static int SEARCH_ALL = -1;
  public static int SEARCH_CORNER = 3;
  public static int SEARCH_PEOPLE = 0;
  ImageView clearView;
  Context context;
  EditText editView;
  String fuzzyString;
  /**
   * Tag of the selected selector; 0 matches the id hint set in onCreateView.
   */
  public int mtag = 0;
  public View mSearchFragmentView;
  int searchType = -1;

  /**
   * Returns a fragment with an empty arguments bundle.
   */
  public static TTSearchFragment newInsnewInstance()
  {
    TTSearchFragment fragment = new TTSearchFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Looks up the current selector's views by mtag and the new one's by newTag. Both are expected
   * to be 0, 1 or 2, since other values leave the views null.
   */
  final void setSearchTypeLayoutView(int newTag)
  {
    // views of the currently selected search type
    ImageView oldArrowView;
    TextView oldTextView;
    switch (this.mtag)
    {
    case 0:
      oldArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_id_arr);
      oldTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_id_text);
      break;
    case 1:
      oldArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_city_arr);
      oldTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_city_text);
      break;
    case 2:
      oldArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_style_arr);
      oldTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_style_text);
      break;
    default:
      oldArrowView = null;
      oldTextView = null;
      break;
    }
    // views of the newly selected search type
    ImageView newArrowView;
    TextView newTextView;
    switch (newTag)
    {
    case 0:
      newArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_id_arr);
      newTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_id_text);
      break;
    case 1:
      newArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_city_arr);
      newTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_city_text);
      break;
    case 2:
      newArrowView = (ImageView)this.mSearchFragmentView.findViewById(R.id.es_search_style_arr);
      newTextView = (TextView)this.mSearchFragmentView.findViewById(R.id.es_search_style_text);
      break;
    default:
      newArrowView = null;
      newTextView = null;
      break;
    }
    // Example: going from mtag 0 to newTag 1, the id label takes the first color and loses its
    // arrow, the hint is formatted with the city label's text, and the city label takes the second
    // color and shows its arrow.
    oldTextView.setTextColor(Color.parseColor("#ff969696"));
    oldArrowView.setVisibility(View.GONE);
    String str = getActivity().getString(R.string.es_search_hint);
    this.editView.setHint(String.format(str, new Object[] { newTextView.getText().toString() }));
    newTextView.setTextColor(Color.parseColor("#ffff5db1"));
    newArrowView.setVisibility(View.VISIBLE);
    // Stored last, so the next call treats this selection as the old one.
    this.mtag = newTag;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mSearchFragmentView = inflater.inflate(R.layout.tt_search, null);
    this.editView = ((EditText)this.mSearchFragmentView.findViewById(R.id.search_edit));
    this.editView.addTextChangedListener(new TTSearchFragment$ESTextWatcher(this));
    this.clearView = ((ImageView)this.mSearchFragmentView.findViewById(R.id.search_clear));
    // context is set before the hint below reads a string through it.
    this.context = getActivity();
    String str = String.format(this.context.getString(R.string.es_search_hint), new Object[] { getString(R.string.es_search_id) });
    this.editView.setHint(str);
    RelativeLayout idLayout = (RelativeLayout)this.mSearchFragmentView.findViewById(R.id.es_search_id_layout);
    // Each selector's Integer tag is what its click listener compares with mtag.
    idLayout.setTag(Integer.valueOf(0));
    idLayout.setOnClickListener(new TTSearchFragment$1(this));
    RelativeLayout cityLayout = (RelativeLayout)this.mSearchFragmentView.findViewById(R.id.es_search_city_layout);
    cityLayout.setTag(Integer.valueOf(1));
    cityLayout.setOnClickListener(new TTSearchFragment$2(this));
    RelativeLayout styleLayout = (RelativeLayout)this.mSearchFragmentView.findViewById(R.id.es_search_style_layout);
    styleLayout.setTag(Integer.valueOf(2));
    styleLayout.setOnClickListener(new TTSearchFragment$3(this));
    ((Button)this.mSearchFragmentView.findViewById(R.id.search)).setOnClickListener(new TTSearchFragment$4(this));
    return this.mSearchFragmentView;
  }
}
