/*
 * Callback contract for HTTP results: raw response, success, failure and error notifications.
 */
package com.gm.xmj.huawei.net;

public interface IHttpRequestCallback {

    /**
     * 回应接口
     *
     * @param result 请求得到的字符串
     */
    void onResponse(String result);

    void onSuccess(String result);

    void onFail(String error);

    void onError(String result);
}
