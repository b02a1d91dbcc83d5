/*
 * Builds a query string from a map, with the pairs in the map's iteration order.
 */
package com.raldevan.base.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUrlUtil {

    /**
     * Joins the map as k1=v1&k2=v2 (values URL-encoded, no leading '?').
     */
    public static String asUrlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before every pair except the first, so the result never ends with
            // '&'.
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Only the value is encoded, the key is appended raw; URLEncoder turns a space into
            // '+', so "a b" becomes a+b.
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
