/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid.core): this device offers no
 * advertising or vendor ids, so the certificate is not taken and setup answers 1008612 (device not
 * supported) without calling the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK version the callers were written for. */
    public static final int SDK_VERSION_CODE = 20211214;

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String pem) {
        return false;
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void setGlobalTimeout(int timeoutMillis) {
    }
}
