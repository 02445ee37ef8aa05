/*
 * Builds an ESAwardInfo from an award JSON object, copying optional fields for the time, winner,
 * gift, win type, counts and room. The winner's nested userInfo fills the audience info. The gift
 * is read as a string and parsed a second time as its own JSON object. Any JSONException discards
 * the whole result and returns null, so callers get either a parsed object or none.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESAwardInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取中奖信息Object解析类
 */
public final class AwardParser {

    public static ESAwardInfo parseAwardInfo(JSONObject json) {
        ESAwardInfo info = null;

        try {
            info = new ESAwardInfo();
            if (json.has("time")) {
                info.setDateTime(json.getLong("time"));
            }
            if (json.has("userInfo")) {
                JSONObject jsonuserInfo = json.getJSONObject("userInfo");
                if (jsonuserInfo.has("nickname")) {
                    info.getAudienceInfo().setNickname(jsonuserInfo.getString("nickname"));
                }


                if (jsonuserInfo.has("richLevel")) {
                    info.getAudienceInfo().setRichLevel(jsonuserInfo.getInt("richLevel"));
                }
                if (jsonuserInfo.has("userId")) {
                    info.getAudienceInfo().setUserId(jsonuserInfo.getLong("userId"));
                }

                // propList arrives as a string holding a JSON array
                if (jsonuserInfo.has("propList")) {
                    // Example: a propList of [5,3] first sets propId to 5, then to the smaller of
                    // 5 and 3, giving 3. A single element is kept as is, and an empty array leaves
                    // propId unset.
                    JSONArray mpropList = new JSONArray(jsonuserInfo.getString("propList"));
                    int mlength = mpropList.length();
                    if (mlength > 0) {
                        info.setPropId((Integer)(mpropList.get(0)));
                        if (mlength >= 2) {
                            int fourthId = (Integer)(mpropList.get(1));
                            int finalId = Math.min(fourthId, info.getPropId());
                            info.setPropId(finalId);
                        }
                    }
                }
            }
            if (json.has("gift")) {
                // The gift value must be a string that is itself JSON text. Its three keys are
                // each optional.
                JSONObject jsongift = new JSONObject(json.getString("gift"));
                if (jsongift.has("giftName")) {
                    info.getGiftInfo().setGiftName(jsongift.getString("giftName"));
                }
                if (jsongift.has("catalogName")) {
                    info.getGiftInfo().setCatalogName(jsongift.getString("catalogName"));
                }
                if (jsongift.has("giftid")) {
                    info.getGiftInfo().setGiftId(jsongift.getInt("giftid"));
                }
            }
            if (json.has("winType")) {
                info.setWinType(json.getInt("winType"));
            }
            if (json.has("times")) {
                info.setTimes(json.getInt("times"));
            }

            if (json.has("count")) {
                info.setCount(json.getLong("count"));
            }
            if (json.has("roomId")) {
                info.setRoomId(json.getLong("roomId"));
            }
            if (json.has("roomname")) {
                info.roomName = json.getString("roomname");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A partly filled object is dropped here, so a late failure, such as a malformed gift
            // string, also loses the fields already read.
            info = null;
        }
        return info;
    }

}
