/*
 * Pulls room-owner data out of a server response JSON. getNextStartTime reads one number under
 * roomOwner, and fillAudienceInfo hands roomOwner.userInfo first to UserInfoParser2.fillUserInfo
 * and then to AudienceRoomParser.parseAudienceInfo, both writing into the same ESAudienceInfo.
 * JSON errors are swallowed, so callers get defaults or a partial fill.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESAudienceInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceInfoParser {

    /**
     * Yields 0 when roomOwner is absent or nextstarttime is missing or not numeric, because the
     * caught exception leaves the initial value in place.
     */
    public static double getNextStartTime(JSONObject respObj) {
        double nextStartTime = 0;

        try {
            if (respObj.has("roomOwner")) {
                JSONObject roomOwner = respObj.getJSONObject("roomOwner");
                nextStartTime = roomOwner.getDouble("nextstarttime");
            }

        } catch (JSONException ex) {
        }

        return nextStartTime;
    }

    public static void fillAudienceInfo(JSONObject respObj, ESAudienceInfo audienceInfo) {
        try {

            if (respObj.has("roomOwner")) {
                JSONObject roomOwner = respObj.getJSONObject("roomOwner");

                if (roomOwner.has("userInfo")) {
                    JSONObject userInfo = roomOwner.getJSONObject("userInfo");

                    // fill user info
                    UserInfoParser2.fillUserInfo(userInfo, audienceInfo);

                    // parse audience info
                    AudienceRoomParser.parseAudienceInfo(userInfo, audienceInfo);
                }
            }

        } catch (JSONException ex) {

        }
    }

    public static void checkRoomOwner(JSONObject respObj, ArrayList audienceList) {
        try {

            respObj.getJSONObject("roomOwner");

        } catch (JSONException e) {
        }
    }

}
