/*
 * Reads URL strings: URLRequest turns the text after the first question mark into a key-value map,
 * and UrlPage returns the lower-cased part before it. The private TruncateUrlPage does the shared
 * split for URLRequest.
 */
package com.gm.xmj.huawei;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    /**
     * For example, p?a=1&b&c=x=y gives a=1, b as an empty value, and c=x, because only the text up
     * to the second equals sign is kept. A repeated key keeps its last value. A null argument
     * throws at trim.
     */
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<>();
        String[] arrSplit = null;
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }

        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // Empty pieces from && are skipped, so they add no blank key.
                if (!"".equals(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * Returns null when there is no question mark or nothing after it. So p? gives null, because
     * split drops the trailing empty piece.
     */
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;
        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;
    }

    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        // A string of one character or less, or one without a query part, returns null. URLRequest
        // then returns an empty map.
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
