/*
 * Adapter for the requestable-song page: each row shows a TTSongInfo's name and original singer,
 * plus a button that starts a request. A click first checks login, then whether the user's money
 * covers the song's price. It then opens the login popup on the registered ESRoomSongActivity,
 * offers a recharge dialog, or asks for confirmation before sending the request through the room
 * object.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.objects.TTSongInfo;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

class ESSongListAdapter extends BaseAdapter {
    public class ESSongViewHolder {
        public TextView song_name;
        public TextView song_singer;
        public Button song_operate;
    }

    /**
     * Stored and exposed through the getter and setter only; getView never reads it.
     */
    private int selectItem = 0;
    private ArrayList mSongList = new ArrayList();
    Context mContext;
    RoomImplement mRoomImplement;
    public ESSongListAdapter(Context context, ArrayList songList, RoomImplement romimple) {
        mContext = context;
        mSongList = songList;
        mRoomImplement = romimple;
    }

    public int getCount() {
        return mSongList.size();
    }

    /**
     * Returns null here and id 0 below for every row, so row data is reached only through the list
     * passed in.
     */
    public Object getItem(int index) {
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
        // Holder pattern: a new row inflates the layout and caches its three views in its tag,
        // while a recycled row reuses the cached views and only its contents are rebound.
        if (view == null) {
            impl = new ESSongViewHolder();
            view = ((Activity) mContext)
                    .getLayoutInflater()
                    .inflate(R.layout.tt_choice_song_item, null);
            impl.song_name = (TextView) view.findViewById(R.id.song_name);
            impl.song_operate = (Button) view.findViewById(R.id.song_operate);
            impl.song_singer = (TextView) view.findViewById(R.id.song_singer);
            view.setTag(impl);
        } else {
            impl = (ESSongViewHolder) view.getTag();
        }

    
        impl.song_name.setText(((TTSongInfo) mSongList.get(index)).getSongName());
        impl.song_singer.setText(((TTSongInfo) mSongList.get(index)).getOriginalSinger());

        // The song is stored on the button so the click handler acts on the item the recycled row
        // shows now, not the one it was built for.
        impl.song_operate.setTag(mSongList.get(index));
        impl.song_operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TTSongInfo tmp = (TTSongInfo)v.getTag();
                if(!AppSettings.getInstance().isLoggedIn()){
                    ESRoomSongActivity.getRoomSongActivity().showHideLoginDialog();
                }
                else if(AppSettings.getInstance().getMeInfo().getMoney() < tmp.getPrice()){
                    showRechage();
                }
                else{
                    showRequestSong(tmp);
                }
            }
        });

        return view;
    }

    public void setSelectItem(int index) {
        selectItem = index;
    }
    
    /**
     * Only the confirm button has an action, and it opens recharge only when the network check
     * passes; cancel gets a null listener.
     */
    public void showRechage() {
        DialogInterface.OnClickListener yesl = new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(CommonUtils.checkNetwork(mContext)) {
                    CommonUtils.recharge(mContext);
                }
                
            }};
        CommonUtils.showDlg_notitle(mContext, mContext.getString(R.string.es_fill_first_no_money), 
                mContext.getString(R.string.es_task_must_fillmoney), yesl, mContext.getString(R.string.es_cancel), null);
    }
    /**
     * The confirmation text formats price, singer and song name, in that order, into a resource
     * string. The request is sent only if the network check passes and a room object was supplied.
     */
    public void showRequestSong(final TTSongInfo inf){
        String tips = String.format(mContext.getString(R.string.es_room_song_cast), inf.getPrice(), inf.getOriginalSinger(), inf.getSongName());
        DialogInterface.OnClickListener yesl = new DialogInterface.OnClickListener(){
            
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(CommonUtils.checkNetwork(mContext)) {
                            if(mRoomImplement != null)
                                mRoomImplement.sendOrderSong(inf);
                        }
                        
                    }};
        CommonUtils.showDlg_notitle(mContext, tips, 
                mContext.getString(R.string.es_ok), yesl, mContext.getString(R.string.es_cancel), null);
    }

}
