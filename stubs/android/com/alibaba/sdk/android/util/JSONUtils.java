// Stand-in for the Alibaba SDK's JSON helper: optString gives null for a missing or null value.
package com.alibaba.sdk.android.util;

import org.json.JSONObject;

public class JSONUtils {

    public static String optString(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
