package com.braveno.sdk.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The name part of a region stored as name, "_" and code, e.g. "北京市_110000" gives "北京市";
     * a bare name comes back as it is and empty text as "".
     */
    public static String subAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        int index = address.lastIndexOf('_');
        return index < 0 ? address : address.substring(0, index);
    }
}
