package com.braveno.sdk.utils;

import com.braveno.utils.log.JLog;

/**
 * The SDK's log calls, written through JLog.
 */
public class Log {

    public static void d(String tag, String msg) {
        JLog.d(tag, msg);
    }

    public static void e(String msg) {
        JLog.e(msg);
    }

    /**
     * Logs msg with the stack trace of tr.
     */
    public static void e(String msg, Throwable tr) {
        JLog.e(msg, android.util.Log.getStackTraceString(tr));
    }
}
