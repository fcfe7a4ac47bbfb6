/*
 * Sends a signed, encrypted delete request for one purchase entry and maps the server reply onto a
 * listener. postDelete_list fills a Model_delete with the logged-in user's key and the id.
 * requestParams turns that into Gson JSON, AES-encrypts it with a fresh IV and signs it with
 * HMAC-SHA512, and the three values go out as the iv, mac and datas form fields. The reply code
 * picks the callback: 100 reports success, 200 passes the server message to onFail, and 301
 * reports a login error. Without a logged-in user, only a toast is shown.
 */
package com.caldara.mall._ask_to_buy.my_list.model;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.my_list.i.IDelete_list;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class Delete_List implements IDelete_list {


    /**
     * These three fields are overwritten by each requestParams call, so every request uses a new
     * IV.
     */
    private String iv;// 动态向量
    private String hmac;//MAC 值
    private String datas;//动态向量包装后的值

    /**
     * The MAC covers only the key joined to the id, not the encrypted body; for example, key "k1"
     * and id "42" sign the string "k142".
     */
    private RequestModel requestParams(Model_delete model_delete) throws Exception {
        String json = MallConstant.gsonInstance().toJson(model_delete);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = model_delete.getKey() + model_delete.getPurchase_id();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    public void postDelete_list(String purchase_id, final HttpClientRequest.RequestStringWith301Listener listener) {
        if (MallApplication.isLogin) {
            try {
                Model_delete model_delete = new Model_delete();
                model_delete.setKey(MallConstant.getUserInfo().getKey());
                model_delete.setPurchase_id(purchase_id);
                RequestModel requestModel = requestParams(model_delete);
                OkHttpUtils.post()
                        .url(UrlAddress.IWANTTOBUYDELETELIST)
                        .addParams("iv", requestModel.getIv())
                        .addParams("mac", requestModel.getMac())
                        .addParams("datas", requestModel.getDatas())
                        .build()
                        .execute(new StringCallback() {
                            // Transport failures arrive here; the exception text is passed on, or
                            // an empty string if there is none.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (listener != null) {
                                    listener.onFail(e == null ? "" : e.toString());
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogPrint.xf(response);
                                try {
                                    // Malformed JSON or a missing code key throws into the catch
                                    // below, which reports 解析异常 through onFail.
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    // Codes other than 100, 200 and 301 produce no callback at
                                    // all.
                                    if (code == 100) {
                                        if (listener != null) {
                                            listener.onSuccess("删除成功");
                                        }
                                    } else if (code == 200) {
                                        // getString throws if msg is absent, which also ends in
                                        // the parse-error catch.
                                        String msg = jsonObject.getString("msg");
                                        if (listener != null) {
                                            listener.onFail(msg == null ? "" : msg);
                                        }
                                    } else if (code == 301) {
                                        if (listener != null) {
                                            listener.loginError301();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    if (listener != null)
                                        listener.onFail("解析异常");
                                }
                            }
                        });
            } catch (Exception e) {
                // Reached when the request cannot be built, such as an encryption error, before
                // any network call is made.
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail(e == null ? "" : e.toString());
                }
            }
        } else {
            ToastUtils.showLong("登陆过期，请重新登陆");
        }
    }

    /**
     * Gson turns this into the encrypted payload, so the names key and purchase_id become the JSON
     * keys.
     */
    private class Model_delete {
        String key;
        String purchase_id;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPurchase_id() {
            return purchase_id;
        }

        public void setPurchase_id(String purchase_id) {
            this.purchase_id = purchase_id;
        }
    }
}
