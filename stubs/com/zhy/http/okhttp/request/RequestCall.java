// Stand-in for the okhttputils library (com.zhy.http.okhttp): one built request; execute() runs it
// on okhttp3's own threads and hands the outcome to the callback on the Android main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private long connTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        this.connTimeOut = millis;
        return this;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        call = client.newCall(request);
        // The id is always 0 here. In okhttputils it is the value given to the builder's id(),
        // passed on to every callback.
        final int id = 0;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                fail(c, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) return;
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!c.isCanceled()) callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call c, final Exception e) {
                if (c.isCanceled()) return;
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!c.isCanceled()) callback.onError(c, e, id);
                    }
                });
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
