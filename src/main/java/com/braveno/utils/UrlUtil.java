/*
 * Splits URL strings at "?" into a base and query pairs. parse builds a UrlEntity whose params map
 * stays null when there is no query. checkUrl and checkToken read that map. parseUrl rebuilds a
 * string from the same split and puts "&" before every pair.
 */
package com.braveno.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null)
            return entity;
        url = url.trim();
        if (url.equals(""))
            return entity;
        // For "a?b?c" the split gives three parts, and only the first two are used.
        String[] urlParmsArr = url.split("\\?");
        entity.baseUrl = urlParmsArr[0];
        if (urlParmsArr.length == 1)
            return entity;
        String[] paramsArr = urlParmsArr[1].split("&");
        entity.params = new HashMap<String, String>();
        for (String param : paramsArr) {
            // A pair such as "k" or "k=" splits into one element and is skipped. For "k=v=w" only
            // "v" is stored, and a repeated key keeps its last value.
            String[] paramArr = param.split("=");
            if (paramArr.length > 1) {
                entity.params.put(paramArr[0], paramArr[1]);
            }
        }
        return entity;
    }

    public static String parseUrl(String url) {
        StringBuffer buffer = new StringBuffer();
        try {
            if (url == null)
                return buffer.toString();
            url = url.trim();
            if (url.equals(""))
                return buffer.toString();
            String[] urlParmsArr = url.split("\\?");
            buffer.append(urlParmsArr[0]).append("?");
            if (urlParmsArr.length == 1)
                return buffer.toString();
            if (urlParmsArr[1].contains("?"))
                buffer.append(parseUrl(urlParmsArr[1]));
            String[] paramsArr = urlParmsArr[1].split("&");
            for (String param : paramsArr) {
                String[] paramArr = param.split("=");
                // A pair without "=" throws an index exception here, and the catch then returns
                // whatever had been appended up to that point.
                buffer.append("&").append(paramArr[0]).append("=").append(paramArr[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

    public static boolean checkUrl(String url) {
        UrlEntity entity = parse(url);
        if (entity != null && entity.params != null && entity.params.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns true when a query exists and StringUtils.isEmpty holds for its "token" value. A URL
     * with no usable pairs returns false.
     */
    public static boolean checkToken(String url) {
        UrlEntity entity = parse(url);
        if (entity != null && entity.params != null && entity.params.size() > 0) {
            String token = entity.params.get("token");
            if (StringUtils.isEmpty(token)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
