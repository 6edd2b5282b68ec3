/*
 * Checks UrlUtils' query parsing into a map and its extraction of the page part of a URL.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void urlRequestParsesTheQuery() {
        Map<String, String> expected = new HashMap<>();
        expected.put("accessToken", "t1");
        expected.put("b", "");
        expected.put("c", "x");
        // A repeated key keeps its last value (t1), and a key without = maps to an empty string. A
        // value ends at its second =, so c=x=y gives x.
        assertEquals(expected, UrlUtils.URLRequest("https://h/game?accessToken=t0&accessToken=t1&b&c=x=y"));
        assertTrue(UrlUtils.URLRequest("https://h/game").isEmpty());
        assertTrue(UrlUtils.URLRequest("https://h/game?").isEmpty());
    }

    @Test
    public void urlPageIsTheLowercasedPartBeforeTheQuery() {
        // The whole URL is trimmed and lowercased, not just the host; with no ? the result is
        // null.
        assertEquals("https://h/game/index.html", UrlUtils.UrlPage(" https://H/Game/index.html?a=1 "));
        assertNull(UrlUtils.UrlPage("https://h/game"));
    }
}
