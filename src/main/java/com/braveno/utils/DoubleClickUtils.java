/*
 * Throttles repeated actions by comparing the monotonic elapsed-realtime clock with the time of
 * the last accepted call. Clicks, requests and IP lookups each keep their own static timestamp. A
 * call that comes too soon returns true and leaves the timestamp unchanged. Otherwise it records
 * the current time and returns false, so the window always counts from the last accepted call.
 */
package com.braveno.utils;

import android.os.SystemClock;

public class DoubleClickUtils {
    private static long lastClickTime;
    public static int TIME_INTERVAL_800 = 800;
    public static int TIME_INTERVAL_500 = 500;
    public static int TIME_INTERVAL_1000 = 1000;
    public static int TIME_INTERVAL_1500 = 1500;
    public static int TIME_INTERVAL_2000 = 2000;

    private static long lastreQuestTime;
    private static long lastreQuestIP;

    public static boolean isFastDoubleClick(long time) {
        long time2 = SystemClock.elapsedRealtime();
        // With time 800 and the last accepted call at 10000 ms, a call at 10500 returns true, and
        // a call at 10800 returns false and records 10800.
        if (time2 - lastClickTime < time) {
            return true;
        }
        lastClickTime = time2;
        return false;
    }

    public static boolean isFastQuestClick(long time) {
        long time2 = SystemClock.elapsedRealtime();
        if (time2 - lastreQuestTime < time) {
            return true;
        }
        lastreQuestTime = time2;
        return false;
    }


    public static boolean isFastQuestIP(long time) {
        long time2 = SystemClock.elapsedRealtime();
        if (time2 - lastreQuestIP < time) {
            return true;
        }
        lastreQuestIP = time2;
        return false;
    }


    /**
     * This shares lastClickTime with the overload that takes a time, so mixing the two applies
     * whichever interval the current call asks for.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < TIME_INTERVAL_800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * With the stamp at zero, the next check passes as long as the time since boot exceeds the
     * interval.
     */
    public static void resetLastClickTime() {
        lastClickTime = 0L;
    }
}
