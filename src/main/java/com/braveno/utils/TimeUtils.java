package com.braveno.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers, all in the device's time zone and clock.
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * Seconds as minutes and seconds, e.g. 1799 gives "29:59".
     */
    public static String GetMinutes(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Epoch milliseconds given as text to a day, e.g. "1704067200000" gives "2024-01-01" in
     * UTC+8. Empty or non-numeric text gives "".
     */
    public static String LongTimeToTime(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return getDateToString(Long.parseLong(millis.trim()), DAY_PATTERN);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String date2String(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNetData() {
        return getDateToString(getNowMills(), DAY_PATTERN);
    }

    /**
     * True when the "yyyy-MM-dd" text is today, as getNetData gives it.
     */
    public static boolean getNetisSameData(String day) {
        return getNetData().equals(day);
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowString() {
        return date2String(new Date());
    }

    /**
     * The time "yyyy-MM-dd HH:mm:ss" minus now, in units of unit milliseconds (1000 gives seconds).
     * A past time gives a negative span; text that does not parse gives 0.
     */
    public static long getTimeSpanByNow(String time, int unit) {
        Date date = parse(time);
        if (date == null) {
            return 0;
        }
        return (date.getTime() - getNowMills()) / unit;
    }

    /**
     * True when the "yyyy-MM-dd HH:mm:ss" text falls on today; empty or unreadable text is not
     * today.
     */
    public static boolean isToday(String time) {
        Date date = parse(time);
        return date != null && isToday(date.getTime());
    }

    public static boolean isToday(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
