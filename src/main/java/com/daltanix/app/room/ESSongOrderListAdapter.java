/*
 * Adapter for the requested-songs page: each row shows an ESOrderSongInfo's song name, requester
 * nickname and a status label. getView reuses cached row views through a holder kept in the row's
 * tag, and it maps the numeric status to label text and colour. Rows have no click handling.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.ESOrderSongInfo;

import java.util.ArrayList;

class ESSongOrderListAdapter extends BaseAdapter {
    public class ESSongViewHolder {
        public TextView song_name;
        public TextView song_user;
        public TextView song_operate;
    }

    private int selectItem = 0;
    private ArrayList mSongList = new ArrayList();
    private Context mContext;

    public ESSongOrderListAdapter(Context context, ArrayList songList) {
        mContext = context;
        mSongList = songList;
    }

    public int getCount() {
        return mSongList.size();
    }

    public Object getItem(int index) {
        // As in the song adapter, rows expose no item object and an id of 0.
        return null;
    }

    public long getItemId(int index) {
        return 0;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public View getView(int index, View view, ViewGroup arg2) {
        ESSongViewHolder impl;
        if (view == null) {
            impl = new ESSongViewHolder();
            view = ((Activity) mContext)
                    .getLayoutInflater()
                    .inflate(R.layout.live_song_order_item, null);
            impl.song_name = (TextView) view.findViewById(R.id.live_song_order_title);
            impl.song_operate = (TextView) view.findViewById(R.id.live_song_order_status);
            impl.song_user = (TextView) view.findViewById(R.id.live_song_order_nick);
            view.setTag(impl);
        } else {
            impl = (ESSongViewHolder) view.getTag();
        }

    
        impl.song_name.setText(((ESOrderSongInfo) mSongList.get(index)).getSongName());
        impl.song_user.setText(((ESOrderSongInfo) mSongList.get(index)).getUserNickName());
        // The tag is set here, but nothing in this adapter reads it back.
        impl.song_operate.setTag(mSongList.get(index));
       
        // Status 0, 1 and 2 each pick a label string and a colour; any other value leaves whatever
        // text and colour the recycled row already had.
        if (((ESOrderSongInfo) mSongList.get(index)).getStatus() == 0) {
            impl.song_operate.setText(R.string.es_accepting);
            impl.song_operate.setTextColor(Color.parseColor("#fff03b85"));
        } else if (((ESOrderSongInfo) mSongList.get(index)).getStatus() == 1) {
            impl.song_operate.setText(R.string.es_accepted);
            impl.song_operate.setTextColor(Color.parseColor("#949494"));
        }
        else if (((ESOrderSongInfo) mSongList.get(index)).getStatus() == 2) {
            impl.song_operate.setText(R.string.es_accept_failed);
            impl.song_operate.setTextColor(Color.parseColor("#01d036"));
        }
        return view;
    }

    public void setSelectItem(int index) {
        selectItem = index;
    }
}
