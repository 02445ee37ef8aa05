/*
 * Runs on the looper of the thread that created it and hands each queued text to the owning
 * RoomSocketHandler, skipping it once the owner's connection is null.
 */
package com.daltanix.app.common;

import android.os.Handler;
import android.os.Message;

class SocketMessageHandler extends Handler {
    final RoomSocketHandler owner;

    SocketMessageHandler(RoomSocketHandler roomsockethandler) {
        super();
        owner = roomsockethandler;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            String message1 = (String) message.obj;
            if(owner.connection != null) {
                owner.dispatchMessage(message1);
            }
            // Drops pending what = 1 messages, including the copy dispatchMessage queued. Any
            // exception thrown during dispatch, a listener's included, is swallowed, so later
            // messages are still processed.
            removeMessages(1);
            return;
        } catch(Exception exception) {
            return;
        }
    }
}
