/*
 * Turns a room's audience JSON into ESAudienceInfo objects and reads its paging and count fields.
 * The list parser builds each entry by running UserInfoParser2.fillUserInfo first and then
 * parseAudienceInfo on the same JSON object, so fields that both set end with the
 * audience-specific value. Every method swallows JSONException. The count and index readers then
 * fall back to 0, and partly filled objects keep whatever was set before the failure.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESAudienceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户列表解析类
 */
public final class AudienceRoomParser {

    /**
     * Appends to the caller's list rather than replacing it. A missing userList adds nothing. A
     * failure on element n stops the loop, leaving the elements before n in the list and dropping
     * the rest.
     */
    public static void parseAudienceList(JSONObject json, ArrayList<ESAudienceInfo> list) {
        try {
            JSONArray jsonArray = json.getJSONArray("userList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                ESAudienceInfo info = new ESAudienceInfo();
                UserInfoParser2.fillUserInfo(jsonObj, info);
                parseAudienceInfo(jsonObj, info);

                list.add(info);
            }
        }catch (JSONException e) {
        }
    }

    /**
     * Each key is optional and only overwrites info when present, so calling this after another
     * filler keeps that filler's values for absent keys.
     */
    public static void parseAudienceInfo(JSONObject json, ESAudienceInfo info) {

        try {
            if (json.has("audienceid"))
                info.setUserId(json.getLong("audienceid"));

            if (json.has("isOnline"))
                info.setIsOnline(json.getInt("isOnline"));

            if (json.has("isGuard"))
                info.setIsGuard(json.getInt("isGuard"));

            if (json.has("identity"))
                info.setIdentity(json.getInt("identity"));

            if (json.has("platform"))
                info.setPlatform(json.getInt("platform"));

            if (json.has("propList")) {
                JSONArray jsonArray = json.getJSONArray("propList");
                // An empty propList array leaves the previous prop list on info untouched instead
                // of clearing it.
                if (jsonArray.length() > 0) {
                    ArrayList<Integer> propList = new ArrayList<Integer>();

                    for (int j = 0; j < jsonArray.length(); j++) {
                        propList.add(jsonArray.getInt(j));
                    }
                    info.setPropList(propList);
                }

            }

            if (json.has("activityPrize")) {
                JSONObject activityJson = json.getJSONObject("activityPrize");
                if (activityJson != null) {
                    if (activityJson.has("prizeName"))
                        info.setPrizename(activityJson.getString("prizeName"));
                    if (activityJson.has("prizeUrl"))
                        info.setPrizeUrl(activityJson.getString("prizeUrl"));
                }
            }
        }catch (JSONException e) {
        }
    }


    /**
     * 获取用户数量
     */
    public static int getUserCount(JSONObject json) {
        // Returns 0 when userCount is missing or not an int, the same fallback the other readers
        // below use.
        int userCount = 0;
        try {
            userCount = json.getInt("userCount");
        } catch (JSONException e) {
        }
        return userCount;
    }

    /**
     * 获取游客数量
     */
    public static int getGuestCount(JSONObject json) {
        int userCount = 0;
        try {
            userCount = json.getInt("guestCount");
        } catch (JSONException e) {
        }
        return userCount;
    }

    /**
     * 获取列表的结束index
     */
    public static int getEndIndex(JSONObject json) {
        int endIndex = 0;
        try {
            endIndex = json.getInt("endIndex");
        } catch (JSONException e) {
        }
        return endIndex;
    }

    /**
     * 获取列表的开始index
     */
    public static int getStartIndex(JSONObject json) {
        int startIndex = 0;
        try {
            startIndex = json.getInt("startIndex");
        } catch (JSONException e) {
        }
        return startIndex;
    }

}
