/*
 * Copies user fields from a JSON object into a TTUserInfo, setting only keys that are present, so
 * absent keys leave existing values alone. Every read shares one try block, so the first value
 * that cannot be read as its type ends the fill silently and leaves all later fields untouched.
 * The meetProps array is parsed last, each element becoming a TTMeetPropsInfo appended to the
 * user's existing list.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.TTMeetPropsInfo;
import com.daltanix.app.objects.TTUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser2 {

    /**
     * The fixed read order decides what survives a bad value: a city that can't be read as a
     * number, for example, leaves birthday, the portrait and poster URLs and every later field
     * unset.
     */
    public static void fillUserInfo(JSONObject jObj, TTUserInfo userInfo) {

        try {

            // userId is read as a long, while ownerId further down is read with getInt.
            if (jObj.has("userId")) {
                userInfo.setUserId(jObj.getLong("userId"));
            }

            if (jObj.has("userType")) {
                userInfo.setUserType(jObj.getInt("userType"));
            }

            if (jObj.has("uuid")) {
                userInfo.setUuid(jObj.getString("uuid"));
            }

            if (jObj.has("nickname")) {
                userInfo.setNickname(jObj.getString("nickname"));
            }

            if (jObj.has("signature")) {
                userInfo.setSignature(jObj.getString("signature"));
            }

            if (jObj.has("city")) {
                // city is read as a number; the text name comes separately from cityName.
                userInfo.setCity(jObj.getInt("city"));
            }

            if (jObj.has("birthday")) {
                userInfo.setBirthday(jObj.getString("birthday"));
            }

            if (jObj.has("portrait_128_url")) {
                userInfo.setPortrait_128_url(jObj.getString("portrait_128_url"));
            }

            if (jObj.has("portrait_256_url")) {
                userInfo.setPortrait_256_url(jObj.getString("portrait_256_url"));
            }

            if (jObj.has("portrait_1280_url")) {
                userInfo.setPortrait_1280_url(jObj.getString("portrait_1280_url"));
            }

            if (jObj.has("poster_128_url")) {
                userInfo.setPoster_128_url(jObj.getString("poster_128_url"));
            }

            if (jObj.has("poster_272_url")) {
                userInfo.setPoster_272_url(jObj.getString("poster_272_url"));
            }

            if (jObj.has("poster_1280_url")) {
                userInfo.setPoster_1280_url(jObj.getString("poster_1280_url"));
            }

            // Rich and actor levels and their min and max bounds are separate keys set
            // independently, so a response may update a level without its bounds.
            if (jObj.has("actorLevel")) {
                userInfo.setActorLevel(jObj.getInt("actorLevel"));
            }

            if (jObj.has("richLevel")) {
                userInfo.setRichLevel(jObj.getInt("richLevel"));
            }

            if (jObj.has("gender")) {
                userInfo.setGender(jObj.getInt("gender"));
            }

            if (jObj.has("iconTag")) {
                userInfo.setIconTag(jObj.getInt("iconTag"));
            }

            if (jObj.has("liveType")) {
                userInfo.setLiveType(jObj.getInt("liveType"));
            }

            if (jObj.has("style")) {
                userInfo.setStyle(jObj.getString("style"));
            }

            if (jObj.has("ownerId")) {
                userInfo.setOwnerId(jObj.getInt("ownerId"));
            }

            if (jObj.has("ownerName")) {
                userInfo.setOwnerName(jObj.getString("ownerName"));
            }

            if (jObj.has("fansCount")) {
                userInfo.setFansCount(jObj.getInt("fansCount"));
            }

            if (jObj.has("followCount")) {
                userInfo.setFollowCount(jObj.getInt("followCount"));
            }

            if (jObj.has("onLeftSeat")) {
                userInfo.setOnLeftSeat(jObj.getInt("onLeftSeat"));
            }

            if (jObj.has("cityName")) {
                userInfo.setCityName(jObj.getString("cityName"));
            }

            // props is taken as a single string, while meetProps below is an array of objects
            // parsed into separate entries.
            if (jObj.has("props")) {
                userInfo.setProps(jObj.getString("props"));
            }

            if (jObj.has("consumeTotal")) {
                userInfo.setConsumeTotal(jObj.getInt("consumeTotal"));
            }

            if (jObj.has("richMax")) {
                userInfo.setRichMax(jObj.getInt("richMax"));
            }

            if (jObj.has("richMin")) {
                userInfo.setRichMin(jObj.getInt("richMin"));
            }

            if (jObj.has("actorMax")) {
                userInfo.setActorMax(jObj.getInt("actorMax"));
            }

            if (jObj.has("actorMin")) {
                userInfo.setActorMin(jObj.getInt("actorMin"));
            }

            if (jObj.has("luckyId")) {
                userInfo.setLuckyId(jObj.getInt("luckyId"));
            }

            if (jObj.has("earnTotal")) {
                userInfo.setEarnTotal(jObj.getInt("earnTotal"));
            }

            if (jObj.has("name")) {
                userInfo.setName(jObj.getString("name"));
            }

            if (jObj.has("starSign")) {
                userInfo.setStarSign(jObj.getString("starSign"));
            }

            if (jObj.has("age")) {
                userInfo.setAge(jObj.getInt("age"));
            }

            // Entries are appended, not replaced, so filling the same TTUserInfo twice from data
            // with meetProps doubles the list.
            if (jObj.has("meetProps")) {
                JSONArray meetPropsArray = jObj.getJSONArray("meetProps");
                // An element that is not a JSON object makes getJSONObject throw, which drops it
                // and every later element.
                for (int i = 0; i < meetPropsArray.length(); i++) {
                    // Each info is created before any key is checked, so an element with none of
                    // the three keys is still appended with whatever values a new TTMeetPropsInfo
                    // starts with.
                    TTMeetPropsInfo info = new TTMeetPropsInfo();
                    JSONObject meetPropsinfo = meetPropsArray.getJSONObject(i);

                    if (meetPropsinfo.has("meetPropId")) {
                        info.setMeetPropId(meetPropsinfo.getInt("meetPropId"));
                    }

                    if (meetPropsinfo.has("meetPropName")) {
                        info.setMeetPropName(meetPropsinfo.getString("meetPropName"));
                    }

                    if (meetPropsinfo.has("meetPropUrl")) {
                        info.setMeetPropUrl(meetPropsinfo.getString("meetPropUrl"));
                    }

                    // Props are added one by one as they are read, so a failure partway leaves the
                    // earlier ones in the list.
                    userInfo.getMeetProps().add(info);
                }
            }

        } catch (JSONException ex) {

        }
    }

}
