package com.jalrodex.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Runs work on one background thread (post, postDelayed) or on the main thread (postOnMain,
 * postOnMainDelayed). Work on the background thread runs one task at a time, in order.
 */
public class ThreadDispatcher {

    private static volatile ThreadDispatcher sDispatcher;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Handler mWorkHandler;

    private ThreadDispatcher() {
        HandlerThread thread = new HandlerThread("ThreadDispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mWorkHandler = new Handler(thread.getLooper());
    }

    public static ThreadDispatcher getDispatcher() {
        if (sDispatcher == null) {
            synchronized (ThreadDispatcher.class) {
                if (sDispatcher == null) {
                    sDispatcher = new ThreadDispatcher();
                }
            }
        }
        return sDispatcher;
    }

    public void post(Runnable runnable) {
        mWorkHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mWorkHandler.postDelayed(runnable, delayMillis);
    }

    public void postOnMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postOnMainDelayed(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops the runnable's pending runs on both threads.
     */
    public void remove(Runnable runnable) {
        remove(runnable, true);
    }

    /**
     * Drops the runnable's pending runs on the background thread and, with onMainToo, on the
     * main thread as well.
     */
    public void remove(Runnable runnable, boolean onMainToo) {
        mWorkHandler.removeCallbacks(runnable);
        if (onMainToo) {
            removeOnMain(runnable);
        }
    }

    public void removeOnMain(Runnable runnable) {
        mMainHandler.removeCallbacks(runnable);
    }
}
