/*
 * Turns a ranked-fans response string into ESRankedFans objects, one per object entry in roomList,
 * each filled by JsonResponseParser.parseRankedFans and kept without filtering.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESRankedFans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RankJsonParser {

    public static ArrayList parseRankedFans(String respString) {
        ArrayList rankedFans = new ArrayList();

        try {
            JSONObject respObj = new JSONObject(respString);

            int tag = ResponseHelper.getTag(respObj);
            // A non-zero tag returns null, while bad JSON or a missing roomList returns an empty
            // or partly filled list, so callers must handle both.
            if (tag != 0) {
                rankedFans = null;
            } else {
                if (respObj.has("roomList")) {
                    JSONArray array = respObj.getJSONArray("roomList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.optJSONObject(i);
                            // Entries that are not JSON objects are skipped instead of ending the
                            // loop.
                            if (obj2 == null) {
                                continue;
                            }

                            ESRankedFans rankedFansInfo = new ESRankedFans();
                            JsonResponseParser.parseRankedFans(obj2, rankedFansInfo);
                            rankedFans.add(rankedFansInfo);

                        }
                    }
                }
            }

        } catch (JSONException ex) {

        }

        return rankedFans;
    }

}
