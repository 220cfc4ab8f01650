package com.quaredex.network.http.basis.config;

/**
 * Server address settings. The API and H5 URLs are built from BASE_URL only once, when the class
 * loads, so reassigning BASE_URL later leaves them unchanged.
 */
public class HttpConfig {

    // 服务器地址
    public static String BASE_URL = "http://test-server.example:7001";
    public static String BASE_URL_API = BASE_URL + "/gateway-web/";
    public static String BASE_URL_H5 = BASE_URL + "/h5/app-h5/";

    // Request Type
    public static final String HTTP_REQUEST_TYPE_KEY = "requestType";

    /**
     * Preference key from which HeaderInterceptor reads the token header value.
     */
    public static final String TOKEN = "token";

}
