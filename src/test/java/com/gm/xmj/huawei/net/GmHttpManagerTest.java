/*
 * Checks GmHttpManager's game-URL request against ApiServer, and the default HttpRequestCallback.
 * Callbacks can arrive on other threads, so answers go into a blocking queue. Each check polls
 * that queue for up to 10 s, and a null from the poll means no callback came.
 */
package com.gm.xmj.huawei.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gm.xmj.huawei.AppTestBase;
import com.gm88.thirdskeleton.SDKUser;

import apiserver.ApiServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GmHttpManagerTest extends AppTestBase {
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    private final HttpRequestCallback callback = new HttpRequestCallback() {
        @Override
        public void onSuccess(String result) {
            answers.add("success " + result);
        }

        @Override
        public void onFail(String error) {
            // The default onFail still runs, keeping its logging.
            super.onFail(error);
            answers.add("fail " + error);
        }
    };

    private String answer() throws InterruptedException {
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void gameUrlForAnIssuedTokenOrOnFailForARefusedOne() throws Exception {
        loggedInGame();
        String token = SDKUser.getInstance().getUserInfo().getToken();

        GmHttpManager.doGetGameURL(token, callback);
        // On success the result is the server's down_url for this token.
        assertEquals("success https://www.sdk-api.example/game/index.html?accessToken=" + token, answer());
        GmHttpManager.doGetGameURL("not-issued", callback);
        // A refused token reaches onFail with the server's JSON answer.
        assertTrue(answer().startsWith("fail {"));
    }

    @Test
    public void networkFailureIsReportedThroughOnFail() throws Exception {
        // With the server stopped the request fails at the network level. The finally block
        // restarts it for later tests, but a new instance has forgotten every token issued before.
        ApiServer.stop();
        try {
            GmHttpManager.doGetGameURL("any", callback);
            assertEquals("fail 网络请求数据失败", answer());
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void defaultCallbackHandsResponsesToOnSuccessAndLogsOnlyRealErrors() throws Exception {
        // onResponse passes the body to onSuccess unchanged.
        callback.onResponse("{\"status\":true}");
        assertEquals("success {\"status\":true}", answer());

        String tag = HttpRequestCallback.class.getCanonicalName();
        // A null error logs nothing; any other is logged under the class's canonical name.
        new HttpRequestCallback().onFail(null);
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        new HttpRequestCallback().onFail("timeout");
        assertEquals("[onFail...]timeout", ShadowLog.getLogsForTag(tag).get(0).msg);
    }
}
