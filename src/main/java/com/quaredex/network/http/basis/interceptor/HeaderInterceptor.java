/*
 * OkHttp interceptor that copies each outgoing request and adds a fixed set of client headers
 * before passing it on. These cover device details, the client source, and the token read from
 * preferences under HttpConfig.TOKEN on every call. HttpManager.init must run before the first
 * request, since the imei and density headers read HttpManager.getContext().
 */
package com.quaredex.network.http.basis.interceptor;

import android.os.Build;

import com.quaredex.network.holder.HttpManager;
import com.quaredex.network.http.basis.config.HttpConfig;
import com.braveno.app.kits.util.DeviceUtils;
import com.braveno.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /**
     * Sent as the clientSource header. It stays empty until setClientSource is called, and a
     * change takes effect from the next request.
     */
    private String mClientSource = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names sends both values. The final method call keeps the original method and body.
        Request.Builder builder = originalRequest.newBuilder()
                .addHeader("content-type", "application/json; charset=UTF-8")
                .addHeader("clientVersion", "")
                .addHeader("clientType", "android")
                .addHeader("channel", "android")
                .addHeader("manufacturer", Build.MANUFACTURER)
                .addHeader("productName", "app")
                .addHeader("model", DeviceUtils.getModel())
                .addHeader("osVersion", DeviceUtils.getOSVersion())
                .addHeader("imei", DeviceUtils.getIMEI(HttpManager.getContext()))
                .addHeader("density", String.valueOf(HttpManager.getContext().getResources().getDisplayMetrics().density))
                .addHeader("clientSource", mClientSource)
                .addHeader("appName", "ws")
                .addHeader("Referer", "http://www.partner.example")
                .addHeader("token", (String) SPUtils.get(HttpConfig.TOKEN,""))
                .method(originalRequest.method(), originalRequest.body());
        return chain.proceed(builder.build());
    }

    public void setClientSource(String mClientSource) {
        this.mClientSource = mClientSource;
    }
}
