/*
 * Hosts a two-page song screen inside a chat room: page 0 lists songs the user can request and
 * page 1 lists songs already requested, each built from the same list layout inflated twice.
 * onCreate takes the room object from ChatRoom, fills the title, inflates both pages, registers
 * itself in a static slot, wires the pager, indicator and tab strip, then asks for the song list.
 * Selecting a page shows a loading dialog and requests that page's data again. setSongList and
 * setOrderSongList hide the dialog and attach a new adapter. The static slot lets the adapters and
 * the tab strip reach the live screen, and onDestroy clears it.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.account.ViewPagerAdapter;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.TTUnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ESRoomSongActivity extends Activity {

    ESSongTabLayout memberTabLayout;
    private ViewPager memberViewPager;
    private View mSongView;
    private View mOrerSongView;
    private ListView mSongListView;
    private ListView mOrderSongListView;
    
    /**
     * Static reference to the screen currently shown; it is null before onCreate registers it and
     * after onDestroy. ESSongTabLayout.setTab and the song adapter's click handler read it.
     */
    private static ESRoomSongActivity roomSongActivity;
    private ArrayList mSongList = new ArrayList();
    private ArrayList mOrderSongInfos = new ArrayList();
    private ProgressHUD progressdialog;
    private RoomImplement mRoomImplement;

    
    public static ESRoomSongActivity getRoomSongActivity() {
        return roomSongActivity;
    }

    public static void setRoomSongActivity(ESRoomSongActivity roomSongActivity) {
        ESRoomSongActivity.roomSongActivity = roomSongActivity;
    }
    /**
     * Wraps each inflated page in a full-size LinearLayout (-1 is MATCH_PARENT) and hands both to
     * the pager in order, so page 0 is the song list and page 1 the requested list.
     * memberTabLayout is looked up only at the end, which works because the page listener uses it
     * only when a page is later selected.
     */
    public void InitPageView() {
        memberViewPager = (ViewPager) findViewById(R.id.tt_member_viewpager);
        List pageViews = new ArrayList();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout layoutvip = new LinearLayout(this);
        layoutvip.addView(mSongView, lp);
        pageViews.add(layoutvip);

        LinearLayout layoutcar = new LinearLayout(this);
        layoutcar.addView(mOrerSongView, lp);
        pageViews.add(layoutcar);

        if (memberViewPager != null)
            memberViewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        TTUnderlinePageIndicator indicator = (TTUnderlinePageIndicator) findViewById(R.id.underline_indicator);
        if (indicator != null) {

            indicator.setViewPager(memberViewPager);
            indicator.setFades(false);
            indicator
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageSelected(int arg0) {
                            // Keeps the tab highlight in step with swipes, then reloads the chosen
                            // page's list each time it is selected; indexes other than 0 and 1
                            // load nothing.
                            memberTabLayout.setTab(arg0);
                            if(0 == arg0)
                                initSongList();
                            else if(1 == arg0)
                                initOrderSongList();
                        }
                    });
        }
        // init() already selects tab 0, so the following setTab(0) returns early because the tab
        // is unchanged.
        memberTabLayout = (ESSongTabLayout) findViewById(R.id.rank_tab_layout);
        memberTabLayout.init();
        memberTabLayout.setTab(0);
    }
    public ViewPager getViewPager() {
        return memberViewPager;
    }
    public void hideLoadingView() {
        if (progressdialog != null)
            progressdialog.hide();
    }
    
    public void initCarList() {

    }

    /**
     * The loading dialog is shown even when there is no room object, in which case nothing is
     * requested.
     */
    public void initOrderSongList() {
    	showLoadingView();
    	if(mRoomImplement != null)
	    	mRoomImplement.sendOrderSongList();
    }

    public void initSongList() {
    	showLoadingView();
		if(mRoomImplement != null)
    		mRoomImplement.getSongList();
    	
    }
    public void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.es_room_song);
        // The room object comes from the ChatRoom singleton; without one the title falls back to a
        // generic string and every list request is skipped.
        if(ChatRoom.getInstance() != null)
        	mRoomImplement = ChatRoom.getInstance();
        if(mRoomImplement != null){
            String tmpName = mRoomImplement.getRoomInfo().getNickname() + getString(R.string.es_room_name_choice_song);
            ((TextView) findViewById(R.id.es_title_text)).setText(tmpName);
        }
        else{
            ((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_room_choice_song);
        }
        

    	// Both pages inflate the same layout, so header texts are set per page: the first gets
    	// singer and operate captions, the second singer-fan and status captions.
    	mSongView = LayoutInflater.from(this).inflate(R.layout.tt_song_list,
                null);
        mSongListView = (ListView)mSongView.findViewById(R.id.list_view);

        mOrerSongView = LayoutInflater.from(this).inflate(R.layout.tt_song_list,
                null);
        TextView singer = (TextView)mSongView.findViewById(R.id.song_singer);
        singer.setText(R.string.es_song_singer);
        TextView status = (TextView)mSongView.findViewById(R.id.song_status);
        status.setText(R.string.es_song_operate);
        singer = (TextView)mOrerSongView.findViewById(R.id.song_singer);
        singer.setText(R.string.es_song_singer_fans);
        mOrderSongListView = (ListView)mOrerSongView.findViewById(R.id.list_view);
        status = (TextView)mOrerSongView.findViewById(R.id.song_status);
        status.setText(R.string.tt_status);
        // Registration must come before InitPageView, because ESSongTabLayout.setTab does nothing
        // while no screen is registered, and the first tab would then not be highlighted.
        this.roomPoper = new RoomPoper(findViewById(R.id.rootview));
        setRoomSongActivity(this);
        InitPageView();
        initSongList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot so the adapters and tab strip stop reaching this finished screen.
        setRoomSongActivity(null);
    }

    public void onTabClick(View v) {
        // The tag is the Integer 0 or 1 that ESSongTabLayout.init put on each tab view.
        int tag = (Integer) v.getTag();
        if (memberTabLayout != null)
            memberTabLayout.setTab(tag);
    }

    /**
     * Clears the old list, then adopts the caller's list by reference; an empty list makes the
     * error text view visible with an empty-state message. A new adapter is built on every call
     * rather than refreshing the old one.
     */
    public void setOrderSongList(ArrayList songList) {
        mOrderSongInfos.clear();
        hideLoadingView();
        mOrderSongInfos = songList;    	
    	TextView empty = (TextView) mOrerSongView.findViewById(R.id.txt_neterr);
    	if (mOrderSongInfos.size() == 0){
    		empty.setVisibility(View.VISIBLE);
    		empty.setText(R.string.es_no_discussion_group);
    	}
    	else{
    		empty.setVisibility(View.GONE);    		
    	}
        ESSongOrderListAdapter adapter = new ESSongOrderListAdapter(this, mOrderSongInfos);
        
        mOrderSongListView.setAdapter(adapter);
    }
    /**
     * Follows the same flow as setOrderSongList for the first page; the adapter also receives the
     * room object so its rows can place a song request.
     */
    public void setSongList(ArrayList songList) {
        mSongList.clear();
        hideLoadingView();
        mSongList = songList;
    	TextView empty = (TextView) mSongView.findViewById(R.id.txt_neterr);
    	if (mSongList.size() == 0){
    		empty.setVisibility(View.VISIBLE);
    		empty.setText(R.string.es_no_discussion_group);
    	}
    	else{
    		empty.setVisibility(View.GONE);    		
    	}
        ESSongListAdapter adapter = new ESSongListAdapter(this, mSongList, mRoomImplement);
        
        mSongListView.setAdapter(adapter);
    }
    private RoomLoginPop loginLocalp;
    private RoomPoper roomPoper;
    /**
     * The login popup is built once and reused; each call re-initialises the shared RoomPoper with
     * it and the login animation style before showing it.
     */
    public void showHideLoginDialog(){
        if(loginLocalp == null){
            loginLocalp = new RoomLoginPop(this,roomPoper);
        }
        this.roomPoper.init(loginLocalp, R.style.ESRoomPopupLoginAnimation);
        this.roomPoper.show();
    }
    /**
     * Cancelling the loading dialog closes the whole screen, not just the dialog.
     */
    public void showLoadingView() {
        progressdialog = ProgressHUD.show(this, getString(R.string.xlistview_header_hint_loading), true, true, false, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

    }

}
