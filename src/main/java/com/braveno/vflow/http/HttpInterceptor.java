/*
 * In release builds, stops every request while a VPN or Wi-Fi proxy is detected. It shows a toast,
 * cancels the call and throws an IOException, so the caller gets an ordinary network failure.
 * Debug builds, and release builds on a direct network, pass the request on unchanged.
 */
package com.braveno.vflow.http;

import com.braveno.utils.NetworkUtil;
import com.braveno.vflow.BuildConfig;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.view.ToastMaker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpInterceptor
 * 拦截处理
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!BuildConfig.DEBUG) {
            if (NetworkUtil.checkVPN(JLApplication.getInstance().getContext()) || NetworkUtil.isWifiProxy(JLApplication.getInstance().getContext())) {
                ToastMaker.show("请关闭网络代理");
                Call call = chain.call();
                call.cancel();
                throw new IOException("请关闭网络代理");
            }
        }

        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        return originalResponse;
    }

}
