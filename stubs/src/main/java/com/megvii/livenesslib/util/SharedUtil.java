/*
 * Stand-in for Megvii Face++'s SharedUtil (com.megvii.livenesslib.util): strings kept in the app's
 * shared preferences.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {

    private final SharedPreferences mPreferences;

    public SharedUtil(Context context) {
        mPreferences = context.getSharedPreferences("liveness_shared", Context.MODE_PRIVATE);
    }

    public void saveStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getStringValueByKey(String key) {
        return mPreferences.getString(key, null);
    }
}
