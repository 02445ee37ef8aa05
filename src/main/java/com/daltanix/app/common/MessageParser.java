/*
 * Reads the common top-level fields of a room message: its tag, user id, sort and role indexes,
 * platform, member counts and city, plus the nested user object. Each reader catches JSONException
 * and returns a fallback instead. The fallback is -1 for the tag, id, indexes, platform and guest
 * count, 0 for the manager, guard and user counts, and null for the city. parseUserInfo reuses the
 * same two-step fill as AudienceRoomParser's list parsing.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESAudienceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本消息解析类
 */
public final class MessageParser {

    /**
     * Returns -1 when MsgTag is absent or not an int, so callers can treat -1 as unknown.
     */
    public static int getMsgTag(JSONObject json) {
        int msgTag = -1;
        try {
            msgTag = json.getInt("MsgTag");
        } catch (JSONException e) {
        }
        return msgTag;
    }


    /**
     * 获取userId
     */
    public static long getUserId(JSONObject json) {
        long userId = -1;
        try {
            userId = json.getLong("userId");
        } catch (JSONException e) {
        }
        return userId;
    }

    /**
     * Reads the nested userInfo object, fills common fields through UserInfoParser2, then fills
     * audience fields through AudienceRoomParser. If userInfo is missing, info is left unchanged.
     */
    public static void parseUserInfo(JSONObject json, ESAudienceInfo info) {
        try {
            JSONObject userJson = json.getJSONObject("userInfo");
            UserInfoParser2.fillUserInfo(userJson, info);
            AudienceRoomParser.parseAudienceInfo(userJson, info);
        }catch (JSONException e) {

        }
    }

    /**
     * 获取用户排序index
     */
    public static int getSortIndex(JSONObject json) {
        int sortIndex = -1;
        try {
            sortIndex = json.getInt("sortIndex");
        } catch (JSONException e) {
        }
        return sortIndex;
    }

    /**
     * 守护排序
     */
    public static int getGuardIndex(JSONObject json) {
        // Checks has() first, so a missing key returns -1 without raising. A present value that is
        // not an int still ends at -1 through the catch.
        try {
            if (json.has("guardIndex"))
                return json.getInt("guardIndex");
        } catch (JSONException e) {
        }
        return -1;
    }

    /**
     * 管理排序
     */
    public static int getManagerIndex(JSONObject json) {
        try {
            if (json.has("managerIndex"))
                return json.getInt("managerIndex");
        } catch (JSONException e) {
        }
        return -1;
    }

    /**
     * 获取平台
     */
    public static int getPlatform(JSONObject json) {
        int platform = -1;
        try {
            platform = json.getInt("platform");
        } catch (JSONException e) {
        }
        return platform;
    }


    /**
     * 获取管理数量
     */
    public static int getManagerNum(JSONObject json) {
        int managerNum = 0;
        try {
            managerNum = json.getInt("managerNum");
        } catch (JSONException e) {
        }
        return managerNum;
    }

    /**
     * 获取守护数量
     */
    public static int getGuardNum(JSONObject json) {
        int guardNum = 0;
        try {
            guardNum = json.getInt("guardNum");
        } catch (JSONException e) {
        }
        return guardNum;
    }


    /**
     * 获取用户数量
     */
    public static int getUserCountValue(JSONObject json) {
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
    public static int getGuestCountValue(JSONObject json) {
        // Falls back to -1, unlike the 0 of getUserCountValue, so a missing guestCount can be told
        // apart from a real zero.
        int userCount = -1;
        try {
            userCount = json.getInt("guestCount");
        } catch (JSONException e) {
        }
        return userCount;
    }

    public static String getUserCity(JSONObject json) {
        String userCity = null;
        try {
            userCity = json.getString("usercity");
        } catch (JSONException e) {
        }
        return userCity;
    }


}
