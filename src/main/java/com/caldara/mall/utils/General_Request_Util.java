/*
 * Sends three encrypted, HMAC-signed POST requests for the logged-in user: add goods to the
 * shopping cart, add a goods or store favorite, and delete a favorite. Each public method checks
 * login first and otherwise opens Activity_Login. It then fills a private payload model with the
 * user's key and turns it, through a getRequestModel overload, into iv, mac and datas form fields
 * posted with the activity as tag. The host's InterfaceMoudel shows a progress dialog, and
 * cancelling it calls cancelPost. Replies are read as Model_Object: code 100 goes to onSuccess and
 * 200 to onFail, both with the reply's msg, and each reply or error path hides the dialog.
 */
package com.caldara.mall.utils;

import android.app.Activity;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.Model_Object;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class General_Request_Util {
    private Activity activity;
    /**
     * Host callback for showing and hiding the progress dialog; every request method here uses it.
     */
    private InterfaceMoudel interfaceMoudel;

    /**
     * The cancel action is built once here and passed to every showProgressBar call, so cancelling
     * the dialog drops this helper's requests still in flight.
     */
    public General_Request_Util(Activity activity, InterfaceMoudel interfaceMoudel) {
        this.activity = activity;
        this.interfaceMoudel = interfaceMoudel;
        dismissDoSth = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                cancelPost();
            }
        };
    }

    /**
     * Cancels every OkHttpUtils request whose tag is this activity object, which is the tag each
     * post here sets.
     */
    public void cancelPost() {
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * These fields are static, so all instances share them and each getRequestModel call
     * overwrites them; the posts use the values from the returned RequestModel.
     */
    private static String iv;
    private static String hmac;
    private static String datas;
    private DialogProgressBar.DismissDoSth dismissDoSth;

    /**
     * When logged out, nothing is posted and no listener is called; the login screen opens
     * instead. Exceptions from building the encrypted payload or the mac propagate to the caller.
     */
    public void postRequest_ADD_SHOPPINGCART(String goods_id, String quantity, final HttpClientRequest.RequestStringListener requestStringListener) throws Exception {
        // getUserInfo().getKey() below is reached only after this login check passes.
        if (MallApplication.loginState()) {
            interfaceMoudel.showProgressBar(dismissDoSth);
            Model_add_shoppingcart model_add_shoppingcart = new Model_add_shoppingcart();
            model_add_shoppingcart.setKey(MallConstant.getUserInfo().getKey());
            model_add_shoppingcart.setGoods_id(goods_id);
            model_add_shoppingcart.setQuantity(quantity);
            RequestModel requestModel = getRequestModel(model_add_shoppingcart);
            OkHttpUtils
                    .post()
                    .url(UrlAddress.SHOPPING_CART_ADD)
                    .tag(activity)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A null exception leaves the listener uncalled, but the dialog is
                            // still hidden.
                            if (requestStringListener != null && e != null) {
                                requestStringListener.onFail(e.toString());
                            }
                            interfaceMoudel.dismissProgressBar();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // parseReply has already reported a malformed reply, and its null
                            // result skips both branches. Codes other than 100 and 200 call no
                            // listener.
                            Model_Object model_object = parseReply(response, requestStringListener);
                            if (model_object != null && model_object.getCode().equals("200")) {
                                if (requestStringListener != null) {
                                    requestStringListener.onFail(model_object.getMsg());
                                }
                            } else if (model_object != null && model_object.getCode().equals("100")) {
                                if (requestStringListener != null) {
                                    requestStringListener.onSuccess(model_object.getMsg());
                                }
                            }
                            interfaceMoudel.dismissProgressBar();
                        }
                    });

        } else {
            ToActivityUtil.toNextActivity(activity, Activity_Login.class);
        }
    }
    /**
     * The reply as a Model_Object; a reply that is not one reports a failure to the listener and
     * gives null.
     */
    private Model_Object parseReply(String response, HttpClientRequest.RequestStringListener requestStringListener) {
        try {
            return MallConstant.gsonInstance().fromJson(response, Model_Object.class);
        } catch (JsonSyntaxException e) {
            if (requestStringListener != null) {
                requestStringListener.onFail("获取服务器数据错误，请稍后再试");
            }
            return null;
        }
    }

    /**
     * Serializes the cart payload with Aes.toJson, encrypts it under AES_KEY with a fresh IV, and
     * signs the plain field values with HMAC-SHA512 under KEY_MAC.
     */
    private RequestModel getRequestModel(Model_add_shoppingcart shoppingcart) throws Exception {
        String body = Aes.toJson(shoppingcart);
        // A new IV per request, sent as the iv field beside datas.
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(body, UrlAddress.AES_KEY, iv);
        // Fields are joined with no separator in key, goods_id, quantity order: key k, goods 12
        // and quantity 3 give k123. Changing the order changes the mac, and a null field enters as
        // the text null.
        String mac_str = shoppingcart.getKey() + shoppingcart.getGoods_id() + shoppingcart.getQuantity();
        hmac = HMac.hmacSHA512(mac_str, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * fav_type true adds a goods favorite, false a store favorite. Unlike the cart call, the
     * request model is built before the progress dialog appears.
     */
    public void postRequest_ADD_Collect(boolean fav_type, String fav_id, final HttpClientRequest.RequestStringListener requestStringListener) throws Exception {
        if (MallApplication.loginState()) {
            Model_add_collect collect = new Model_add_collect();
            collect.setKey(MallConstant.getUserInfo().getKey());
            String fav_type_content;
            if (fav_type) {
                fav_type_content = "goods";
            } else {
                fav_type_content = "store";
            }
            collect.setFav_type(fav_type_content);
            collect.setFav_id(fav_id);
            // This resolves to the add-favorite overload through the argument's static type.
            RequestModel requestModel = getRequestModel(collect);
            interfaceMoudel.showProgressBar(dismissDoSth);
            OkHttpUtils
                    .post()
                    .url(UrlAddress.COLLECT_ADD)
                    .tag(activity)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (requestStringListener != null && e != null) {
                                requestStringListener.onFail(e.toString());
                            }
                            interfaceMoudel.dismissProgressBar();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            Model_Object model_object = parseReply(response, requestStringListener);

                            // Every branch, including unknown codes and an unparsable reply, hides
                            // the dialog; only 100 and 200 reach the listener.
                            if (model_object != null) {
                                if (model_object.getCode().equals("200")) {
                                    interfaceMoudel.dismissProgressBar();
                                    if (requestStringListener != null) {
                                        requestStringListener.onFail(model_object.getMsg());
                                    }
                                } else if (model_object.getCode().equals("100")) {
                                    interfaceMoudel.dismissProgressBar();
                                    if (requestStringListener != null) {
                                        requestStringListener.onSuccess(model_object.getMsg());
                                    }
                                } else {
                                    interfaceMoudel.dismissProgressBar();
                                }
                            }else{
                                interfaceMoudel.dismissProgressBar();
                            }
                        }
                    });
        } else {
            ToActivityUtil.toNextActivity(activity, Activity_Login.class);
        }
    }

    /**
     * isCollectId chooses whether fav_id is a favorite record id (1) or a goods/store id (2);
     * isGoodsCollect chooses goods or store. This listener type adds loginError301, which is
     * called for code 301.
     */
    public void postRequest_Delete_Collect(String fav_id, boolean isCollectId, boolean isGoodsCollect, final HttpClientRequest.RequestStringWith301Listener requestStringListener) throws Exception {
        if (MallApplication.loginState()) {
            Model_delete_collect collect = new Model_delete_collect();
            collect.setKey(MallConstant.getUserInfo().getKey());
            collect.setFav_id(fav_id);
            String id_type;
            if (isCollectId) {
                id_type = "1";
            } else {
                id_type = "2";
            }
            collect.setId_type(id_type);
            String fav_type;
            if (isGoodsCollect) {
                fav_type = "goods";
            } else {
                fav_type = "store";
            }
            collect.setFav_type(fav_type);
            RequestModel requestModel = getRequestModel(collect);
            interfaceMoudel.showProgressBar(dismissDoSth);
            OkHttpUtils
                    .post()
                    .url(UrlAddress.COLLECT_DELETE)
                    .tag(activity)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (requestStringListener != null && e != null) {
                                requestStringListener.onFail(e.toString());
                            }
                            interfaceMoudel.dismissProgressBar();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            // Parsed inline rather than through parseReply, but with the same
                            // failure message; a parse failure leaves model_object null, so below
                            // only the dialog is hidden.
                            Model_Object model_object = null;
                            try {
                                model_object = MallConstant.gsonInstance().fromJson(response.toString(), Model_Object.class);
                            } catch (JsonSyntaxException e) {
                                LogPrint.xf("2222" + e.toString());
                                if (requestStringListener != null) {
                                    requestStringListener.onFail("获取服务器数据错误，请稍后再试");
                                }
                            }
                            if (model_object != null) {
                                if (model_object.getCode().equals("200")) {
                                    if (requestStringListener != null) {
                                        requestStringListener.onFail(model_object.getMsg());
                                    }
                                } else if (model_object.getCode().equals("100")) {
                                    if (requestStringListener != null) {
                                        requestStringListener.onSuccess(model_object.getMsg());
                                    }
                                } else {
                                    if (model_object.getCode().equals("301")) {
                                        if (requestStringListener != null) {
                                            requestStringListener.loginError301();
                                        }
                                    }
                                }
                            }
                            // Runs after every parse outcome, so the dialog hides even for unknown
                            // codes.
                            interfaceMoudel.dismissProgressBar();
                        }
                    });
        } else {
            ToActivityUtil.toNextActivity(activity, Activity_Login.class);
        }
    }

    /**
     * Same IV and encryption steps as the cart overload, applied to the delete payload.
     */
    private RequestModel getRequestModel(Model_delete_collect collect) throws Exception {
        String body = Aes.toJson(collect);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(body, UrlAddress.AES_KEY, iv);
        // The mac order here is key, fav_id, id_type, fav_type; for example, k, 7, 2 and goods
        // give k72goods.
        String mac_str = collect.getKey() + collect.getFav_id() + collect.getId_type() + collect.getFav_type();
        hmac = HMac.hmacSHA512(mac_str, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * Add-favorite overload; its mac order is key, fav_type, fav_id, unlike the delete order.
     */
    private RequestModel getRequestModel(Model_add_collect collect) throws Exception {
        String body = Aes.toJson(collect);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(body, UrlAddress.AES_KEY, iv);
        String mac_str = collect.getKey() + collect.getFav_type() + collect.getFav_id();
        hmac = HMac.hmacSHA512(mac_str, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * Delete-favorite payload: it is serialized into datas, and its getters also feed the mac
     * string.
     */
    private class Model_delete_collect {
        String key;
        /**
         * 收藏记录ID或商品/店铺ID
         */
        String fav_id;
        /**
         * 记录ID类型 （1：记录ID 2：商品ID/店铺ID）
         */
        String id_type;
        /**
         * goods： 商品收藏 store：店铺收藏
         */
        String fav_type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getFav_id() {
            return fav_id;
        }

        public void setFav_id(String fav_id) {
            this.fav_id = fav_id;
        }

        public String getId_type() {
            return id_type;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public String getFav_type() {
            return fav_type;
        }

        public void setFav_type(String fav_type) {
            this.fav_type = fav_type;
        }


    }

    /**
     * Add-favorite payload; postRequest_ADD_Collect sets fav_type to goods or store from its
     * boolean.
     */
    private class Model_add_collect {
        String key;
        /**
         * goods： 商品收藏 store：店铺收藏
         */
        String fav_type;
        /**
         * 商品或店铺ID
         */
        String fav_id;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getFav_type() {
            return fav_type;
        }

        public void setFav_type(String fav_type) {
            this.fav_type = fav_type;
        }

        public String getFav_id() {
            return fav_id;
        }

        public void setFav_id(String fav_id) {
            this.fav_id = fav_id;
        }
    }

    /**
     * Cart payload; key comes from the stored user info, while goods_id and quantity come from the
     * caller.
     */
    private class Model_add_shoppingcart {
        String key;
        String goods_id;//商品id
        String quantity;//加入数量

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }


    }

}
