package com.jalrodex.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named "name-1", "name-2", ... that run at the priority the subclass gives, as an
 * Android thread priority (-20 highest to 19 lowest).
 */
public abstract class PriorityThreadFactory implements ThreadFactory {

    private final AtomicInteger mCount = new AtomicInteger(1);
    private final String mName;

    public PriorityThreadFactory() {
        this("thread");
    }

    public PriorityThreadFactory(String name) {
        mName = name;
    }

    protected abstract int getThreadPriority();

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(getThreadPriority());
                runnable.run();
            }
        }, mName + "-" + mCount.getAndIncrement());
    }
}
