/*
 * Static readers for four user fields in a JSON object; each returns a default when the key is
 * absent or its value can't be read as the needed type: 0 for userId, 1 for platform, null for
 * nickname and mediaAddress.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserFieldReader {

    public static long getUserId(JSONObject jObj) {
        long userId = 0;

        try {

            if (jObj.has("userId")) {
                userId = jObj.getLong("userId");
            }

        } catch (JSONException e) {
        }

        return userId;
    }

    public static int getPlatform(JSONObject jObj) {
        // Defaults to 1 rather than 0, so a missing platform reads the same as an explicit 1.
        int platform = 1;

        try {

            if (jObj.has("platform")) {
                platform = jObj.getInt("platform");
            }

        } catch (JSONException e) {
        }

        return platform;
    }

    public static String getNickname(JSONObject jObj) {
        String nickname = null;

        try {

            if (jObj.has("nickname")) {
                nickname = jObj.getString("nickname");
            }

        } catch (JSONException e) {
        }

        return nickname;
    }

    public static String getMediaAddress(JSONObject jObj) {
        String mediaAddress = null;

        try {

            if (jObj.has("mediaAddress")) {
                mediaAddress = jObj.getString("mediaAddress");
            }

        } catch (JSONException e) {
        }

        return mediaAddress;
    }

}
