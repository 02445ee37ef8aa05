/*
 * Holds one search row's views, found once when the row is inflated and kept in the row's tag so
 * recycled rows skip the lookups.
 */
package com.daltanix.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class TTSearchContetnListFragment$RearchHolder
{
  ImageView actorView;
  TextView addFriendButton;
  ImageView headerView;
  TextView luckIdText;
  ImageView luckyIdView;
  TextView nickname;
  ImageView richView;
  final TTSearchContetnListFragment fragment;

  TTSearchContetnListFragment$RearchHolder(TTSearchContetnListFragment fragment)
  {
    this.fragment = fragment;
  }
}
