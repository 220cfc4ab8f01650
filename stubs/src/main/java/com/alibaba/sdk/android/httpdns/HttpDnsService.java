/*
 * Stand-in for Alibaba Cloud HTTPDNS's service (com.alibaba.sdk.android.httpdns): looks host names
 * up with the system resolver on a background thread and keeps the answers. An asynchronous
 * lookup returns the kept address at once, or null while the first lookup of that host is still
 * running (or failed).
 */
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {

    private final Map<String, String> mAddresses = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mPending = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "httpdns");
        thread.setDaemon(true);
        return thread;
    });

    HttpDnsService() {
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    public String getIpByHostAsync(String host) {
        String address = mAddresses.get(host);
        if (address == null) {
            resolveLater(host);
        }
        return address;
    }

    private void resolveLater(final String host) {
        if (host == null || mPending.putIfAbsent(host, Boolean.TRUE) != null) {
            return;
        }
        mExecutor.execute(() -> {
            try {
                mAddresses.put(host, InetAddress.getByName(host).getHostAddress());
            } catch (UnknownHostException | SecurityException e) {
                // Not kept: the next lookup tries again.
            } finally {
                mPending.remove(host);
            }
        });
    }
}
