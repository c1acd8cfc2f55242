/*
 * Reads typed values from a JSONObject, returning the caller's default instead of failing when the
 * object or key is null.
 */
package com.bytedance.common.utility;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject.
 */
public class JsonHelper {

    public static String optString(JSONObject json, String key, String defValue) {
        // isNull is true both for a missing key and for a JSON null, so each gives defValue rather
        // than a string form of null.
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static long optLong(JSONObject json, String key, long defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        // A missing or unconvertible value falls back to defValue inside org.json's opt method.
        return json.optLong(key, defValue);
    }

    public static int optInt(JSONObject json, String key, int defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        return json.optInt(key, defValue);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        return json.optBoolean(key, defValue);
    }
}
