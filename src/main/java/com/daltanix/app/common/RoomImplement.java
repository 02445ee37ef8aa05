/*
 * Contract a room screen fulfils so other room components can read its state, such as members,
 * room info, the guard value, free-gift counts, the gift pop, bottom bar, tabs and pager, and can
 * trigger its actions, such as sending gifts, chat and song orders, starting live, kicking or
 * silencing users and showing dialogs.
 */
package com.daltanix.app.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.TTSongInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.RoomBottom;
import com.daltanix.app.room.RoomTabLayout;
import com.daltanix.app.room.poplayout.RoomGiftPop;
import com.daltanix.app.room.poplayout.RoomPoper;

import java.util.ArrayList;
import java.util.HashMap;

public interface RoomImplement {

    /**
     * As an interface field, cache is implicitly public static final, so one map is shared by
     * every implementation and caller; being a raw HashMap, its key and value types are not
     * checked.
     */
    HashMap cache = new HashMap();

    ArrayList getRoomMem();

    TTUserRoomInfo getRoomInfo();

    HashMap getEmoGifMap();

    RoomPoper getRoomPoper();

    TTUserInfo getOtherUserInfo();

    int setGuard(int guard);

    int getGuard();

    RoomGiftPop getGiftLayout();

    int getFreeGiftNum();

    int getFreeGiftNumMax();

    void reFreshFreeGiftNum();

    ViewPager getViewPager();

    int getChatTabTag();

    RoomBottom getRoomBottom();

    RoomTabLayout getRoomTabLayout();

    public void sendGiftMsg(long desId, final int giftId, final int giftNum, int packId);

    public void sendLuckyGiftMsg(final int giftId, final int giftNum, final int packId, int luckyId);

    public void sendChatMsg(final int chatType, final String content, long desId,
                            int speakerId);

    public void sendCapturePauseMsg();

    public void getSongList();

    public void sendOrderSong(TTSongInfo songInfo);

    public void sendOrderSongList();

    public void onSurfaceClick(View v);

    public void onGiftBtnClick(View v);

    public void sendStartLiveMsg();

    public void showBottomPop();

    public void hideBottomPop();

    void recharge();

    public void hideGiftPopView();

    public void showBuyGuardDlg(String pricture);

    public void loadAudienceList(int index, int number);

    public void OnXCMVClick(View view);

    public void ShowGoldShow(ESGiftInfo info);

    void showHideLoginDialog(boolean show);

    void showAtivtiesMsgInPublicView(TTUserInfo userInfo, TTUserRoomInfo roomInfo,
                                     String jsString, int giftId, String giftNum,
                                     int giftNumInt);

    void kickSomeone(ESAudienceInfo audienceInfo);

    void silenceSomeone(long userId);

}
