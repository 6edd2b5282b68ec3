/*
 * Asks the SDK API for game information with a token and hands a download address or a failure to
 * a callback. doGetGameURL builds action, SDK version and token parameters, logs the URL without
 * the token, then posts the full set asynchronously. The response listener parses the JSON reply:
 * a true status sends down_url to onSuccess, anything else reaches onFail.
 */
package com.gm.xmj.huawei.net;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GmHttpManager {
    private static final String TAG=GmHttpManager.class.getCanonicalName();
    public static void doGetGameURL (String token,final HttpRequestCallback callback){
        Map<String,Object> args = new HashMap<String,Object>();
        args.put("action", "game.info");
        args.put("sdkversion", "2.0.0");
        args.put("token", token);
        UCommUtil.testMapInfo(args);
        // the token is left out of the logged URL
        Map<String,Object> logArgs = new HashMap<String,Object>(args);
        logArgs.remove("token");
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl("https://www.sdk-api.example/api/index.php",logArgs));
        // The callback is invoked later from this listener, not before doGetGameURL returns.
        new HttpInvoker().postAsync("https://www.sdk-api.example/api/index.php", args, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    SDKLog.d(TAG, "doGetGameURL result："+result);
                    // A reply equal to the fixed failure text is passed on without JSON parsing.
                    if (result.equals("网络请求数据失败")) {
                        callback.onFail("网络请求数据失败");
                        return;
                    }
                    JSONObject jo = new JSONObject(result);
                    // A missing or non-boolean status, or a missing down_url below, throws and
                    // ends in the catch branch.
                    boolean isSuccess  = jo.getBoolean("status");
                    if(isSuccess) {
                        //取出地址
                        String uri = jo.getString("down_url");
                        callback.onSuccess(uri);
                    } else {
                        // On a false status the caller gets the whole raw reply, not a parsed
                        // message.
                        callback.onFail(result);
                    }
                } catch (Exception e) {
                    // A null result also lands here, since equals on it throws.
                    SDKLog.e(TAG, "activite error...", e);
                    callback.onFail("网络请求数据失败");
                }
            }
        });
    }
}
