package com.braveno.utils;

import android.os.Build;

import java.util.Locale;

public class RomUtil {

    /**
     * True on devices whose maker reports itself as vivo.
     */
    public static boolean isVivo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo");
    }
}
