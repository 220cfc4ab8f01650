package com.braveno.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braveno.vflow.base.JLApplication;

/**
 * The app's key/value settings in one SharedPreferences file. A value is read back by the type of
 * the default passed to get, so a key must be read with the type it was written with.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs() {
        return JLApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores Integer, Boolean, Float and Long as such and anything else as its text; null removes
     * the key.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = prefs().edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = prefs();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
