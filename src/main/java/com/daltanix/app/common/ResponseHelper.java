/*
 * Reads status fields from server response JSON: static getErrmsg and getTag take any object,
 * while an instance wraps one jObj for subclasses to read through getKeyString and getKeyValue.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHelper {
    protected JSONObject jObj;

    public ResponseHelper(JSONObject jObj) {
        this.jObj = jObj;
    }

    public static String getErrmsg(JSONObject jObj) {
        String errmsg = null;

        if (jObj == null) {
            return errmsg;
        }

        try {
            if (jObj.has("errMsg")) {
                errmsg = jObj.getString("errMsg");
            }
        } catch (JSONException e) {
        }

        return errmsg;
    }

    /**
     * CheckId is read as a string and parsed, e.g. "0" gives 0; a null object, missing key or
     * empty string gives -1, and a non-numeric string throws NumberFormatException, which is not
     * caught here.
     */
    public static int getTag(JSONObject result) {
        int CheckId = -1;

        if (result == null || !result.has("CheckId")) {
            return CheckId;
        } else {
            try {
                String sCode = result.getString("CheckId");
                if (sCode != null && sCode.length() != 0) {
                    CheckId = Integer.parseInt(sCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return CheckId;
    }

    /**
     * getString runs whether or not the key exists; a null jObj or missing key is caught and
     * returns null.
     */
    protected final String getKeyString(String key) {
        String value = null;

        if (jObj != null) {
            if (!jObj.has(key)) {

            }
        }
        try {
            value = jObj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    protected final int getKeyValue(String key) {
        int CheckId = -1;

        if (jObj != null) {
            if (!jObj.has(key)) {

            } else {
                try {
                    CheckId = jObj.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return CheckId;
    }
}
