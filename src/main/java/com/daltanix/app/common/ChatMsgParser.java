/*
 * Reads the content string and chatType number from a chat message JSON, giving null or 0 when the
 * key is missing or unreadable.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMsgParser {

    public static String getContent(JSONObject respObj) {
        String content = null;

        try {
            content = respObj.getString("content");

        } catch (JSONException ex) {

        }

        return content;
    }

    public static int getChatType(JSONObject respObj) {
        int chatType = 0;

        try {
            chatType = respObj.getInt("chatType");

        } catch (JSONException ex) {

        }

        return chatType;
    }

}
