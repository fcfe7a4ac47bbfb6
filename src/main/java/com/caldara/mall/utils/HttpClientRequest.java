/*
 * Sends POST requests through one AsyncHttpClient tied to an Activity, and reports to a
 * RequestListener either the JSON object reply or a message string on failure; it also offers a
 * static connectivity check. The constructor sets an 11-second timeout and a browser-compatible
 * hostname verifier before any request is made. cancelPost stops the requests this client started.
 */
package com.caldara.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HttpClientRequest {

    private AsyncHttpClient client;
    /**
     * Passed to post as the request context, which is what cancelRequests(activity, ...) matches
     * on.
     */
    private Activity activity;

    /**
     * Gets the reply as JSON text plus a new Gson, so the caller can map it onto its own model
     * class.
     */
    public interface RequestListener {
        void onSuccess(String response, Gson gson);

        void onFail(String error);
    }

    public interface RequestStringListener {

        void onSuccess(String response);

        void onFail(String error);

    }

    public interface RequestStringWith301Listener {

        void onSuccess(String response);

        void onFail(String error);

        void loginError301();
    }

    public HttpClientRequest(Activity activity) {
        this.activity = activity;
        this.client = new AsyncHttpClient();
        //设置超时时间
        client.setTimeout(11 * 1000);//毫秒为单位
        setConnectedInfo();
    }

    /**
     * Sets the verifier on the static default SSLSocketFactory, so it applies to everything using
     * that shared factory, not only to this client.
     */
    private void setConnectedInfo() {
        //校验主机地址(SSL)
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(new BrowserCompatHostnameVerifier());
    }

    /**
     * Cancels the requests tied to the activity, then every remaining one on this client; true
     * lets running requests be interrupted.
     */
    public void cancelPost() {
        if (client != null) {
            client.cancelRequests(activity, true);
            client.cancelAllRequests(true);
        }
    }

    /**
     * 普通方式请求
     *
     * @param url
     * @param params
     * @param requestListener
     */
    public void PostRequest(String url, RequestParams params, final RequestListener requestListener) {
        // post returns at once and one of the callbacks below runs later; with a null listener the
        // reply is dropped, though failures are still logged.
        client.post(activity, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                String responseText = response.toString();
                if (requestListener != null) {
                    requestListener.onSuccess(responseText, gson);
                }
            }

            // Failure whose text body did not parse as JSON; it builds its message the same way as
            // the JSON failure path below.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogPrint.xf("onFailure2" + "statusCode:" + statusCode + "responseString:" + responseString + "throwable" + throwable);
                if (requestListener != null) {
                    if (throwable != null) {
                        // ExceptionInfo.ToString maps the throwable text to the message that is
                        // sent; an empty result falls back to the fixed retry prompt, as a missing
                        // throwable does.
                        String dataException = ExceptionInfo.ToString(throwable.toString());
                        if ("".equals(dataException)) {
                            dataException = "获取数据出错，请稍后再试";
                        }
                        requestListener.onFail(dataException);
                    } else {
                        requestListener.onFail("获取数据出错，请稍后再试");
                    }
                }
            }

            // Failure with a JSON error body; errorResponse itself is not passed on, only the
            // message derived from throwable.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogPrint.xf("onFailure1" + "statusCode:" + statusCode + "throwable:" + throwable + "errorResponse");
                if (requestListener != null) {
                    if (throwable != null) {
                        String dataException = ExceptionInfo.ToString(throwable.toString());
                        if ("".equals(dataException)) {
                            dataException = "获取数据出错，请稍后再试";
                        }
                        requestListener.onFail(dataException);
                    } else {
                        requestListener.onFail("获取数据出错，请稍后再试");
                    }
                }
            }

        });
    }

    /**
     * 检测设备是否联网
     */
    public static boolean isNetworkAvailable() {
        boolean flag = false;
        //检测是否和网络连通
        ConnectivityManager cm = (ConnectivityManager) ContextUtil.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // True only when an active network exists, reports connected and is in state
            // CONNECTED; any other case, including a missing ConnectivityManager, gives false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                }
            }
        }
        return flag;
    }

}
