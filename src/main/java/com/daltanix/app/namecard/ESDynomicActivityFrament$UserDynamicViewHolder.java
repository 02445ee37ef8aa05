/*
 * Holds the views of one list row, filled by the adapter's findViewById calls. A field stays null
 * when the row's layout has no matching id.
 */
package com.daltanix.app.namecard;

import android.widget.ImageView;
import android.widget.TextView;

class ESDynomicActivityFrament$UserDynamicViewHolder {
	 public ImageView dynamicImage;
     public ImageView headIcon;
     public TextView nickName;
     public TextView contentText;
     public TextView time;
     public TextView count;
     public ImageView levelIamge;
     
     final ESDynomicActivityFrament fragment;
     
     ESDynomicActivityFrament$UserDynamicViewHolder(final ESDynomicActivityFrament fragment) {
    	 this.fragment = fragment;
     }
}
