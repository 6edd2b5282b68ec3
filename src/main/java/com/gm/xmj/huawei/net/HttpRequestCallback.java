/*
 * Default callback: onResponse forwards to onSuccess, onSuccess and onError do nothing, and onFail
 * logs non-null errors, so subclasses override only the notifications they need.
 */
package com.gm.xmj.huawei.net;

import android.util.Log;

public class HttpRequestCallback implements IHttpRequestCallback {
    private static final String TAG = HttpRequestCallback.class.getCanonicalName();

    @Override
    public void onResponse(String result) {
        onSuccess(result);
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFail(String error) {
        if (error == null) return;
        Log.d(TAG, "[onFail...]" + error);
    }

    @Override
    public void onError(String result) {

    }

}
