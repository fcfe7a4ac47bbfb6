/*
 * Fetches one store's details with a GET request that appends the given ashop_id to the details
 * URL, and reports the outcome through OnStoreDatasInfoListener. The reply is first read as JSON
 * only for its integer code. Code 100 is mapped with Gson onto StoreDetailsInfo and its data is
 * handed on. Code 200 shows the reply's msg in a long toast and signals an error. Transport errors
 * and unparsable replies each have their own callback, and any other code calls no callback at
 * all.
 */
package com.caldara.mall.store.store_details.model;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据 ashop_id获取店铺信息
 */

public class GetStoreDetailsInfo {

    /**
     * Four outcomes, each called at most once per request, from OkHttpUtils' StringCallback; the
     * caller may pass a null listener, and every call site checks for it.
     */
    public interface OnStoreDatasInfoListener{
        void getInfoSuccess(StoreDetailsInfo.StoreData storeData);
        void getInfoError();

        void getInfoFailed();

        void jsonAnalysisFailed();
    }

    /**
     * params goes into the query string as given, without encoding, and the same URL is logged
     * before the request is sent.
     */
    public void getStroeDatas(String params,final OnStoreDatasInfoListener listener) {
        Lo.k(UrlAddress.ASHOPDETAILS + "&ashop_id=" + params);
        OkHttpUtils
                .get()
                .url(UrlAddress.ASHOPDETAILS + "&ashop_id=" + params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null)
                            listener.getInfoFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k(response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // A code-100 reply is parsed a second time, whole, with Gson; when
                            // getDatas() is null, the listener is not called.
                            if (code == 100) {
                                StoreDetailsInfo storeDetailsInfo = MallConstant.gsonInstance().fromJson(response, StoreDetailsInfo.class);
                                final StoreDetailsInfo.StoreData storedata = storeDetailsInfo.getDatas();
                                if (listener != null && storedata != null) {
                                    listener.getInfoSuccess(storedata);
                                }
                            } else if (code == 200) {
                                // getString throws when msg is absent, so a 200 reply without msg
                                // ends in jsonAnalysisFailed rather than getInfoError.
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                                if (listener != null)
                                    listener.getInfoError();
                            }
                        } catch (JSONException e) {
                            if (listener != null)
                                listener.jsonAnalysisFailed();
                        }
                    }
                });
    }
}
