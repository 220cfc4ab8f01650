/*
 * Times each call from just before it goes down the chain until the answer comes back, and logs
 * the outcome; a failing call is logged and its exception rethrown, so callers see the same error.
 */
package com.braveno.vflow.http;

import com.braveno.utils.log.JLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs one line per call: method, URL, the answer's status and how long the call took.
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            JLog.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.nanoTime() - start) / 1000000L + "ms)");
            return response;
        } catch (IOException e) {
            JLog.d(TAG, request.method() + " " + request.url() + " failed: " + e.getMessage());
            throw e;
        }
    }
}
