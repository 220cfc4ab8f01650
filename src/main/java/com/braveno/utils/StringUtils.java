package com.braveno.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * String.format with Locale.US, so digits stay ASCII whatever the device locale.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
