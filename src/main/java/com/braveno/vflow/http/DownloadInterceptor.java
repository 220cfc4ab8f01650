/*
 * Turns an HTTP answer's body into one whose reads report progress. intercept swaps the body for a
 * ProgressBody, whose source wraps the original in a counting ForwardingSource; each chunk the
 * caller reads adds to a byte count that becomes a percentage of contentLength. The end of the
 * body reports finish once, and a failed read reports the failure before rethrowing.
 */
package com.braveno.vflow.http;

import com.braveno.vflow.impl.DownLoadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each answer's body so that reading it reports to the listener: the percentage read so far
 * (while the length is known), the end of the body, and a read that failed.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownLoadListener listener;

    public DownloadInterceptor(DownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; status and headers pass through, and nothing is reported
        // until the caller actually reads the body.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownLoadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownLoadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Created once and cached, because the byte counter lives inside it; building a
                // new one would restart the count.
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                private long read;
                // Keeps finish from being reported again if the caller reads past the end more
                // than once.
                private boolean done;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n;
                    try {
                        n = super.read(sink, byteCount);
                    } catch (IOException e) {
                        listener.onFail(e.getMessage());
                        throw e;
                    }
                    if (n == -1) {
                        if (!done) {
                            done = true;
                            listener.onFinishDownload();
                        }
                        return n;
                    }
                    read += n;
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported; e.g. 25,000 of 100,000 bytes read gives 25.
                    long total = contentLength();
                    if (total > 0) {
                        listener.onProgress((int) (read * 100 / total));
                    }
                    return n;
                }
            };
        }
    }
}
