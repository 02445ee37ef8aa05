/*
 * Clears the search box when the clear icon is tapped; the empty text then makes the text watcher
 * hide the icon.
 */
package com.daltanix.app.fragment;

import android.view.View;

class TTSearchFragment$ESTextWatcher$1
  implements View.OnClickListener
{
  final TTSearchFragment$ESTextWatcher watcher;

  TTSearchFragment$ESTextWatcher$1(TTSearchFragment$ESTextWatcher watcher)
  {
    this.watcher = watcher;
  }

  @Override
  public void onClick(View view)
  {
    this.watcher.searchFragment.editView.setText(null);
  }
}
