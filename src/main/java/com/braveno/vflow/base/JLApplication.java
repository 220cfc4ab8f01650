package com.braveno.vflow.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: the one instance that the code reaches through getInstance().
 */
public class JLApplication extends Application {
    private static JLApplication instance;
    /** The push registration id, once the push service has handed it out. */
    public static String regId;

    public static JLApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
