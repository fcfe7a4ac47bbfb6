/*
 * Fetches search data over HTTP with OkHttpUtils and hands results back through the two listener
 * interfaces. Each request is tagged with the held Activity, so
 * OkHttpUtils.getInstance().cancelTag(activity) can abort it. Responses are read as JSON. A code
 * of 100 means success: the whole body is parsed by the shared Gson into a model, and its datas
 * list goes to OnSuccess. A code of 200 passes the server msg to Onfail. Network errors and parse
 * exceptions send fixed messages to Onfail.
 */
package com.caldara.mall._search.m;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GetDatas {

    /**
     * Used only as the request tag, which groups requests so they can be cancelled together.
     */
    private Activity activity;

    public GetDatas(Activity activity) {
        this.activity = activity;
    }

    /*--------------------------------------
     * 获取热词
     ---------------------------------------*/
    public void GetHotWords(final OnHotWordsListenter onHotWordsListenter) {

        OkHttpUtils//
                .get()//
                .tag(activity)
                .url(UrlAddress.HOTWORDS)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onHotWordsListenter != null) {
                            onHotWordsListenter.Onfail("数据获取错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int code = jsonObj.getInt("code");

                            // Codes other than 100 and 200 invoke neither callback, so the
                            // listener hears nothing.
                            if (code == 100) {

                                // Parses the full response text rather than a sub-object;
                                // Model_Hot_Words maps the datas list.
                                Model_Hot_Words hot_words = MallConstant.gsonInstance().fromJson(response, Model_Hot_Words.class);

                                if (onHotWordsListenter != null) {
                                    onHotWordsListenter.OnSuccess(hot_words.getDatas());
                                }

                            } else if (code == 200) {
                                String msg = jsonObj.getString("msg");
                                if (onHotWordsListenter != null) {
                                    onHotWordsListenter.Onfail(msg);
                                }
                            }


                        } catch (Exception e) {
                            // Covers malformed JSON, a missing code or msg field, and Gson
                            // failures alike.
                            e.printStackTrace();
                            if (onHotWordsListenter != null) {
                                onHotWordsListenter.Onfail("数据解析错误，请稍后再试");
                            }
                        }


                    }
                });

    }


    public interface OnHotWordsListenter {
        void OnSuccess(List<String> result);

        void Onfail(String error);

    }


    /*--------------------------------------
     * 店铺搜索
     ---------------------------------------*/
    public void GetStore(String keyword, final OnStoreSearchListenter onStoreSearchListenter) {

        // keyword is appended to the URL as-is, so callers can carry extra query parameters in it;
        // StorePresenter, for example, passes "kw&curpage=2". Unlike GetHotWords, this method uses
        // the listener without a null check, so the listener must be non-null.
        OkHttpUtils//
                .get()//
                .tag(activity)
                .url(UrlAddress.STORESEARCH + keyword)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onStoreSearchListenter.Onfail("获取数据错误，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int code = jsonObj.getInt("code");

                            // Same code handling as hot words: 100 parses into Model_Store_Search,
                            // 200 forwards msg, and any other code stays silent.
                            if (100 == code) {
                                Model_Store_Search model_store_search = MallConstant.gsonInstance().fromJson(response, Model_Store_Search.class);

                                onStoreSearchListenter.OnSuccess(model_store_search.getDatas());

                            } else if (200 == code) {

                                onStoreSearchListenter.Onfail(jsonObj.getString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            onStoreSearchListenter.Onfail("解析数据错误，请稍后再试");
                        }


                    }
                });

    }

    public interface OnStoreSearchListenter {
        void OnSuccess(List<StoreDetailsInfo.Store> stores);

        void Onfail(String error);

    }
}
