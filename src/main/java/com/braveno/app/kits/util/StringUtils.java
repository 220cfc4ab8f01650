package com.braveno.app.kits.util;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text holds more than blanks.
     */
    public static boolean checkString(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String reverse(String str) {
        return str == null ? null : new StringBuilder(str).reverse().toString();
    }

    /**
     * Drops the blanks that separate the groups of a card number.
     */
    public static String clearSeparator(String str) {
        return str == null ? null : str.replace(" ", "");
    }

    /**
     * Writes a card number in groups of four, e.g. "123456" gives "1234 56"; blanks already in it
     * are dropped first.
     */
    public static String separatorCredit(String str) {
        String digits = clearSeparator(str);
        if (digits == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
