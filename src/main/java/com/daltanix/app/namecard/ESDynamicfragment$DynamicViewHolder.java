/*
 * Per-row holder that caches the child views of one dynamic-news list item so rows can be rebound
 * without repeated lookups.
 */
package com.daltanix.app.namecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ESDynamicfragment$DynamicViewHolder {
  public TextView count;
  
  public View dynomiclayout;
  
  public ImageView icon;
  
  public ImageView levelImage;
  
  public TextView message;
  
  public TextView time;
  
  public TextView userLevel;
}
