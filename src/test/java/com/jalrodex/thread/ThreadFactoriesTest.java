/*
 * Runs one task on a single-thread pool built from each factory. runOn reports the thread name and
 * its Android priority as "name@priority". The test expects the prefix plus "-1" and the factory's
 * priority level.
 */
package com.jalrodex.thread;

import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadFactoriesTest {

    @Test
    public void poolsRunWorkOnNamedThreadsAtTheFactorysPriority() throws Exception {
        assertEquals("bg-1@" + Process.THREAD_PRIORITY_BACKGROUND, runOn(new BgThreadFactory("bg")));
        assertEquals("low-1@" + Process.THREAD_PRIORITY_LOWEST, runOn(new LowestThreadFactory("low")));
    }

    private static String runOn(ThreadFactory factory) throws Exception {
        // A single-thread executor asks the factory for exactly one thread, its first, which is
        // why "-1" is expected.
        ExecutorService pool = Executors.newSingleThreadExecutor(factory);
        try {
            return pool.submit(() -> Thread.currentThread().getName() + "@"
                    + Process.getThreadPriority(Process.myTid())).get(5, TimeUnit.SECONDS);
        } finally {
            // shutdownNow in finally stops the pool's thread even when get times out or throws.
            pool.shutdownNow();
        }
    }
}
