package com.braveno.app.kits.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREFS = "kits_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * True while external storage is mounted and writable.
     */
    public static boolean checkSdCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Stands in for the hardware id, which apps can no longer read: a random id made on first use
     * and kept for the life of the install.
     */
    public static synchronized String getIMEI(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
