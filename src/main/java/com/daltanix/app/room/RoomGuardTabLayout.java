/*
 * Switches a room's member list between three tabs: guard, administrator and audience. init finds
 * the three tab views by id, gives each a click listener carrying its fixed tag, and starts on the
 * audience tab. Clicks call back into setTab, which resets the old tab's icon and label,
 * highlights the new one, records its tag and asks RoomMemLayout to refresh the matching list. The
 * count setters format each tab's label and do something only after init has stored the views.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;

/*
   	房间：守护、管理员、观众
 */
public class RoomGuardTabLayout extends LinearLayout {
	/**
	 * -1 matches no tab, so the first setTab call always proceeds and has no previous tab to
	 * reset.
	 */
	private int tabTag = -1;
	private final int TABTAG_GUARD = 0;
	private final int TABTAG_ADMINSTRITOR = 1;
	private final int TABTAG_AUDIENCE = 2;
	private View room_guard_layout;
	private View room_audience_layout;
	private View room_administrators_layout;
	private RoomImplement mRoomImplement;
	private RoomMemLayout roomMemLayout;
	private Context mContext;

	public RoomGuardTabLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public RoomGuardTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Any tag other than guard or administrator, including the audience tag, refreshes the plain
	 * member list; roomMemLayout must already be set by init.
	 */
	private void setTabViewListView(int tag) {
		if (tag == TABTAG_GUARD) {
			roomMemLayout.refreshGuardMemberList();
		} else if (tag == TABTAG_ADMINSTRITOR) {
			roomMemLayout.refreshMangerMemberList();
		} else {
			roomMemLayout.refreshMemberList();
		}
	}

	public int getTabTag() {
		return tabTag;
	}

	/**
	 * Must run after the child views exist; roomMemLayout is stored before setTab because setTab
	 * ends with a list refresh.
	 */
	public void init(RoomMemLayout roomMemLayout) {
		room_guard_layout = findViewById(R.id.room_tab_guard);
		room_guard_layout.setTag(TABTAG_GUARD);
		room_guard_layout.setOnClickListener(new TTGuardClickListen(this, TABTAG_GUARD));

		room_administrators_layout = findViewById(R.id.room_administrators_layout);
		room_administrators_layout.setTag(TABTAG_ADMINSTRITOR);
		room_administrators_layout.setOnClickListener(new TTGuardClickListen(this, TABTAG_ADMINSTRITOR));

		room_audience_layout = findViewById(R.id.room_tab_audience);
		room_audience_layout.setTag(TABTAG_AUDIENCE);
		room_audience_layout.setOnClickListener(new TTGuardClickListen(this, TABTAG_AUDIENCE));

		this.roomMemLayout = roomMemLayout;
		setTab(TABTAG_AUDIENCE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Substitutes num into the guard_num format string, so num 3 shows that string with 3 filled
	 * in.
	 */
	public void setGuardNum(int num) {
		if (room_audience_layout != null) {
			TextView numView = (TextView) room_guard_layout.findViewById(R.id.room_guard_text);
			if (numView != null) {
				numView.setText(String.valueOf(String.format(mContext.getString(R.string.guard_num), num)));
			}
		}
	}

	public void setMangerNum(int num) {
		if (room_audience_layout != null) {
			TextView numView = (TextView) room_administrators_layout.findViewById(R.id.room_administrators_text);
			numView.setText(String.valueOf(String.format(mContext.getString(R.string.guard_admistrator_num), num)));
		}
	}

	public void setMemberNum(int num) {
		if (room_audience_layout != null) {
			TextView numView = (TextView) room_audience_layout.findViewById(R.id.tt_room_audience_text);
			numView.setText(String.valueOf(String.format(mContext.getString(R.string.guard_audience_num), num)));
		}
	}

	public void setRoomImplement(RoomImplement roomImplement) {
		mRoomImplement = roomImplement;
	}

	public void setTab(int tag) {
		// Selecting the tab that is already current does nothing, so there is no duplicate
		// refresh.
		if (tabTag != tag) {
			TextView tv = null;
			// Restores the unpressed icon and picks up the label of the tab being left; while
			// tabTag is still -1, no case matches and tv stays null.
			switch (tabTag) {
				case TABTAG_GUARD:
					((ImageView) room_guard_layout.findViewById(R.id.room_tab_guard_image)).setImageResource(R.drawable.ttc_room_audience_protect);
					tv = (TextView) room_guard_layout.findViewById(R.id.room_guard_text);
					break;
				case TABTAG_ADMINSTRITOR:
					((ImageView) room_administrators_layout.findViewById(R.id.room_administrators_icon)).setImageResource(R.drawable.ttc_room_audience_manager);
					tv = (TextView) room_administrators_layout.findViewById(R.id.room_administrators_text);
					break;
				case TABTAG_AUDIENCE:
					((ImageView) room_audience_layout.findViewById(R.id.tt_room_audience_icon)).setImageResource(R.drawable.ttc_room_audience_audience);
					tv = (TextView) room_audience_layout.findViewById(R.id.tt_room_audience_text);
					break;
			}
			TextView tv2 = null;
			ImageView iv = null;
			// Gives the new tab its pressed (_p) icon; an unknown tag leaves iv and tv2 null, yet
			// tabTag is still stored and the plain member list refreshed.
			switch (tag) {
				case TABTAG_GUARD:
					iv = ((ImageView) room_guard_layout.findViewById(R.id.room_tab_guard_image));
					iv.setImageResource(R.drawable.ttc_room_audience_protect_p);
					tv2 = (TextView) room_guard_layout.findViewById(R.id.room_guard_text);
					break;
				case TABTAG_ADMINSTRITOR:
					iv = ((ImageView) room_administrators_layout.findViewById(R.id.room_administrators_icon));
					iv.setImageResource(R.drawable.ttc_room_audience_manager_p);
					tv2 = (TextView) room_administrators_layout.findViewById(R.id.room_administrators_text);
					break;
				case TABTAG_AUDIENCE:
					iv = ((ImageView) room_audience_layout.findViewById(R.id.tt_room_audience_icon));
					iv.setImageResource(R.drawable.ttc_room_audience_audience_p);
					tv2 = (TextView) room_audience_layout.findViewById(R.id.tt_room_audience_text);
					break;
			}
			if (tv != null) {
				tv.setTextColor(Color.parseColor("#ff000000"));
			}
			if (tv2 != null) {
				tv2.setTextColor(Color.parseColor("#ffe050e5"));
			}
			// Stored before the refresh so getTabTag already returns the new tab during it.
			tabTag = tag;

			setTabViewListView(tabTag);
		}
	}
}
