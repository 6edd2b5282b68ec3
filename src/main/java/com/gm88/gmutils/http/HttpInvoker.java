/*
 * Works as a small asynchronous HTTP client. postAsync sends the parameters as a form body and
 * getAsync puts them in the query; both go through request, which runs execute on a new thread for
 * each call. execute sends a POST when it has a body and a GET otherwise, treats any status other
 * than 200 as failure, and returns the body decoded as UTF-8. The listener is called exactly once,
 * from that worker thread.
 */
package com.gm88.gmutils.http;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request on a background thread and hands the response body to the listener on that
 * thread; on any failure the listener gets FAILED instead.
 */
public class HttpInvoker {
    private static final String TAG = HttpInvoker.class.getSimpleName();
    /**
     * Sent to the listener in place of a response body whenever execute throws.
     */
    private static final String FAILED = "网络请求数据失败";
    /**
     * In milliseconds, and applied to both connecting and reading, so each may take up to 15 s.
     */
    private static final int TIMEOUT = 15000;

    public interface OnResponsetListener {
        void OnResponse(String result);
    }

    /**
     * Posts the parameters form-encoded.
     */
    public void postAsync(final String url, final Map<String, ?> params, final OnResponsetListener listener) {
        request(url, UCommUtil.buildQuery(params), listener);
    }

    /**
     * Sends the parameters as the query.
     */
    public void getAsync(final String url, final Map<String, ?> params, final OnResponsetListener listener) {
        request(UCommUtil.buildUrl(url, params), null, listener);
    }

    private void request(final String url, final String body, final OnResponsetListener listener) {
        // One raw thread per request, with no pool. Because the callback runs on this thread, any
        // UI work in the listener must be posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = execute(url, body);
                } catch (Exception e) {
                    SDKLog.e(TAG, "request failed", e);
                    result = FAILED;
                }
                // Reached on success and on failure alike, so each request gives exactly one
                // callback. A null listener would throw here, on the worker thread.
                listener.OnResponse(result);
            }
        }).start();
    }

    private String execute(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A null body means GET, which is HttpURLConnection's default. buildQuery never
            // returns null, so postAsync always sends a POST, even for an empty map.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                // The body must be written before getResponseCode, because asking for the response
                // code sends the request.
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            // Any status but 200, 201 included, throws here, so the listener gets FAILED.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http status " + connection.getResponseCode());
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            is.close();
            // The whole body is buffered before it is decoded, so a multi-byte UTF-8 character
            // split across two reads still decodes correctly.
            return bos.toString("UTF-8");
        } finally {
            // Runs even when the status check or the read throws, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
