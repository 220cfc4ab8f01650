/*
 * Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns): hands out the one
 * HttpDnsService, which resolves through the system resolver; the account id and secret are not
 * used.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static HttpDnsService sService;

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        if (sService == null) {
            sService = new HttpDnsService();
        }
        return sService;
    }
}
