package com.quaredex.network.holder;

import android.content.Context;

/**
 * Holds one process-wide Context for the networking code. init stores it in a static field, and
 * the static getContext returns it to code such as HeaderInterceptor, returning null until init
 * has run.
 */
public class HttpManager {
    private static HttpManager mHttpManager;
    private static Context mContext;

    public static HttpManager getInstance() {
        if (mHttpManager == null) {
            synchronized (HttpManager.class) {
                if (mHttpManager == null) {
                    mHttpManager = new HttpManager();
                }
            }
        }
        return mHttpManager;
    }

    public static Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        this.mContext = context;
    }

}
