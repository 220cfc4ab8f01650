/*
 * Calls RequestLimiter with explicit timestamps, a 100 ms interval and maxCount 2, expecting
 * results 0, 1, 0, 1, 2 at times 50, 100, 150, 200 and 400, and 1 again after reset.
 */
package org.quaroro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestLimiterTest {

    @Test
    public void refusesTooSoonAndPastItsLimitUntilReset() {
        RequestLimiter limiter = new RequestLimiter(null, "t", null, 100);
        limiter.maxCount = 2;

        assertEquals(0, limiter.tryAcquire(50));
        assertEquals(1, limiter.tryAcquire(100));
        assertEquals(0, limiter.tryAcquire(150));
        assertEquals(1, limiter.tryAcquire(200));
        assertEquals(2, limiter.tryAcquire(400));

        limiter.reset();
        assertEquals(1, limiter.tryAcquire(System.currentTimeMillis() + 100));
    }
}
