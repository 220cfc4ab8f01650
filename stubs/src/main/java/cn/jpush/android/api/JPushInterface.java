/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), the push delivery service: there is
 * no push connection here, so the device has no registration id and is never connected; the
 * launcher badge is left alone.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void setBadgeNumber(Context context, int number) {
    }
}
