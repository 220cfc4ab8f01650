/*
 * Keeps a weak reference to the Activity most recently marked as current, reached through one
 * shared static instance. getCurrentActivity returns null if no Activity was set, if it was
 * removed, or if it has been collected.
 */
package com.braveno.utils.manager;

import android.app.Activity;

import com.braveno.utils.log.JLog;

import java.lang.ref.WeakReference;

public class TopActivityManager {

    private static final String TAG = "MyActivityManager";
    /**
     * The constructor is public, so other instances can exist, but getInstance always returns this
     * one.
     */
    public static TopActivityManager instance = new TopActivityManager();

    public TopActivityManager() {
    }

    public static TopActivityManager getInstance() {
        return instance;
    }

    //弱引用当前Activity
    private WeakReference<Activity> currentActivityWeakRef;

    //获取当前Activity
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (currentActivityWeakRef != null) {
            currentActivity = currentActivityWeakRef.get();
        }
        return currentActivity;
    }


    //设置当前Activity
    public void setCurrentActivity(Activity activity) {
        currentActivityWeakRef = new WeakReference<Activity>(activity);
        // The referent is read back at once to log its class name, so passing a null activity
        // makes this line throw.
        JLog.d(TAG, currentActivityWeakRef.get().getClass().getSimpleName());
    }

    /**
     * 置空 currentActivity
     */
    public void removeActivity() {
        currentActivityWeakRef = null;
    }


}
