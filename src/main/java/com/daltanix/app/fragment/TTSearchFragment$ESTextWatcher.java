/*
 * Shows the clear icon while the search box holds text and hides it when the box is empty.
 */
package com.daltanix.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TTSearchFragment$ESTextWatcher
  implements TextWatcher
{
  final TTSearchFragment searchFragment;

  TTSearchFragment$ESTextWatcher(TTSearchFragment searchFragment)
  {
    this.searchFragment = searchFragment;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Each non-empty change attaches a fresh listener that empties the box.
    if (editable.length() > 0)
    {
      this.searchFragment.clearView.setVisibility(View.VISIBLE);
      this.searchFragment.clearView.setOnClickListener(new TTSearchFragment$ESTextWatcher$1(this));
      return;
    }
    // Reached only for empty text, including after the clear icon empties the box.
    this.searchFragment.clearView.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }
}
