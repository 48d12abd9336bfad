/*
 * Each getter checks its container for null and then defers to org.json's opt methods, so callers
 * can chain lookups such as getString(getJSONObject(reply, key), name) without a check at each
 * level.
 */
package com.solviro.reader.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON replies: a missing object, key or unparsable text gives the type's
 * empty value (null, "", 0, false) instead of an exception.
 */
public class JsonUtil {

    public static JSONObject getJSONObject(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is also true for an explicit JSON null, where optString would give the text
        // "null"; both cases yield "".
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static String getString(JSONArray array, int index) {
        return array == null ? "" : array.optString(index);
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 for a missing key or a non-numeric value, and converts numeric strings
        // such as "12".
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static double getDouble(JSONObject json, String key) {
        // The explicit 0d fallback matters, because optDouble alone gives NaN for a missing key.
        return json == null ? 0d : json.optDouble(key, 0d);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static void put(JSONObject json, String key, Object value) {
        // json must not be null; a JSONException, such as one for a NaN double, is only printed
        // and the key is left as it was.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
