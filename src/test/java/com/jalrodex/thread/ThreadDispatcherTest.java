/*
 * Checks the ThreadDispatcher singleton in two ways. Work given to post must run on a thread other
 * than the main looper's. A runnable queued with postOnMainDelayed must be cancelled by remove,
 * while another queued the same way still runs.
 */
package com.jalrodex.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadDispatcherTest {

    @Test
    public void postRunsOffTheMainThread() throws Exception {
        final AtomicReference<Looper> looper = new AtomicReference<>();
        // The latch lets the test wait up to 5 s for the background run; await returns false on
        // timeout, which fails the assertion.
        final CountDownLatch done = new CountDownLatch(1);
        ThreadDispatcher.getDispatcher().post(new Runnable() {
            @Override
            public void run() {
                // A worker thread without a looper yields null here, which still differs from the
                // main looper.
                looper.set(Looper.myLooper());
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(looper.get() == Looper.getMainLooper());
    }

    @Test
    public void aRemovedMainTickDoesNotRunAndAKeptOneDoes() {
        final AtomicBoolean removedRan = new AtomicBoolean();
        final AtomicBoolean keptRan = new AtomicBoolean();
        Runnable removed = new Runnable() {
            @Override
            public void run() {
                removedRan.set(true);
            }
        };
        ThreadDispatcher.getDispatcher().postOnMainDelayed(removed, 1000);
        ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                keptRan.set(true);
            }
        }, 1000);

        // As a screen does on pause: remove(r) also drops r from the main thread.
        ThreadDispatcher.getDispatcher().remove(removed);
        // Robolectric moves the main looper's clock only when the test advances it. Advancing 2 s
        // passes the 1000 ms delay, so every task still queued runs; without this, neither
        // runnable would run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertFalse(removedRan.get());
        assertTrue(keptRan.get());
    }
}
