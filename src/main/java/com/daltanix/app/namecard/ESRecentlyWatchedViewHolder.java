/*
 * Holds the row views that ESRoomAdapter fills, stored as the row's tag so reused rows skip view
 * lookups.
 */
package com.daltanix.app.namecard;

import android.widget.ImageView;
import android.widget.TextView;

class ESRecentlyWatchedViewHolder
{
    ImageView headerView;
    TextView nickname;
    ImageView actorView;
    ImageView richView;
    ImageView luckyIdView;
    TextView luckIdText;
    TextView addFriendButton;
}
