/*
 * Fetches the list of news categories with one GET request and reports the outcome through
 * OnNewsClassificationListener. The response body is first read as a JSONObject to check its
 * boolean error flag. Only when that flag is false is the whole body mapped by the shared Gson
 * instance into NewsClassificationInfo, and its result list handed on. Failure paths show a toast
 * before calling the listener.
 */
package com.caldara.mall._news.m;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信息的分类
 */

public class GetNewsClassification {


    /**
     * The outcomes of one request: success with the parsed list, a transport error, a
     * server-reported error, or a body that org.json cannot read.
     */
    public interface OnNewsClassificationListener {
        void getInfoSuccess(List<NewsClassificationInfo.NewsClassification> list);

        void getInfoError();

        void getInfoFailed();

        void jsonAnalysisFailed();

    }

    public void getNewsClassificationInfo(final OnNewsClassificationListener listener) {
        Lo.k(UrlAddress.ZXFL);
        // The request carries no tag, so GetNewsInfo.cancelGet does not stop it.
        OkHttpUtils.get().url(UrlAddress.ZXFL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("请求失败");
                listener.getInfoError();
            }

            @Override
            public void onResponse(String response, int id) {
                Lo.k(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when the error key is absent or is not a
                    // boolean, which lands in the catch and reports jsonAnalysisFailed.
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        NewsClassificationInfo newsClassificationInfo = MallConstant.gsonInstance().fromJson(response, NewsClassificationInfo.class);
                        if (listener != null) {
                            listener.getInfoSuccess(newsClassificationInfo.getResult());
                        }
                    } else if (error) {
                        // A server error without an errorMsg key also throws here, so the listener
                        // then gets jsonAnalysisFailed instead of getInfoFailed.
                        String msg = jsonObject.getString("errorMsg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                        if (listener != null) {
                            listener.getInfoFailed();
                        }
                    }

                } catch (JSONException e) {
                    ToastUtils.showLong("解析异常");
                    if (listener != null) {
                        listener.jsonAnalysisFailed();
                    }
                }
            }

        });
    }


}
