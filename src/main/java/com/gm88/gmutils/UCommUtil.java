/*
 * Helps with request parameters: it logs them, and it turns a map into a query string URL-encoded
 * as UTF-8, optionally after a base URL.
 */
package com.gm88.gmutils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UCommUtil {
    private static final String TAG = UCommUtil.class.getSimpleName();

    /**
     * Logs each request parameter.
     */
    public static void testMapInfo(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // The value is joined by string concatenation, so a null value prints as "null".
            SDKLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * url?k=v&amp;... with the keys and values URL-encoded as UTF-8.
     */
    public static String buildUrl(String url, Map<String, ?> params) {
        // The '?' is always added, so an empty map gives "url?".
        return url + "?" + buildQuery(params);
    }

    public static String buildQuery(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // String.valueOf turns a null value into the text "null". Pairs follow the map's
                // iteration order, so {a=1, b=x y} gives "a=1&b=x+y".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            SDKLog.e(TAG, "buildQuery failed", e);
        }
        return sb.toString();
    }
}
