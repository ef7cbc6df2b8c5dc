package com.altero.pugpigbolt.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * The JSON object in text, null for null or bad text.
     */
    public static JSONObject parse(String text) {
        if (text == null)
            return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The string at a dotted key path such as "a.b.c", null when any part is missing.
     */
    public static String string(JSONObject object, String keyPath) {
        Object value = object;
        for (String key : keyPath.split("\\.")) {
            if (!(value instanceof JSONObject))
                return null;
            value = ((JSONObject) value).opt(key);
        }
        return value == null ? null : value.toString();
    }
}
