/*
 * Drives a row of four tab views tagged 0 to 3. As the selection changes, they swap between normal
 * and pressed icons, and a view pager held by RoomImplement moves to the matching page. init finds
 * the views, shows a viewer count of 0, starts a pulsing dot on tab 1 and selects tab 0. Because
 * selecting a tab dereferences RoomImplement, setRoomImplement must be called before init.
 * setAudienceCount later updates the count text on tab 2.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;

public class RoomTabLayout extends LinearLayout
{
  public static int width = 0;
  public static int height = 0;
  
  private Context context;
  private View room_tab_pub;
  private View room_tab_viewer;
  private View room_tab_more;
  private View tabPrivateView;
  private TextView tab_viewer_txt;
  public static int TABTAG_PUBLICK = 0;
  public static int TABTAG_PRIVATE = 1;
  public static int TABTAG_VIEWER = 2;
  public static int TABTAG_MORE = 3;
  /**
   * Stays -1 until init selects tab 0, so that first setTab restores no previous icon.
   */
  private int tabTag = -1;
  private ImageView msg_dot;
  private AlphaAnimation alphaAnimation;
  private RoomImplement mRoomImplement;
  
  public RoomTabLayout(Context context)
  { 
    super(context);
    this.context = context;
  }
  
  public RoomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }
  
  public ImageView getDotImage()
  {
    return this.msg_dot;
  }
  
  public int getTabTag()
  {
    return this.tabTag;
  }
  
  public void init()
  {
    this.room_tab_pub = findViewById(R.id.room_tab_pub);
    this.room_tab_pub.setTag(Integer.valueOf(0));
    this.tabPrivateView = findViewById(R.id.room_tab_private);
    this.tabPrivateView.setTag(Integer.valueOf(1));
    this.room_tab_viewer = findViewById(R.id.room_tab_viewer);
    this.room_tab_viewer.setTag(Integer.valueOf(2));
    this.room_tab_more = findViewById(R.id.room_tab_more);
    this.room_tab_more.setTag(Integer.valueOf(3));
    this.tab_viewer_txt = ((TextView)this.room_tab_viewer.findViewById(R.id.room_tab_viewer_txt));
    
    // es_room_tab_viewer is a format string taking one argument; it shows 0 until setAudienceCount
    // is called.
    this.tab_viewer_txt.setText(this.context.getString(R.string.es_room_tab_viewer, new Object[] { "0" }));
    
    this.room_tab_pub.setTag(Integer.valueOf(TABTAG_PUBLICK));
    this.tabPrivateView.setTag(Integer.valueOf(TABTAG_PRIVATE));
    this.room_tab_viewer.setTag(Integer.valueOf(TABTAG_VIEWER));
    this.room_tab_more.setTag(Integer.valueOf(TABTAG_MORE));
    
    // Has to be found before setDotAnimation, which attaches the animation to this view.
    msg_dot = ((ImageView)this.tabPrivateView.findViewById(R.id.room_tab_private_msg_dot));
    
    setDotAnimation();
    setTab(0);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  public void setAudienceCount(int number)
  {
    this.tab_viewer_txt.setText(this.context.getString(R.string.es_room_tab_viewer, new Object[] { Integer.valueOf(number) }));
  }
  
  /**
   * Alpha runs from 0.1 to 1.0 in 500 ms and back again, repeating without end, so one full pulse
   * takes 1000 ms. An existing animation object is reused on later calls.
   */
  public void setDotAnimation()
  {
    if (this.alphaAnimation == null) {
      this.alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
    }
    this.alphaAnimation.setDuration(500L);
    this.alphaAnimation.setRepeatCount(Animation.INFINITE);
    this.alphaAnimation.setRepeatMode(Animation.REVERSE);
    
    this.msg_dot.setAnimation(this.alphaAnimation);
    
    this.alphaAnimation.start();
  }
  
  public void setRoomImplement(RoomImplement roomImplement)
  {
    this.mRoomImplement = roomImplement;
  }
  
  /**
   * Does nothing when tag is already selected. Otherwise it resets the old tab's icon, sets the
   * pressed icon on the new one, then pages the view pager. A tag outside 0 to 3 changes no icon
   * but is still stored and passed to the pager.
   */
  public final void setTab(int tag)
  {
    if (this.tabTag != tag)
    {
      // Restore the normal icon of the previously selected tab
      switch (this.tabTag)
      {
      case 0: 
        ((ImageView)this.room_tab_pub.findViewById(R.id.room_pub_icon)).setImageResource(R.drawable.ttc_room_chat);
        break;
      case 1:
        ((ImageView)this.tabPrivateView.findViewById(R.id.room_pri_icon)).setImageResource(R.drawable.ttc_room_chat_private);
        break;
      case 2: 
        ((ImageView)this.room_tab_viewer.findViewById(R.id.room_viewer_icon)).setImageResource(R.drawable.ttc_room_audience);
        break;
      case 3: 
        ((ImageView)this.room_tab_more.findViewById(R.id.room_more_icon)).setImageResource(R.drawable.ttc_room_more);
      }
      
      // Show the pressed icon of the newly selected tab
      switch (tag)
      {
        case 0: 
          ((ImageView)this.room_tab_pub.findViewById(R.id.room_pub_icon)).setImageResource(R.drawable.ttc_room_chat_p);
          break;
        case 1: 
          ((ImageView)this.tabPrivateView.findViewById(R.id.room_pri_icon)).setImageResource(R.drawable.ttc_room_chat_private_p);
          break;
        case 2: 
          ((ImageView)this.room_tab_viewer.findViewById(R.id.room_viewer_icon)).setImageResource(R.drawable.ttc_room_audience_p);
          break;
        case 3: 
          ((ImageView)this.room_tab_more.findViewById(R.id.room_more_icon)).setImageResource(R.drawable.ttc_room_more_p);
      }
      
      // Only the pager is checked for null; mRoomImplement itself must already be set.
      if (this.mRoomImplement.getViewPager() != null) {
        this.mRoomImplement.getViewPager().setCurrentItem(tag);
      }
      this.tabTag = tag;
    }
  }
  
  /**
   * Does nothing if setDotAnimation has not created the animation yet.
   */
  public void stopDotAnimation()
  {
    if (this.alphaAnimation != null) {
      this.alphaAnimation.cancel();
    }
  }
}
