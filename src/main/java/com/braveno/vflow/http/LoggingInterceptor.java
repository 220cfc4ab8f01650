/*
 * Builds one log line for the request before sending it and one for the answer after, each growing
 * with the level: the request line, then headers, then body. level is volatile and read once per
 * call, so setLevel from another thread affects later calls without mixing levels within one call.
 */
package com.braveno.vflow.http;

import com.braveno.utils.log.JLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and answers under a tag while debug is on. The level says how much: BASIC the
 * request and status lines, HEADERS also the headers, BODY also the bodies (up to 1 MB of an
 * answer is peeked at, so the caller still reads it whole).
 */
public class LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY = 1024L * 1024L;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final String tag;
    private final boolean isDebug;
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(String tag, boolean isDebug) {
        this.tag = tag;
        this.isDebug = isDebug;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (!isDebug || level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        // compareTo follows declaration order, so both HEADERS and BODY include headers.
        if (level.compareTo(Level.HEADERS) >= 0) {
            appendHeaders(sb, request.headers());
        }
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            // Writing into a fresh buffer copies the body for the log; the copy is decoded as
            // UTF-8 whatever charset the body declares.
            body.writeTo(buffer);
            sb.append('\n').append(buffer.readString(UTF8));
        }
        JLog.d(tag, sb.toString());

        Response response = chain.proceed(request);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.request().url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            appendHeaders(sb, response.headers());
        }
        if (level == Level.BODY) {
            // peekBody copies at most MAX_BODY bytes and leaves the answer's own body unread, so
            // longer bodies are logged cut off at 1 MB.
            ResponseBody peeked = response.peekBody(MAX_BODY);
            sb.append('\n').append(peeked.string());
        }
        JLog.d(tag, sb.toString());
        return response;
    }

    /**
     * Puts each header on its own line as name: value; a repeated name appears once per value.
     */
    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }
}
