// Stand-in for the Sina Weibo SDK's status model (com.sina.weibo.sdk, not served by Maven Central).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {
    public String created_at;
    public String id;
    public String text;

    /** Returns null when the string is not a JSON object. */
    public static Status parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Status status = new Status();
            status.created_at = object.optString("created_at");
            status.id = object.optString("id");
            status.text = object.optString("text");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
