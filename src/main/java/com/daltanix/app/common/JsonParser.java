/*
 * Turns a room-list response string into TTUserRoomInfo objects. roomList is read only when
 * ResponseHelper.getTag returns 0; each object entry is filled by
 * JsonResponseParser.parseUserRoomInfo and kept only if its user id is above 0. Bad JSON or
 * another tag yields whatever was collected, at worst an empty list, never null.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.TTUserRoomInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    public static ArrayList parseRoomList(String respstring) {
        ArrayList list = new ArrayList();

        try {

            JSONObject respObj = new JSONObject(respstring);

            int tag = ResponseHelper.getTag(respObj);
            if (tag == 0) {
                if (respObj.has("roomList")) {
                    JSONArray array = respObj.getJSONArray("roomList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                TTUserRoomInfo info = new TTUserRoomInfo();
                                JsonResponseParser.parseUserRoomInfo(obj, info);
                                if (info.getUserId() > 0) {
                                    list.add(info);
                                }
                            }
                        }
                    }
                }

            }

        } catch (JSONException ex) {

        }

        return list;
    }

}
