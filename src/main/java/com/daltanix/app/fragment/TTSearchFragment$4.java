/*
 * Runs a search when the search button is tapped. It hides the clear icon and the keyboard, then,
 * for non-empty text, puts a new result list for that text, the fragment's search type and the
 * selected tag into list_search_container.
 */
package com.daltanix.app.fragment;

import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.utils.CommonUtils;

class TTSearchFragment$4
  implements View.OnClickListener
{
  final TTSearchFragment fragment;

  TTSearchFragment$4(TTSearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.clearView.setVisibility(View.INVISIBLE);
    CommonUtils.hideSoftInput(this.fragment.context, this.fragment.editView);
    // Empty text stops after the hiding; no list is created.
    if (this.fragment.editView.getText().length() > 0)
    {
      this.fragment.fuzzyString = null;
      this.fragment.fuzzyString = this.fragment.editView.getText().toString();
      TTSearchContetnListFragment listFragment = TTSearchContetnListFragment.newInstance(this.fragment.searchType, this.fragment.fuzzyString, this.fragment.mtag);
      this.fragment.getFragmentManager().beginTransaction().replace(R.id.list_search_container, listFragment).commit();
    }
  }
}
