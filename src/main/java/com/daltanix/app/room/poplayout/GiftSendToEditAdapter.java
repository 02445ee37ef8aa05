/*
 * Builds one centred, single-line, black TextView row per gift recipient for
 * GiftSendtoEditPopLayout's list. The row count is read once, from the size of roomGiftPoper's
 * member array, and each row's text is the layout's name at the same position. getItem always
 * returns null and getItemId always returns 0.
 */
package com.daltanix.app.room.poplayout;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.common.StoragePaths;

final class GiftSendToEditAdapter extends BaseAdapter {
  private int count;
  private GiftSendtoEditPopLayout listLayout;
  final GiftSendtoEditPopLayout popLayout;
  
  GiftSendToEditAdapter(GiftSendtoEditPopLayout layout, GiftSendtoEditPopLayout listLayout)

  {
    super();
    this.popLayout = layout;
	this.listLayout = listLayout;
	// This is a snapshot, so later changes to the member array are not shown until a new adapter
	// is built.
	this.count = layout.roomGiftPoper.getMemArray().size();
  }
  
  @Override
  public final int getCount()
  {
    return this.count;
  }
  
  @Override
  public final Object getItem(int pos)
  {
    return null;
  }
  
  @Override
  public final long getItemId(int pos)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int pos, View convertView, ViewGroup parent)
  {
    View v;
    
    if (convertView == null){
      TextView tv = new TextView(popLayout.roomGiftPoper.getContext());
      tv.setTextColor(Color.BLACK);
      // 17 is Gravity.CENTER, i.e. CENTER_HORIZONTAL (1) | CENTER_VERTICAL (16).
      tv.setGravity(17);
      tv.setSingleLine(true);
      tv.setEllipsize(TextUtils.TruncateAt.END);
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT, 17);
      // Overrides the FILL_PARENT height with a fixed 30dp row.
      layoutParams.height = (int)(30f * StoragePaths.density);
      tv.setPadding((int)(2f * StoragePaths.density), 0, (int)(2f * StoragePaths.density), 0);
      tv.setLayoutParams(layoutParams);
      tv.setText(this.listLayout.getItemName(pos));
      v = tv;
    } else {
      ((TextView)convertView).setText(this.listLayout.getItemName(pos));
      v = convertView;
    }
    return v;
  }
}
