/*
 * Sends an HTTP GET for a store's goods and maps the JSON reply onto OnGoodsInfoListener
 * callbacks. The URL is the SHOP_ALLGOODS base plus store_id, with sort joined straight after it
 * and no separator, so any query syntax sort needs must be inside sort itself. The reply is first
 * read as a JSONObject only to check "code". Code 100 is then parsed again with the shared Gson
 * into AllGoodsInfo, and code 200 shows the server's message as a toast. Any other code calls no
 * listener at all.
 */
package com.caldara.mall._goods.shop.model;

import com.caldara.mall.MallConstant;
import com.caldara.mall._goods.shop.i.IGetAllGoodsInfo;
import com.caldara.mall._goods.shop.i.OnGoodsInfoListener;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllGoodsInfo implements IGetAllGoodsInfo {
    @Override
    public void getAllGoods(String store_id, String sort, OnGoodsInfoListener onGoodsInfoListener) {
        LogPrint.k(UrlAddress.SHOP_ALLGOODS + "&store_id=" + store_id+sort);
            OkHttpUtils
                    .get()
                    .url(UrlAddress.SHOP_ALLGOODS + "&store_id=" + store_id+sort)// 请求地址
                    .build()
                    .execute(new StringCallback() {
                        @Override
            public void onError(Call call, Exception e, int id) {
                LogPrint.k("getShopHomePage+onError");
                if (onGoodsInfoListener != null) {
                    onGoodsInfoListener.getInfoFailed();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogPrint.k(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing or not numeric, so that
                    // reply ends in the catch below as jsonAnalysisFailed.
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                        // The reply is parsed a second time into the typed model, and the listener
                        // receives only getDatas(), the goods list.
                        AllGoodsInfo allGoodsInfo = MallConstant.gsonInstance().fromJson(response, AllGoodsInfo.class);
                        LogPrint.k(allGoodsInfo.toString());
                        if (onGoodsInfoListener != null) {
                            onGoodsInfoListener.getInfoSuccess(allGoodsInfo.getDatas());
                        }
                    } else if (code == 200) {
                        String msg = jsonObject.getString("msg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                        if (onGoodsInfoListener != null) {
                            onGoodsInfoListener.getInfoError();
                        }
                    }

                } catch (JSONException ex) {
                    if (onGoodsInfoListener != null) {
                        onGoodsInfoListener.jsonAnalysisFailed();
                    }

                }
            }
        });
    }
}
