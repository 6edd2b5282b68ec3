/*
 * Shows a payment page in a full-screen WebView whose URL startH5 passes in the intent. WeChat and
 * Alipay deep links go to the system, and SSL errors stop loading. The page reports its outcome
 * through the GMPayResult JavaScript bridge, which forwards a result code to SDKCentral and closes
 * the activity.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gm88.gmutils.SDKLog;

/**
 * WebView跳转支付
 **/
public class WebViewActivity extends Activity {
    private static final String TAG = WebViewActivity.class.getName();
    private static final String INTENT_URL = "url";
    private WebView mWebView;
    private String mUrl;

    /**
     * The URL travels in the url extra that onCreate reads back.
     */
    public static void startH5(Context c,String url){
        Intent i = new Intent(c,WebViewActivity.class);
        i.putExtra(INTENT_URL,url);
        c.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        // The settings, clients and bridge must be installed before loadUrl, so the first page
        // already has access to them.
        doWebViewSetting();
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(INTENT_URL);
        mWebView.loadUrl(mUrl);
    }
    private void doWebViewSetting(){
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        // chromium, enable HTML5 AppCache
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置排列顺序
        mWebView.getSettings().setUseWideViewPort(true);

        //支持视频自动播放
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebViewClient webClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SDKLog.d(TAG,"override url:"+url);
                if(url == null) return false;
                try {
                    if(url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e) {
                    // If no app handles the scheme, startActivity throws, and the WebView then
                    // tries to load the URL itself.
                    return false;
                }
                return false;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The page is cancelled instead of proceeding, so a certificate error leaves a
                // blank page.
                handler.cancel(); // ssl证书错误时停止加载
            }

        };
        mWebView.setWebViewClient(webClient);
        mWebView.setWebChromeClient(new WebChromeClient());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached resources are used whenever they exist, even stale ones, and the network is
            // used only on a cache miss.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Page scripts reach the bridge as the GMPayResult object on window; its annotated methods
        // run on a WebView background thread, not the UI thread.
        mWebView.addJavascriptInterface(new GMPayResult(), "GMPayResult");
    }
    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when no history
        // is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else{
            finish();
        }
    }

    /**
     * Codes 400, 401 and 402 report success, failure and cancel; each method then closes the
     * activity and returns to the game.
     */
    public class GMPayResult{
        @JavascriptInterface
        public void paySucc(){
            SDKLog.d(TAG,"get pay result succ");
            SDKCentral.makeCallBack(400,"pay success...");
            finish(); //支付成功关闭activity
        }
        @JavascriptInterface
        public void payFailed(){
            SDKLog.d(TAG,"get pay result failed");
            SDKCentral.makeCallBack(401,"pay failed...");
            finish(); //支付结束（成功，失败。取消）关闭支付页面，返回游戏
        }
        @JavascriptInterface
        public void payCancel(){
            SDKLog.d(TAG,"get pay result cancel");
            SDKCentral.makeCallBack(402,"pay cancel...");
            finish(); //支付结束（成功，失败。取消）关闭支付页面，返回游戏
        }
    }
}
