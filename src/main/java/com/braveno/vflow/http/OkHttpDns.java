/*
 * Resolves host names for OkHttp by asking the HttpDns service first and falling back to the
 * system resolver when it has no address. One shared instance from getInstance starts
 * pre-resolving the configured host. setHost then reports through HostListen whether it resolved,
 * and in release builds points URLConfig at it.
 */
package com.braveno.vflow.http;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.BuildConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final Dns SYSTEM = Dns.SYSTEM;
    private static OkHttpDns instance = null;
    HttpDnsService httpdns;
    public HostListen mHostListen;
    ArrayList<String> hostList = new ArrayList<String>(Arrays.asList(
            URLConfig.DEV_HOST
    ));

    private OkHttpDns(Context context) {
        //注意，accountId,secretKey都需要用引号，把具体的值引起来
        httpdns = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID", "YOUR_HTTPDNS_SECRET_KEY");
        // Pre-resolving at construction lets the non-blocking lookups in setHost and lookup find
        // an address already cached.
        httpdns.setPreResolveHosts(hostList);
    }

    public static OkHttpDns getInstance(Context context) {
        // Only the first caller's Context reaches the HttpDns service; later calls return the
        // existing instance.
        if (instance == null) {
            instance = new OkHttpDns(context);
        }
        return instance;
    }

    public void setHost(HostListen hostListen) {
        try {
            for (String s : hostList) {
                // The first host that returns an address wins and ends the loop with onSuccess. If
                // none does, or a step throws, onFile is called.
                String ip = httpdns.getIpByHostAsync(s);
                if (ip != null) {
                    if(!BuildConfig.DEBUG){
                        URLConfig.initUrl("https://" + s + "/");
                    }
                    hostListen.onSuccess();
                    return;
                }
            }
        } catch (Exception e) {
            hostListen.onFile();
            return;
        }
        hostListen.onFile();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = httpdns.getIpByHostAsync(hostname);
        JLog.e("OkHttpDns", "lookup:" + ip + hostname);
        if (ip != null) {
            // An IP literal is parsed without a network query, so this yields one address.
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            JLog.e("OkHttpDns", "inetAddresses:" + inetAddresses);
            return inetAddresses;
        } else {
            //如果HttpDns没有获取到IP，则走Local DNS解析
            return SYSTEM.lookup(hostname);
        }
    }

    public interface HostListen {
        void onSuccess();

        void onFile();
    }

}
