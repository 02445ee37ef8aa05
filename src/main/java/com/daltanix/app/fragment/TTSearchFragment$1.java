/*
 * Click handler for a search-type selector: it reads the selector's Integer tag and switches the
 * selection only when that tag differs from the current mtag.
 */
package com.daltanix.app.fragment;

import android.view.View;

class TTSearchFragment$1
  implements View.OnClickListener
{
  final TTSearchFragment fragment;

  TTSearchFragment$1(TTSearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    int tag = ((Integer)view.getTag()).intValue();
    if (tag != this.fragment.mtag)
      this.fragment.setSearchTypeLayoutView(tag);
  }
}
