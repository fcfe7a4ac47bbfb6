/*
 * Fetches shop data over HTTP GET and turns each JSON reply into listener callbacks, through two
 * independent requests. getShopTJ reports through OnInfoListener, and getShopIntrod reports a
 * ShopIntrod through the nested OnIntrodListener. Both build the URL from a UrlAddress base and
 * read "code" from a JSONObject. On code 100 they parse the whole reply with the shared Gson, and
 * on code 200 they toast "msg" and report an error. Transport failures become getInfoFailed and
 * malformed JSON becomes jsonAnalysisFailed, while any other code reports nothing.
 */
package com.caldara.mall._goods.shop.model;

import com.caldara.mall.MallConstant;
import com.caldara.mall._goods.shop.i.IGetShopTjInfo;
import com.caldara.mall._goods.shop.i.OnInfoListener;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopInfo implements IGetShopTjInfo {
    /**
     * Outcome callbacks for getShopIntrod. They mirror OnInfoListener but deliver a ShopIntrod.
     */
    public interface OnIntrodListener {

        void getInfoSuccess(ShopIntrod shopIntrod);

        void getInfoError();

        void getInfoFailed();

        void jsonAnalysisFailed();
    }
    @Override
    public void getShopTJ(String shop_id, String user_id, OnInfoListener onInfoListener) {
        LogPrint.k(UrlAddress.SHOP_HOMETJ + "&store_id=" + shop_id);
        OkHttpUtils
                .get()
                .url(UrlAddress.SHOP_HOMETJ + "&store_id=" + shop_id+"&store_id2="+user_id)// 请求地址
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogPrint.k("getShopHomePage+onError");
                        if (onInfoListener != null) {
                            onInfoListener.getInfoFailed();
                        }
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-numeric "code" throws JSONException here and ends
                            // as jsonAnalysisFailed.
                            int code = jsonObject.getInt("code");
                            if (code == 100) {
                                // The whole ShopTjInfo goes to the listener, unlike the goods
                                // request, which passes on only its data list.
                                ShopTjInfo shopTj = MallConstant.gsonInstance().fromJson(response, ShopTjInfo.class);
                                if (onInfoListener != null) {
                                    onInfoListener.getInfoSuccess(shopTj);
                                }

                            } else if (code == 200) {
                                // getString throws when "msg" is absent instead of returning null,
                                // so that case ends in the catch as jsonAnalysisFailed.
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                                if (onInfoListener != null) {
                                    onInfoListener.getInfoError();
                                }
                            }

                        } catch (JSONException ex) {
                            if (onInfoListener != null) {
                                onInfoListener.jsonAnalysisFailed();
                            }

                        }
                    }
                });
    }

    /**
     * store_id is appended directly to SHOP_INTROD with no parameter name, so the base string
     * supplies everything that comes before the id.
     */
    public void getShopIntrod(String store_id, final OnIntrodListener onIntrodListener) {
        Lo.k(UrlAddress.SHOP_INTROD+store_id);
        OkHttpUtils
                .get()
                .url(UrlAddress.SHOP_INTROD+store_id)// 请求地址
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogPrint.k("getShopIntrod+onError");
                        if(onIntrodListener!=null){
                            onIntrodListener.getInfoFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k(response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Codes are checked with 200 before 100, the reverse of getShopTJ, but
                            // each code leads to the same outcome.
                            if(code==200){
                                String msg=jsonObject.getString("msg");
                                if(msg!=null){
                                    ToastUtils.showLong(msg);
                                }
                                if(onIntrodListener!=null){
                                    onIntrodListener.getInfoError();
                                }
                            }else if(code==100){
                                // The full reply is parsed into ShopIntrod, so the model sees the
                                // code and msg fields as well as the data.
                                ShopIntrod shopIntrod = MallConstant.gsonInstance().fromJson(response, ShopIntrod.class);
                                if(onIntrodListener!=null){
                                    onIntrodListener.getInfoSuccess(shopIntrod);
                                }
                            }
                        } catch (JSONException ex) {
                            if(onIntrodListener!=null){
                                onIntrodListener.jsonAnalysisFailed();
                            }

                        }
                    }
                });
    }
}
