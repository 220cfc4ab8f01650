package com.braveno.utils.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Writes JLog's messages to the Android log. A null message is written as "null", since the
 * Android log refuses null.
 */
class WiMLogger {

    private static final String DEFAULT_TAG = "WiMLogger";

    static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    static void v(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    /**
     * Logs a JSON object or array indented; other text is logged as it is.
     */
    static void json(String tag, String msg) {
        String text = String.valueOf(msg).trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
            // Not JSON after all: logged unchanged.
        }
        d(tag, text);
    }

    static void list(List list) {
        if (list == null) {
            d(DEFAULT_TAG, null);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            d(DEFAULT_TAG, "[" + i + "] " + list.get(i));
        }
    }

    static void map(Map map) {
        if (map == null) {
            d(DEFAULT_TAG, null);
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            d(DEFAULT_TAG, e.getKey() + " = " + e.getValue());
        }
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }
}
