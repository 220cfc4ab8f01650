package org.quaroro;

/**
 * Receives what a RequestLimiter reports: its tag, its payload and the request's latency in ms.
 */
public interface ReportListener {

    void onReport(String tag, Object payload, long latency);
}
