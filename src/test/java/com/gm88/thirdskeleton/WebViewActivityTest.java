/*
 * Checks WebViewActivity as host of the H5 pay page. startH5 builds the intent that loads the pay
 * URL. The page's GMPayResult bridge turns paySucc, payFailed and payCancel into listener codes
 * 400, 401 and 402 and closes the activity. Wallet scheme links leave through ACTION_VIEW, and
 * back walks the page history before closing.
 */
package com.gm88.thirdskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAY_PAGE = "https://m.pay.example/h5pay?order=GM1";

    /**
     * Starting from a plain activity means the test uses the very intent startH5 builds.
     */
    private WebViewActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startH5(game, PAY_PAGE);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView webView(WebViewActivity activity) {
        // The WebView is the first child of the content view.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void payPageLoadsAndItsResultsReachTheGameAndCloseIt() throws Exception {
        List<Integer> codes = new ArrayList<>();
        SDKCentral.getInstance().setListener(msg -> codes.add(msg.what));
        for (String result : new String[]{"paySucc", "payFailed", "payCancel"}) {
            WebViewActivity activity = open();
            assertEquals(PAY_PAGE, webView(activity).getLastLoadedUrl());
            Object page = webView(activity).getJavascriptInterface("GMPayResult");
            // The bridge's type is not known here, so its methods are called by name, as the page
            // script calls them.
            page.getClass().getMethod(result).invoke(page);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of(400, 401, 402), codes);
    }

    @Test
    public void walletLinksGoOutByIntentAndBackWalksThePageHistory() {
        WebViewActivity activity = open();
        WebViewClient client = webView(activity).getWebViewClient();
        WebView view = new WebView(activity);
        for (String link : new String[]{"weixin://wxpay/bizpayurl?pr=1", "alipays://platformapi/startapp?appId=1"}) {
            // true means the WebView does not load the link itself.
            assertTrue(client.shouldOverrideUrlLoading(view, link));
            Intent out = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        // Ordinary https links stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.pay.example/next"));

        // With history, back calls goBack once and keeps the activity open; without history, back
        // finishes it.
        webView(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        webView(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
