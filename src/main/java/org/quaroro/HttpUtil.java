package org.quaroro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class HttpUtil {

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Copies the response's named headers into headers, several values of one name joined with
     * ", ". A null map is left alone. The status code is already known to the caller and is not
     * copied.
     */
    static void collectHeaders(HttpsURLConnection connection, Map<String, String> headers, int code) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                StringBuilder value = new StringBuilder();
                for (String part : header.getValue()) {
                    value.append(value.length() == 0 ? "" : ", ").append(part);
                }
                headers.put(header.getKey(), value.toString());
            }
        }
    }
}
