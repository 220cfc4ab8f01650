/*
 * Decides whether a tagged request may go now, using an optional cap on accepted requests and a
 * minimum gap between them. It also forwards measured latency to a listener. Accepted calls to
 * tryAcquire advance the count and the last request time, and reset starts a new window from the
 * wall clock.
 */
package org.quaroro;

public class RequestLimiter {
    /**
     * Return codes of tryAcquire.
     */
    private static final int REQUEST_ACCEPTED = 1;
    private static final int REQUEST_BLOCKED_TIME = 0;
    private static final int REQUEST_BLOCKED_LIMIT = 2;
    String tag;
    Object payload;
    ReportListener listener;

    long windowStartTime;
    long count;
    long maxCount;

    long lastRequestTime;
    long intervalMs;
    long firstIntervalMs;

    public RequestLimiter(ReportListener listener, String tag, Object payload, long intervalMs) {
        // A null tag becomes an empty string, so getTag never returns null.
        tag = tag == null ? "" : tag;
        this.listener = listener;
        this.tag = tag;
        this.payload = payload;
        this.intervalMs = intervalMs;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Example with intervalMs 1000 after a reset at 5000: a call at 5500 is time-blocked because
     * 500 is less than 1000, a call at 6000 is accepted, a call at 6800 is blocked, and a call at
     * 7000 is accepted.
     */
    public int tryAcquire(long now) {
        int state = REQUEST_ACCEPTED;
        // A maxCount of zero or less means there is no cap.
        if (maxCount > 0 && count + 1 > maxCount) {
            state = REQUEST_BLOCKED_LIMIT;
        }
        // a time block may still override the limit state
        if (firstIntervalMs > 0 && count == 0) {
            // firstIntervalMs applies only before the first accepted request of a window.
            if (now - windowStartTime < firstIntervalMs) {
                state = REQUEST_BLOCKED_TIME;
            }
        } else if (lastRequestTime != 0) {
            if (now - lastRequestTime < intervalMs) {
                state = REQUEST_BLOCKED_TIME;
            }
        } else if (now - windowStartTime < intervalMs) {
            state = REQUEST_BLOCKED_TIME;
        }

        // Blocked calls change nothing, so they never push back the next allowed time.
        if (state == REQUEST_ACCEPTED) {
            lastRequestTime = now;
            count++;
        }
        return state;
    }

    /**
     * Uses System.currentTimeMillis, so the now passed to tryAcquire must come from the same
     * clock.
     */
    public void reset() {
        windowStartTime = System.currentTimeMillis();
        count = 0;
        lastRequestTime = 0;
    }

    /**
     * Does nothing when no listener was given.
     */
    public void report(long latency) {
        if (listener == null) {
            return;
        }
        listener.onReport(tag, payload, latency);
    }

}
