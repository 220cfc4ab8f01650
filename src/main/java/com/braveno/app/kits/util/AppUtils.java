/*
 * Checks whether the Alipay package is installed by asking the package manager for its info.
 */
package com.braveno.app.kits.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * True when the Alipay app is installed on the device.
     */
    public static boolean isAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
