/*
 * Callback set for room messages: most methods receive the JSON of one message kind, didWSClose
 * receives a close code and reason, and loginRoom, hideLoadingView and onReceiveTokenChangedMsg
 * take no arguments. An implementer must supply every method, since the interface declares no
 * default methods.
 */
package com.daltanix.app.common;

import org.json.JSONObject;

public interface RoomMessageListener {

    /**
     * Gift messages arrive one at a time here and as a batch through onReceiveGiftListMsg.
     */
    void onReceiveGiftMsg(JSONObject jObj);

    void onReceiveGiftListMsg(JSONObject jObj);

    void onReceiveChatMsg(JSONObject jObj);

    void onReflashChatroomMsg(JSONObject jObj);

    /**
     * The only callback given a numeric code and a text reason instead of a JSON object.
     */
    void didWSClose(int code, String reason);

    void onReceiveAudienceMsg(JSONObject jObj);

    void onReceiveGuardAudienceListMsg(JSONObject jObj);

    void onReceiveAudienceListMsg(JSONObject jObj);

    void onReceiveLiveEndMsg(JSONObject jObj);

    void onReceiveSystemMsg(JSONObject jObj);

    void onReceiveErrorMsg(JSONObject jObj);

    void onReceiveLvlupMsg(JSONObject jObj);

    void onReceiveRoomOwnerInfoMsg(JSONObject jObj);

    void onReceiveActivityMsg(JSONObject jObj);

    void onReceiveUserInfoMsg(JSONObject jObj);

    void onReceiveMangerAudienceListMsg(JSONObject jObj);

    void onReceiveRoomNoticeMsg(JSONObject jObj);

    void onReceiveConnectionCloseMsg(JSONObject jObj);

    void onReceiveBrekingegg(JSONObject jObj);

    void onReceiveMeetRtmpUrlMsg(JSONObject jObj);

    void onReceiveLevelUpdataMsg(JSONObject jObj);

    void onReceiveStoreGiftMsg(JSONObject jObj);

    void onReceiveStoreLuckyAward(JSONObject jObj);

    void onReceiveTaskMsg(JSONObject jObj);

    void onReceiveCancelMangerMsg(JSONObject jObj);

    void onReceiveParkInfoMsg(JSONObject jObj);

    void onReceiveToMangerMsg(JSONObject jObj);

    void onReceiveWSErrorMsg(JSONObject jObj);

    void onReceiveSeatChangeMsg(JSONObject jObj);

    /**
     * These three take no payload, so they can act only on state the implementer already holds.
     */
    void loginRoom();

    void hideLoadingView();

    void onReceiveTokenChangedMsg();

    void onReceiveRoomWSUrlMsg(JSONObject jObj);

    void onReceiveMeetAcceptMsg(JSONObject jObj);

    void onReceiveRtmpUrlMsg(JSONObject jObj);

    void onReceiveReflashMoneyMsg(JSONObject jObj);

    /**
     * Kick and silence outcomes arrive on separate success and failure methods, each with its own
     * JSON payload.
     */
    void onReceiveKickSomeoneMsg(JSONObject jObj);

    void onReceiveKickSomeoneFaildMsg(JSONObject jObj);

    void onReceiveSilenceSomeoneMsg(JSONObject jObj);

    void onReceiveSilenceSomeoneFailed(JSONObject jObj);

    void onReceiveBeSilenceMsg(JSONObject jObj);

    void onReceiveVODMsg(JSONObject jObj);

    void onReceiveImportantMsg(JSONObject jObj);

    void onReceiveVODFailedMsg(JSONObject jObj);

    void onReceiveParkChangeMsg(JSONObject jObj);

    void onReceiveAcceptVODMsg(JSONObject jObj);

    void onReceiveOrderVODMsg(JSONObject jObj);

    void onReceiveReflashTodayRankListMsg(JSONObject jObj);

    void onReceiveAwardsMsg(JSONObject jObj);

    void onReceiveNotEnoughMoneyMsg(JSONObject jObj);

    void onReceiveStoreNotEnoughMsg(JSONObject jObj);

    void onReceiveRewardAnchorMsg(JSONObject jObj);

    void onReceiveRibbonMsg(JSONObject jObj);

    void onReceiveUpdateActivityMsg(JSONObject jObj);

    /**
     * Red packet results are split across six methods by outcome, each given the message JSON.
     */
    void onReceiveRedpacketFailed(JSONObject jObj);

    void onReceiveRedpacketError(JSONObject jObj);

    void onReceiveNoRedPacket(JSONObject jObj);

    void onReceiveHaveRedPacket(JSONObject jObj);

    void onReceiveGetRedPacket(JSONObject jObj);

    void onReceiveRegetRedPacket(JSONObject jObj);

    /**
     * VOD send, add and remove each have their own callback, alongside onReceiveVODMsg,
     * onReceiveVODFailedMsg, onReceiveAcceptVODMsg and onReceiveOrderVODMsg.
     */
    void onReceiveVODMsgSend(JSONObject jObj);

    void onReceiveVODAddMsg(JSONObject jObj);

    void onReceiveVODRemoveMsg(JSONObject jObj);

    void onReceiveSeatListMsg(JSONObject jObj);

    void onReceiveXCMVPrize(JSONObject jObj);
}
