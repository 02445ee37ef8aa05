/*
 * Tab strip with two text tabs that mirrors and drives the song screen's pager. Both constructors
 * cast the context to ESRoomSongActivity, so it must be inflated inside that screen. init tags the
 * tabs 0 and 1 for the activity's click handler and selects tab 0. setTab swaps the highlight
 * colour and moves the pager to the chosen page.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;

public class ESSongTabLayout extends LinearLayout {
    public static int width = 0;
    public static int height = 0;
    public static int TABTAG_MEMBER_VIP = 0;
    public static int TABTAG_CAR_MARKET = 1;


    private TextView member_tab_vip;
    private TextView member_tab_car;

    /**
     * -1 means no tab has been chosen yet, so the first setTab has no previous tab to reset.
     */
    private int tabTag = -1;

    private ESRoomSongActivity memberActivity;

    public ESSongTabLayout(Context context) {
        super(context);
        memberActivity = (ESRoomSongActivity) context;
    }

    public ESSongTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        memberActivity = (ESRoomSongActivity) context;
    }

    public int getTabTag() {
        return tabTag;
    }

    public void init() {
        member_tab_vip = (TextView) findViewById(R.id.rank_tab_today);
        member_tab_vip.setTag(0);

        member_tab_car = (TextView) findViewById(R.id.rank_tab_week);
        member_tab_car.setTag(1);

        setTab(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public final  void setTab(int tag) {
        // Does nothing for the tab already shown, or while no ESRoomSongActivity is registered in
        // its static slot.
        if (tabTag == tag || ESRoomSongActivity.getRoomSongActivity() == null)
            return;
        TextView oldView = null;
        TextView currentView = null;
        switch (tabTag) {
        case 0:
            oldView = member_tab_vip;
            break;
        case 1:
            oldView = member_tab_car;
            break;
        default:
            break;
        }

        switch (tag) {
        case 0:
        	currentView = member_tab_vip;
            break;
        case 1:
            currentView = member_tab_car;
            break;
            default:
            	break;
        }

        // Only a previously chosen tab is greyed out; the new tab always gets the highlight
        // colour.
        if (tabTag != -1)
            oldView.setTextColor(Color.parseColor("#ff949494"));
        currentView.setTextColor(Color.parseColor("#fff03b85"));

        // The pager is moved before tabTag is updated; with no pager, only the highlight changes.
        if (memberActivity.getViewPager() != null)
            memberActivity.getViewPager().setCurrentItem(tag);
        tabTag = tag;
    }
}
