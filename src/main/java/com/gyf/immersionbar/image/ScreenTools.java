/*
 * Keeps one shared instance over the application context and reads the display metrics from it for
 * dp conversion and screen width.
 */
package com.gyf.immersionbar.image;

import android.content.Context;

/**
 * Screen width and dp conversion for the picture views.
 */
public class ScreenTools {

    private static ScreenTools sInstance;

    private final Context mContext;

    private ScreenTools(Context context) {
        // The application context is kept, so the shared instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static ScreenTools instance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenTools(context);
        }
        return sInstance;
    }

    public int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25, so 8 px.
        return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
