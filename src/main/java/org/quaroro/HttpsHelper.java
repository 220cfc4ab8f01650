/*
 * Sends HTTPS GET and POST requests and returns the response body as bytes, or null on any
 * failure. Both request methods take the same path. They fetch a socket factory that is built once
 * and cached, open a connection with that factory and a host name verifier that accepts only a
 * fixed list of hosts, copy the caller's headers, and connect. They then read the body through
 * HttpUtil and pass the status code and connection to HttpUtil.collectHeaders with the caller's
 * map. Certificate checks are handed to the platform's default X509 trust managers, which are
 * rebuilt on each call.
 */
package org.quaroro;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsHelper {
    /**
     * Set only after an SSL context has been fully built, so a failed build leaves it null and the
     * next request tries again.
     */
    private static SSLSocketFactory sslSocketFactory = null;

    /**
     * The verifier looks names up with List.contains, so only exact, case-sensitive matches are
     * accepted and wildcards have no effect.
     */
    private static String[] trustedHosts = {
        "portal.example",
        "home.auth-service.example",
        "stats.auth-service.example",
        "gateway.auth-service.example",
        "gateway.data-service.example",
        "gateway2.data-service.example"
    };

    /**
     * Returns null when the socket factory cannot be built or when any step of the request throws;
     * otherwise returns whatever HttpUtil.readStream produced.
     */
    public static byte[] get(String url, int timeout, Map<String, String> sentHeaders, Map<String, String> recvHeaders) {

        byte[] result = null;
        SSLSocketFactory socketFactory = getSslSocketFactory();
        if (socketFactory == null) {
            HttpLog.log("Exception on getSSLSocketFactory..., try again...");
            return null;
        }

        HostnameVerifier verifier = new WhitelistHostnameVerifier();
        HttpsURLConnection urlConnection = null;
        InputStream inputStream;
        int code = -1;
        try {
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            // The connect timeout is a fifth of the read timeout, for example 10000 gives 2000 ms
            // to connect and 10000 ms to read; with integer division any timeout below 5 gives 0,
            // which URLConnection treats as no limit.
            urlConnection.setConnectTimeout(timeout / 5);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setSSLSocketFactory(socketFactory);
            urlConnection.setHostnameVerifier(verifier);
            if (sentHeaders != null) {
                for (Map.Entry<String, String> header : sentHeaders.entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            urlConnection.connect();
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so such
            // responses end in the catch, and neither their body nor their headers are returned.
            code = urlConnection.getResponseCode();
            inputStream = urlConnection.getInputStream();

            result = HttpUtil.readStream(inputStream);

            HttpUtil.collectHeaders(urlConnection, recvHeaders, code);

        } catch (Exception e) {
            // Any failure in connecting, reading or collecting headers returns null, and the
            // finally block still disconnects.
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Same flow as get, with the request body written after connect and before the response code
     * is read.
     */
    public static byte[] post(String url, byte[] buf, int timeout, Map<String, String> sentHeaders, Map<String, String> recvHeaders) {

        byte[] result = null;
        SSLSocketFactory socketFactory = getSslSocketFactory();
        if (socketFactory == null) {
            HttpLog.log("Exception on getSSLSocketFactory, try again...");
            return null;
        }

        HostnameVerifier verifier = new WhitelistHostnameVerifier();
        HttpsURLConnection urlConnection = null;
        InputStream inputStream;
        int code = -1;
        OutputStream outputStream;
        try {
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(timeout / 5);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setSSLSocketFactory(socketFactory);
            urlConnection.setHostnameVerifier(verifier);
            if (sentHeaders != null) {
                for (Map.Entry<String, String> header : sentHeaders.entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // Output must be enabled before connect, or getOutputStream would throw and the
            // request would return null.
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            // A null buf sends a POST with no body.
            if (buf != null) {
                outputStream = urlConnection.getOutputStream();
                outputStream.write(buf);
                outputStream.flush();
            }

            code = urlConnection.getResponseCode();

            inputStream = urlConnection.getInputStream();

            result = HttpUtil.readStream(inputStream);

            HttpUtil.collectHeaders(urlConnection, recvHeaders, code);

        } catch (Exception e) {
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * Builds a TLS context with no key managers, so no client certificate is offered, and with
     * DelegatingTrustManager as its only trust manager.
     */
    private static SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory != null) {
            return sslSocketFactory;
        }

        SSLSocketFactory socketFactory = null;
        try {
            TrustManager[] trustManager = new TrustManager[] {new DelegatingTrustManager()};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManager, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
            // The local copy is assigned only after every step has succeeded, so a thrown
            // exception leads to a null return.
            socketFactory = sslSocketFactory;
        } catch (Exception ignored) {
        }

        return socketFactory;
    }

    // accepts only whitelisted hosts whose certificate matches the host name
    private static class WhitelistHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Null or empty host names are rejected before the list lookup.
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }

            // Both checks must pass: the host must be listed, and the platform default verifier
            // must match it against the session's certificate.
            return Arrays.asList(trustedHosts).contains(hostname)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // delegates certificate checks to the system trust managers
    private static class DelegatingTrustManager implements X509TrustManager {
        /**
         * If the platform yields no trust managers, this returns without throwing; otherwise a
         * CertificateException from any manager reaches the caller.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            TrustManager[] trustManagers = getSystemTrustManagers();
            if (trustManagers == null || trustManagers.length == 0) {
                return;
            }
            for (TrustManager trustManager : trustManagers) {
                ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, s);
            }
        }

        /**
         * Checks run in this order: an empty chain throws IllegalArgumentException, an empty auth
         * type throws CertificateException, and an empty set of system trust managers throws
         * CertificateException. After that, every system manager must accept the chain, and the
         * first one that refuses stops the handshake.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {

            org.ox.core.log.OxLog.log("MyX509TrustManager", "authType:" + s);

            if (x509Certificates == null || x509Certificates.length <= 0) {
                throw new IllegalArgumentException("checkServerTrusted:x509Certificate array is null");
            }

            if (TextUtils.isEmpty(s)) {
                throw new CertificateException("checkServerTrusted: AuthType is mull");
            }

            TrustManager[] x509TrustManager = getSystemTrustManagers();
            if (x509TrustManager == null || x509TrustManager.length == 0) {
                throw new CertificateException("checkServerTrusted: no system trust manager");
            }
            org.ox.core.log.OxLog.log("MyX509TrustManager", "x509TrustManager.length: " + x509TrustManager.length);

            for (TrustManager trustManager : x509TrustManager) {
                ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, s);
            }
        }

        /**
         * With no system trust managers this returns an empty array; otherwise it returns the
         * issuers of the first manager only.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            TrustManager[] trustManagers = getSystemTrustManagers();
            if (trustManagers == null || trustManagers.length == 0) {
                return new X509Certificate[] {};
            }

            org.ox.core.log.OxLog.log("MyX509TrustManager", "x509TrustManager.length: " + trustManagers.length);
            return ((X509TrustManager) trustManagers[0]).getAcceptedIssuers();
        }
    }

    /**
     * Initialising with a null KeyStore makes the factory use the platform's default trust store;
     * any failure is printed and returns null, which callers treat as having no managers.
     */
    private static TrustManager[] getSystemTrustManagers() {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance("X509");
            instance.init((KeyStore) null);
            return instance.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
