/*
 * Connects a chat room to a WebSocket and turns each incoming text frame into a call on a
 * RoomMessageListener. onTextMessage posts the text to a SocketMessageHandler, so dispatchMessage
 * runs on the looper of the thread that created this object. There the text is parsed as JSON, its
 * tag is read with MessageParser.getMsgTag, and a chain of tag comparisons picks the listener
 * method. onOpen asks the listener to log into the room, and onClose forwards the close code and
 * reason. The connection field doubles as the live-state marker: disconnect nulls it, and queued
 * messages are then dropped.
 */
package com.daltanix.app.common;

import android.os.Handler;
import android.os.Message;

import com.daltanix.app.websocket.WebSocketConnection;
import com.daltanix.app.websocket.WebSocketConnectionHandler;
import com.daltanix.app.websocket.WebSocketException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomSocketHandler extends WebSocketConnectionHandler {
    /**
     * Null before connect and after disconnect; SocketMessageHandler checks it before dispatching.
     */
    WebSocketConnection connection;
    RoomMessageListener listener;
    /**
     * Created in the constructor with the constructing thread's Looper, so this object must be
     * built on a thread that has one; a plain Handler() throws otherwise.
     */
    Handler handler = null;

    public RoomSocketHandler(RoomMessageListener roommessagelistener) {
        listener = roommessagelistener;
        handler = new SocketMessageHandler(this);
    }

    /**
     * Does nothing when there is no connection. Afterwards, messages already queued in handler are
     * discarded because connection is null.
     */
    public void disconnect() {
        if(connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * A WebSocketException from connect is swallowed, so a failure shows up only as isConnected
     * returning false. On success, onOpen leads to listener.loginRoom.
     */
    public void connect(String url) {
        connection = new WebSocketConnection();
        if(connection != null) {
            try {
                connection.connect(url, this);
            } catch(WebSocketException websocketexception) {
            }
        }
    }

    /**
     * Text is dropped silently when not connected; nothing is kept for later sending.
     */
    public void sendText(String text) {
        if(isConnected()) {
            connection.sendTextMessage(text);
        }
    }

    /**
     * False when connect was never called or disconnect has run; otherwise it reports the
     * connection's own state.
     */
    public boolean isConnected() {
        return connection == null ? false : connection.isConnected();
    }

    public void dispatchMessage(String text) {
        // A what = 1 copy of the text is queued before parsing. After this method returns,
        // handleMessage removes pending what = 1 messages, so that copy is not handled again.
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = text;
        handler.sendMessage(message);
        // Whatever getMsgTag returns selects at most one branch below, and the first matching
        // comparison wins.
        int actionCode=0;
        JSONObject jsonobject = null;
        // Malformed JSON leaves jsonobject null; MessageParser.getMsgTag still gets it and the tag
        // lookup decides the branch, so listeners may receive null.
        try {
            jsonobject = new JSONObject(text);
        } catch(JSONException jsonexception) {
        }
        actionCode=MessageParser.getMsgTag(jsonobject);
	
        // A tag that matches no branch falls through to the final else and reaches
        // onReceiveErrorMsg. The 20020130 branch calls that same method, but only after
        // hideLoadingView.
        if(actionCode == 10010401) {
            listener.onReceiveRoomWSUrlMsg(jsonobject);
        } else if(actionCode == 10010202) {
            listener.onReceiveUserInfoMsg(jsonobject);
        } else if(actionCode == 10010204) {
            listener.onReceiveRoomOwnerInfoMsg(jsonobject);
        } else if(actionCode == 10010207) {
            listener.onReceiveGiftListMsg(jsonobject);
        } else if(actionCode == 10010239) {//上座列表
            listener.onReceiveSeatListMsg(jsonobject);
        } else if(actionCode == 10010210) {
            listener.onReceiveRtmpUrlMsg(jsonobject);
        } else if(actionCode == 10010211) {
            listener.onReceiveLiveEndMsg(jsonobject);
        } else if(actionCode == 10010209) {
            listener.onReceiveChatMsg(jsonobject);
        } else if(actionCode == 10010208) {
            listener.onReceiveGiftMsg(jsonobject);
        } else if(actionCode == 30000001) {
            listener.onReceiveSystemMsg(jsonobject);
        } else if(actionCode == 20020132) {
            listener.onReceiveAwardsMsg(jsonobject);
        } else if(actionCode == 10010206) {
            listener.onReceiveAudienceListMsg(jsonobject);
        } else if(actionCode == 20020122 || actionCode == 20020112 || actionCode == 20020123 || actionCode == 20020113) {
            listener.onReceiveAudienceMsg(jsonobject);
        } else if(actionCode == 20020107) {
            // The only branch that passes no JSON to the listener.
            listener.onReceiveTokenChangedMsg();
        } else if(actionCode == 20020137) {
            listener.onReceiveKickSomeoneMsg(jsonobject);
        } else if(actionCode == 20020136) {
            listener.onReceiveKickSomeoneFaildMsg(jsonobject);
        } else if(actionCode == 20020130) {
            // The loading view is hidden before the error is reported; the final else reports
            // without hiding it.
            listener.hideLoadingView();
            listener.onReceiveErrorMsg(jsonobject);
        } else if(actionCode == 20020111) {
            listener.onReceiveNotEnoughMoneyMsg(jsonobject);
        } else if(actionCode == 10010233) {
            listener.onReceiveReflashTodayRankListMsg(jsonobject);
        } else if(actionCode == 10010229) {
            listener.onReceiveRoomNoticeMsg(jsonobject);
        } else if(actionCode == 50010102) {
            listener.onReceiveImportantMsg(jsonobject);
        } else if(actionCode == 10010216) {
            listener.onReceiveVODMsg(jsonobject);
        } else if(actionCode == 10010319) {
            listener.onReceiveOrderVODMsg(jsonobject);
        } else if(actionCode == 10010219) {
            listener.onReceiveVODMsgSend(jsonobject);
        } else if(actionCode == 10010217) {
            listener.onReceiveVODAddMsg(jsonobject);
        } else if(actionCode == 10010218) {
            listener.onReceiveVODRemoveMsg(jsonobject);
        } else if(actionCode == 10010214) {
            listener.onReceiveAcceptVODMsg(jsonobject);
        } else if(actionCode == 20020120 || actionCode == 20020102) {
            listener.onReceiveVODFailedMsg(jsonobject);
        } else if(actionCode == 50010201) {
            listener.onReceiveParkInfoMsg(jsonobject);
        } else if(actionCode == 10010213) {//玩家上下座
            listener.onReceiveSeatChangeMsg(jsonobject);
        } else if(actionCode == 50010203) {
            listener.onReceiveParkChangeMsg(jsonobject);
        } else if(actionCode == 10010238) {
            listener.onReceiveReflashMoneyMsg(jsonobject);
        } else if(actionCode == 10010224) { //silence seomeone
            listener.onReceiveSilenceSomeoneMsg(jsonobject);
        } else if(actionCode == 30000003) {
            listener.onReceiveConnectionCloseMsg(jsonobject);
        } else if(actionCode == 10010240) { //聊天室刷新
            listener.onReflashChatroomMsg(jsonobject);
        } else if(actionCode == 20020135) { // 禁言失败
            listener.onReceiveSilenceSomeoneFailed(jsonobject);
        } else if(actionCode==10010242){//礼物商店消息
            listener.onReceiveStoreGiftMsg(jsonobject);
        } else if(actionCode==10010243){//余额不足
            listener.onReceiveStoreNotEnoughMsg(jsonobject);
        } else if(actionCode==10010241){//礼物商店的幸运礼物消息
        	listener.onReceiveStoreLuckyAward(jsonobject);
        } else if(actionCode == 20020133) { //被禁言 
            listener.onReceiveBeSilenceMsg(jsonobject);
        } else if(actionCode==10010343){
        	listener.onReceiveRibbonMsg(jsonobject);
        } else if(actionCode==20036000){//任务房间消息
        	listener.onReceiveTaskMsg(jsonobject);
        } else if(actionCode==200200223){//赢得XCM消息
        	listener.onReceiveXCMVPrize(jsonobject);
        } else if(actionCode==10010004){//连麦rtmp地址
        	listener.onReceiveMeetRtmpUrlMsg(jsonobject);
        } else if(actionCode==10010002){//连麦接受消息
        	listener.onReceiveMeetAcceptMsg(jsonobject);
        } else if (actionCode==50010103){//LvLup-消息
        	listener.onReceiveLvlupMsg(jsonobject);
        } else if(actionCode==200200224){//房间消息-红包数量
        	listener.onReceiveHaveRedPacket(jsonobject);		
        } else if(actionCode==200200225){//MsgTag=200200225
        	listener.onReceiveGetRedPacket(jsonobject);		
        } else if(actionCode==200200226){
        	listener.onReceiveRegetRedPacket(jsonobject);		
        } else if(actionCode==200200226){//MsgTag=200200226
        	listener.onReceiveRegetRedPacket(jsonobject);		
        }
        else if(actionCode==200200227){//红包已经被拾取完成
        	listener.onReceiveNoRedPacket(jsonobject);
        }else if(actionCode==10010230){//砸金蛋返回消息
        	listener.onReceiveBrekingegg(jsonobject);
        }else if(actionCode==10010235){ //红包拾取失败
        	listener.onReceiveRedpacketError(jsonobject);		
        }else if(actionCode==10010237){
        	listener.onReceiveRedpacketFailed(jsonobject);		
        }else if(actionCode==10010232){//活动通知消息
        	listener.onReceiveActivityMsg(jsonobject);	
        }else if(actionCode==10010236){
        	listener.onReceiveUpdateActivityMsg(jsonobject);		
        }else if(actionCode==60010001){
        	listener.onReceiveRewardAnchorMsg(jsonobject);
        }else if(actionCode==10010244){//守护列表的消息
        	listener.onReceiveGuardAudienceListMsg(jsonobject);		
        }else if(actionCode==10010245){//获得房管列表的消息
        	listener.onReceiveMangerAudienceListMsg(jsonobject);
        }else if(actionCode==10010225){//设为房管消息
        	listener.onReceiveToMangerMsg(jsonobject);	
        }else if(actionCode==10010245){//获得房管列表的消息
        	listener.onReceiveMangerAudienceListMsg(jsonobject);
        }else if(actionCode==10010225){//取消房管消息
        	listener.onReceiveCancelMangerMsg(jsonobject);			
        }else if(actionCode==10010246){
        	listener.onReceiveLevelUpdataMsg(jsonobject);
        }else if(actionCode==20030134){
        	listener.onReceiveWSErrorMsg(jsonobject);	
        }else {
            listener.onReceiveErrorMsg(jsonobject);
        }
        

    }

    /**
     * Binary and raw frames are ignored; only onTextMessage feeds the dispatch path.
     */
    public void onBinaryMessage(byte abyte0[]) {
    }

    /**
     * Passes the close code and reason to the listener unchanged. connection is not cleared here,
     * so isConnected then depends on the connection object's own state.
     */
    public void onClose(int i, String s) {
        listener.didWSClose(i, s);
    }

    /**
     * Room login is triggered by the open event, so no login is attempted before the socket is
     * open.
     */
    public void onOpen() {
        listener.loginRoom();
    }

    public void onRawTextMessage(byte abyte0[]) {
    }

    /**
     * Posts with what left at 0, so the removeMessages(1) in SocketMessageHandler never drops
     * these. Frames are handled in arrival order on the handler's thread.
     */
    public void onTextMessage(String s) {
        Message message = handler.obtainMessage();
        message.obj = s;
        handler.sendMessage(message);
    }
}
