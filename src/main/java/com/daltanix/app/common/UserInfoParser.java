/*
 * Fills an ESMeInfo via JsonResponseParser.parseUserDetail, then sets money and token when
 * present; an unreadable money value throws before token is read, so token is skipped too.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESMeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser {

    public static void fillMeInfo(org.json.JSONObject jObj, ESMeInfo meInfo) {
        JsonResponseParser.parseUserDetail(jObj, meInfo);

        try {

            if (jObj.has("money")) {
                meInfo.setMoney(jObj.getLong("money"));
            }

            if (jObj.has("token")) {
                meInfo.setToken(jObj.getString("token"));
            }

        } catch (JSONException e) {
        }
    }

}
