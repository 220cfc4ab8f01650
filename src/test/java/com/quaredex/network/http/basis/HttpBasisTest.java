/*
 * Sends one request through an OkHttpClient carrying HeaderInterceptor to a local JDK HttpServer
 * and checks the headers it received. The token must equal the value stored with SPUtils and the
 * client source the value set on the interceptor. The IMEI and density must match what DeviceUtils
 * and the display metrics report, and the client type must be android. The test initialises
 * HttpManager with the application before storing the token and building the interceptor.
 */
package com.quaredex.network.http.basis;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.braveno.app.kits.util.DeviceUtils;
import com.braveno.utils.SPUtils;
import com.quaredex.network.holder.HttpManager;
import com.quaredex.network.http.basis.config.HttpConfig;
import com.quaredex.network.http.basis.interceptor.HeaderInterceptor;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpBasisTest {

    @Test
    public void headerInterceptorPutsTheAppHeadersAndTheStoredTokenOnEachRequest() throws Exception {
        AtomicReference<Headers> received = new AtomicReference<>();
        // Port 0 makes the system pick a free port, read back later through getAddress; binding to
        // loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            // The handler keeps the request headers for the assertions and answers 204 with length
            // -1, meaning no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            HttpManager.getInstance().init(app);
            SPUtils.put(HttpConfig.TOKEN, "token-1");
            HeaderInterceptor interceptor = new HeaderInterceptor();
            interceptor.setClientSource("wallet");
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            // execute is synchronous and the handler stores the headers before it responds, so
            // received is set by the time this returns. The "/" context catches any path,
            // including this one.
            client.newCall(new Request.Builder()
                    .url("http://localhost:" + server.getAddress().getPort() + "/gateway-web/x").build()).execute().close();

            Headers headers = received.get();
            // The JDK's Headers normalises key case, so these lookups match however the
            // interceptor capitalises the names.
            assertEquals("token-1", headers.getFirst("token"));
            assertEquals("android", headers.getFirst("clientType"));
            assertEquals("wallet", headers.getFirst("clientSource"));
            assertEquals(DeviceUtils.getIMEI(app), headers.getFirst("imei"));
            assertEquals(String.valueOf(app.getResources().getDisplayMetrics().density), headers.getFirst("density"));
        } finally {
            // stop in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
