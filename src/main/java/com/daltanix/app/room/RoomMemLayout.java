/*
 * Shows one of three member lists (guards, managers or audience) in a single ListView, each list
 * backed by its own RoomMemAdapter that init creates. The refresh and show methods swap those
 * adapters into the list. For each list the class keeps a paging offset and a has-more flag, both
 * picked by the tab tag read from the RoomGuardTabLayout. The scroll listener combines them with
 * the adapter's row count to ask RoomImplement for the next page. setRoomId and setRoomImplement
 * must be called before init, because init passes both into the adapters it builds.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.RoomSocketHandler;
import com.daltanix.app.objects.ESAudienceInfo;

import java.util.ArrayList;

// Tab tags: 0 = guards, 1 = managers, 2 = audience.
public class RoomMemLayout
  extends RelativeLayout
{
  ListView listView;
  /**
   * Start offset of the last audience page requested, used for tag 2 and any unknown tag; compared
   * with the loaded row count so the same offset is not requested twice.
   */
  private int index;
  private Context context;
  /**
   * Its tab tag picks which adapter, offset and has-more flag every tab-dependent method uses;
   * assigned in init.
   */
  RoomGuardTabLayout mGuardTabLayout;
  private RoomMemAdapter roomGuardMemViewAdapter;
  /**
   * Start offset of the last guard page requested (tag 0).
   */
  private int guardIndex;
  private RoomMemAdapter roomMangerMemViewAdapter;
  /**
   * Start offset of the last manager page requested (tag 1).
   */
  private int mangerIndex;
  /**
   * Each has-more flag is set by callers after a page arrives; while a tab's flag is false the
   * scroll listener requests no more pages for it.
   */
  private boolean bHasMoreAudience = false;
  
  private boolean bHasMoreGuardAudience = false;
  
  private boolean bHasMoreMangerAudience = false;
  
  private long mRoomId;
  RoomImplement mRoomImplement;
  /**
   * Audience adapter (tag 2), the only adapter attached to the list when init first runs.
   */
  private RoomMemAdapter roomMemViewAdapter;
  
  public RoomMemLayout(Context context, AttributeSet attr)
  {
    super(context, attr);
    this.context = context;
    this.bHasMoreAudience = false;
  }
  
  /**
   * Notifies only the adapter of the current tab; any tag other than 1 or 2 falls through to the
   * guard adapter. Requires init to have run.
   */
  public final void RefreshMemView()
  {
    if (this.mGuardTabLayout.getTabTag()==2)
    {
      this.roomMemViewAdapter.notifyDataSetChanged();
    }
    else if (this.mGuardTabLayout.getTabTag()==1)
    {
      this.roomMangerMemViewAdapter.notifyDataSetChanged();
    }
    else { 
          this.roomGuardMemViewAdapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Returns whatever the audience adapter reports for the add.
   */
  public boolean addAudienceToArray(ESAudienceInfo audienceInfo)
  {
    return this.roomMemViewAdapter.addAudienceToArray(audienceInfo);
  }
  
  public void addGuardAudienceToArray(ESAudienceInfo info)
  {
    this.roomGuardMemViewAdapter.addGuardAudienceToArray(info, info.getGuardIndex());
  }
  
  /**
   * The entry goes to the manager adapter whatever its manager index is; the return value only
   * reports whether that index is not -1.
   */
  public boolean addMangerAudienceToArray(ESAudienceInfo info)
  {
    this.roomMangerMemViewAdapter.addGuardAudienceToArray(info, info.getMangerIndex());
    return info.getMangerIndex() != -1;
  }
  
  /**
   * Empties the adapter's backing list in place without calling notifyDataSetChanged, so a notify
   * or refresh has to follow for the list to redraw.
   */
  public void clearAudienceMem()
  {
    this.roomMemViewAdapter.getAudienceMem().clear();
  }
  
  public void cleartGuardAudienceMem()
  {
    this.roomGuardMemViewAdapter.getAudienceMem().clear();
  }
  
  public void cleartMangerAudienceMem()
  {
    this.roomMangerMemViewAdapter.getAudienceMem().clear();
  }
  
  public ArrayList getAudienceMem()
  {
    return this.roomMemViewAdapter.getAudienceMem();
  }
  
  /**
   * Returns 0 before init, while the adapter for the tag is still null, and for any tag outside 0
   * to 2.
   */
  public int getCount(int tag)
  {
    if (tag == 2) {
      if (this.roomMemViewAdapter != null) {
        return this.roomMemViewAdapter.getAudienceCount();
      }
    } else if (tag == 1) { 
      if (this.roomMangerMemViewAdapter != null) {
        return this.roomMangerMemViewAdapter.getAudienceCount();
      }
   } else if (tag == 0) { 
      if (this.roomGuardMemViewAdapter != null) {
        return this.roomGuardMemViewAdapter.getAudienceCount();
      }
    }
    return 0;
  }
  
  public ArrayList getGuardAudienceMem()
  {
    return this.roomGuardMemViewAdapter.getAudienceMem();
  }
  
  /**
   * Unknown tags yield false, so scroll paging never fires for them.
   */
  protected boolean getHasmore(int tag)
  {
    if (tag == 2) {
      return this.bHasMoreAudience;
    }
    if (tag == 1) {
      return this.bHasMoreMangerAudience;
    }
    if (tag == 0) {
      return this.bHasMoreGuardAudience;
    }
    return false;
  }
  
  /**
   * Tag 2 and every tag other than 0 and 1 share the audience offset, matching setIndex.
   */
  public int getIndex(int tag)
  {
    if (tag == 0) {
      return this.guardIndex;
    }
    if (tag == 1) {
      return this.mangerIndex;
    }
    return this.index;
  }
  
  public ArrayList getMangerAudienceMem()
  {
    return this.roomMangerMemViewAdapter.getAudienceMem();
  }
  
  /**
   * Any tag other than 0 and 1 returns the audience list; the item click listener checks positions
   * against the list this returns.
   */
  public ArrayList getMemArray()
  {
    if (this.mGuardTabLayout.getTabTag()==0) {
      return this.roomGuardMemViewAdapter.getAudienceMem();
    }
    if (this.mGuardTabLayout.getTabTag()==1) {
      return this.roomMangerMemViewAdapter.getAudienceMem();
    }
    return this.roomMemViewAdapter.getAudienceMem();
  }
  
  public RoomGuardTabLayout getRoomGuardTabLayout()
  {
    return this.mGuardTabLayout;
  }
  
  public RoomMemAdapter getRoomMangerMemViewAdapter()
  {
    return this.roomMangerMemViewAdapter;
  }
  
  public void hideTabLayout()
  {
    View tabView = findViewById(R.id.room_guard_layout);
    if (tabView != null) {
      // Gone, so the tab row takes no space.
      tabView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Builds the list, adapters and listeners. The tab layout lookup and the click listener are set
   * again on every call.
   */
  public final void init()
  {
    if (this.listView == null)
    {
      // The null check makes the adapters and scroll listener get built only on the first call.
      this.listView = ((ListView)findViewById(R.id.mem_list));
      this.roomMemViewAdapter = new RoomMemAdapter(this, this.listView, this.context, this.mRoomImplement);
      roomMemViewAdapter.setRoomId(mRoomId);
      // The guard and manager adapters share this same ListView and are swapped in later by the
      // refresh and show methods.
      this.listView.setAdapter(this.roomMemViewAdapter);
      
      this.roomGuardMemViewAdapter = new RoomMemAdapter(this, this.listView, this.context, this.mRoomImplement);
      roomGuardMemViewAdapter.setRoomId(mRoomId);
      
      this.roomMangerMemViewAdapter = new RoomMemAdapter(this, this.listView, this.context, this.mRoomImplement);
      roomMangerMemViewAdapter.setRoomId(mRoomId);
      
      this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
      {
        public void onScroll(AbsListView view, int first, int visibleCount, int total)
        {
          // Request the next page of the current tab when close to the end of the list
          if (total - RoomMemLayout.this.listView.getLastVisiblePosition() < 4) {
            if (mGuardTabLayout != null)
            {
              int count = RoomMemLayout.this.getCount(mGuardTabLayout.getTabTag());
              int index = RoomMemLayout.this.getIndex(mGuardTabLayout.getTabTag());
              boolean moreData = RoomMemLayout.this.getHasmore(mGuardTabLayout.getTabTag());
              // The index check keeps repeated scroll events from asking for the same page twice.
              // With 20 rows loaded and index 0, a request for start 20 is sent and index becomes
              // 20. Until more rows arrive, count stays 20 and equals index, so no further request
              // goes out.
              if ((RoomMemLayout.this.mRoomImplement != null) && (moreData) && (index != count))
              {
                RoomMemLayout.this.mRoomImplement.loadAudienceList(count, mGuardTabLayout.getTabTag());
                RoomMemLayout.this.setIndex(count, mGuardTabLayout.getTabTag());
              }
            }
            
          }
        }
        
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
      });
    }
    // Assigned only after the scroll listener is set, which is why onScroll checks it for null.
    this.mGuardTabLayout = ((RoomGuardTabLayout)findViewById(R.id.room_guard_layout));
    this.mGuardTabLayout.init(this);
    
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Taps on positions outside the current tab's list and on the signed-in user's own row are
        // ignored.
        if ((position >= 0) && (position < RoomMemLayout.this.getMemArray().size()) && 
          (((ESAudienceInfo)RoomMemLayout.this.getMemArray().get(position)).getUserId()!=AppSettings.getInstance().getMeInfo().getUserId()))
        {
          RoomMemAdapter.RoomMemHolder holder = (RoomMemAdapter.RoomMemHolder)view.getTag();
          // The arrow icon's tag holds the row's expanded state (0 collapsed, 1 expanded). A
          // collapsed row shows its action layout (0 is View.VISIBLE), an expanded one hides it (8
          // is View.GONE), and the tag flips.
          int tag = ((Integer)holder.arrow_icon.getTag()).intValue();
          
          holder.mem_action_layout.setVisibility(tag == 0 ? 0 : 8);
          holder.arrow_icon.setImageResource(tag == 0 ? R.drawable.es_room_mem_arrow_pressed : R.drawable.es_room_mem_arrow_normal);
          
          holder.arrow_icon.setTag(Integer.valueOf(tag == 0 ? 1 : 0));
          
          // The ListView's tag remembers the last tapped row view, so opening another row
          // collapses the previous one; tapping the same row again only toggles it.
          View preView = (View)RoomMemLayout.this.listView.getTag();
          if ((preView != null) && (preView != view)) {
            RoomMemAdapter.RoomMemHolder pholder = (RoomMemAdapter.RoomMemHolder)preView.getTag();
            pholder.mem_action_layout.setVisibility(View.GONE);
            pholder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
            pholder.arrow_icon.setTag(Integer.valueOf(0));
          }
          RoomMemLayout.this.listView.setTag(view);
        }
      }
    });
  }
  
  public boolean isbHasMoreAudience()
  {
    return this.bHasMoreAudience;
  }
  
  public boolean isbHasMoreMoreGuardAudience()
  {
    return this.bHasMoreGuardAudience;
  }
  
  /**
   * Delegates straight to RoomImplement, so setRoomImplement must have been called.
   */
  public void loadAudienceList(int start, int tag)
  {
    this.mRoomImplement.loadAudienceList(start,tag);
  }
  
  /**
   * Resets the guard tab: hides the empty-list text, empties the list, attaches the guard adapter,
   * shows the spinner and requests the first page (start 0, tag 0).
   */
  public void refreshGuardMemberList()
  {
    TextView textView = (TextView)findViewById(R.id.tt_room_no_audience_text);
    if (textView != null) {
      textView.setVisibility(View.GONE);
    }
    cleartGuardAudienceMem();
    this.listView.setAdapter(this.roomGuardMemViewAdapter);
    showLoadingView(true);
    this.mRoomImplement.loadAudienceList(0,0);
  }
  
  /**
   * Same sequence as the guard refresh, for the manager adapter and tag 1.
   */
  public void refreshMangerMemberList()
  {
    TextView textView = (TextView)findViewById(R.id.tt_room_no_audience_text);
    if (textView != null) {
      textView.setVisibility(View.GONE);
    }
    cleartMangerAudienceMem();
    this.listView.setAdapter(this.roomMangerMemViewAdapter);
    showLoadingView(true);
    this.mRoomImplement.loadAudienceList(0,1);
  }
  
  /**
   * Same sequence for the audience adapter and tag 2.
   */
  public void refreshMemberList()
  {
    TextView textView = (TextView)findViewById(R.id.tt_room_no_audience_text);
    if (textView != null) {
      textView.setVisibility(View.GONE);
    }
    clearAudienceMem();
    // Zeroes the guest count kept by the manager adapter before the audience reload.
    roomMangerMemViewAdapter.setGuestCount(0);
    this.listView.setAdapter(this.roomMemViewAdapter);
    showLoadingView(true);
    this.mRoomImplement.loadAudienceList(0,2);
  }
  
  public boolean removeAudienceFromArray(ESAudienceInfo info)
  {
    return this.roomMemViewAdapter.removeAudienceFromArray(info);
  }
  
  public boolean removeGuardAudienceFromArray(ESAudienceInfo info)
  {
    return this.roomGuardMemViewAdapter.removeAudienceFromArray(info);
  }
  
  public boolean removeMangerAudienceFromArray(ESAudienceInfo info)
  {
    return this.roomMangerMemViewAdapter.removeAudienceFromArray(info);
  }
  
  public void setAudienceMem(ArrayList audienceMem)
  {
    this.roomMemViewAdapter.setAudienceMem(audienceMem);
  }
  
  public void setGuardAudienceMem(ArrayList list)
  {
    this.roomGuardMemViewAdapter.setAudienceMem(list);
  }
  
  public void setGuestCount(int guestCount)
  {
    this.roomMemViewAdapter.setGuestCount(guestCount);
  }
  
  public void setHasMoreAudience(boolean hasMore)
  {
    this.bHasMoreAudience = hasMore;
  }
  
  public void setHasMoreMangerAudience(boolean hasMore)
  {
    this.bHasMoreMangerAudience = hasMore;
  }
  
  /**
   * Tag 2 and any unknown tag all write the audience offset, the same mapping getIndex reads.
   */
  public void setIndex(int value, int tag)
  {
    if (tag == 0) {
      this.guardIndex = value;
    } else if (tag == 1) { 
      this.mangerIndex = value;
    } else {
      this.index = value;
    }
  }
  
  public void setMangerAudienceMem(ArrayList list)
  {
    this.roomMangerMemViewAdapter.setAudienceMem(list);
  }
  
  /**
   * Passes the count to the manager adapter as its user count.
   */
  public void setMangerCount(int count)
  {
    this.roomMangerMemViewAdapter.setUserCount(count);
  }
  
  public final void setRoomId(long id)
  {
    this.mRoomId = id;
  }
  
  public void setRoomImplement(RoomImplement impl)
  {
    this.mRoomImplement = impl;
  }
  
  /**
   * Accepts the handler and does nothing with it.
   */
  public final void setSocketMessageManager(RoomSocketHandler socketManager) {}
  
  public void setbHasMoreAudience(boolean hasMore)
  {
    this.bHasMoreAudience = hasMore;
  }
  
  public void setbHasMoreMoreGuardAudience(boolean hasMore)
  {
    this.bHasMoreGuardAudience = hasMore;
  }
  
  /**
   * Does nothing before init, while the list and adapters are still null.
   */
  public void showGuardList()
  {
    if ((this.listView != null) && (this.roomGuardMemViewAdapter != null)) {
      this.listView.setAdapter(this.roomGuardMemViewAdapter);
    }
  }
  
  /**
   * Swaps the list and the progress bar. With show true the list is gone (8) and the spinner
   * visible (0), and the reverse when false. Both views are looked up by id on each call.
   */
  public void showLoadingView(boolean show)
  {
    ((ListView)findViewById(R.id.mem_list)).setVisibility(show ? 8 : 0);
    ((ProgressBar)findViewById(R.id.loading_progress)).setVisibility(show ? 0 : 8);
  }
  
  public void showMangerList()
  {
    if ((this.listView != null) && (this.roomMangerMemViewAdapter != null)) {
      this.listView.setAdapter(this.roomMangerMemViewAdapter);
    }
  }
  
  public void showMemberList()
  {
    if ((this.listView != null) && (this.roomMemViewAdapter != null)) {
      this.listView.setAdapter(this.roomMemViewAdapter);
    }
  }
  
  /**
   * Fills the one-argument format string with the guard or manager label and shows it; for tag 2
   * or any other tag no text is changed.
   */
  public void showNoAudience(int tag)
  {
    TextView textView = (TextView)findViewById(R.id.tt_room_no_audience_text);
    String format = this.context.getString(R.string.tt_no_audience_format);
    if (tag == 0) {
      format = String.format(format, new Object[] { this.context.getString(R.string.tt_guard_audience) });
      if (textView != null)
      {
        textView.setText(format);
        textView.setVisibility(View.VISIBLE);
      }
    } else if (tag == 1)  {
      format = String.format(format, new Object[] { this.context.getString(R.string.tt_manager_audience) });
      if (textView != null)
      {

        textView.setText(format);
        textView.setVisibility(View.VISIBLE);
      }
    }
  }
}
