/*
 * Fetches one page of the user's collected goods or stores over an OkHttp post and reports the
 * result through OnGetListListener. The request body is built by getRequestModel: a private model
 * holding the user key and "goods" or "store" is turned into JSON, AES-encrypted with an iv, and
 * the key and type are signed with HMAC-SHA512. The JSON reply is parsed with the shared Gson into
 * Model_goods or Model_store, and its code picks which listener method runs. Every post is tagged
 * with the activity, so cancelPost can drop pending requests, and without a login no request is
 * made and the login screen opens.
 */
package com.caldara.mall._my.collect;

import android.app.Activity;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetCollectDatas {
    private  Activity activity;

    public GetCollectDatas(Activity context) {
        this.activity = context;
    }

    /**
     * Every post here is tagged with this same activity, so this drops all of them that are still
     * pending.
     */
    public void cancelPost() {
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * fav_type true requests goods and false requests stores; curpage travels as a plain form
     * field beside the encrypted datas. When the user is not logged in, no request is sent and the
     * listener is never called.
     */
    public void postRequest_List_Collect(final boolean fav_type, String curpage, final GetCollectDatas.OnGetListListener requestStringListener) throws Exception {
        if (MallApplication.loginState()) {
            Model_list_collect model = new Model_list_collect();
            // Uses the logged-in user's key, which loginState has just confirmed exists.
            model.setKey(MallConstant.getUserInfo().getKey());
            String fav_type_content;
            if (fav_type) {
                fav_type_content = "goods";
            } else {
                fav_type_content = "store";
            }
            model.setFav_type(fav_type_content);

            // Any error from encryption or signing leaves this method as the declared Exception
            // before anything is posted.
            RequestModel requestModel = getRequestModel(model);
            OkHttpUtils.post().tag(activity).url(UrlAddress.COLLECT_LIST)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .addParams("curpage", curpage)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Nothing is reported if the listener or the exception is null. The
                            // exception text is turned into a message by ExceptionInfo, and an
                            // empty result is swapped for a generic failure text.
                            if (requestStringListener != null && e != null) {
                                String s = ExceptionInfo.ToString(e.toString());
                                if ("".equals(s)) {
                                    s = "获取数据失败，请稍后再试";
                                }
                                requestStringListener.onFail(s);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Logs the raw reply before parsing.
                            LogPrint.xf(response);
                            if (fav_type) {
                                try {
                                    Model_goods model_goods = MallConstant.gsonInstance().fromJson(response, Model_goods.class);
                                    // Codes map as follows: "200" calls onFail with the server
                                    // message, "100" calls onSuccessGoods, "301" calls
                                    // loginError301, and any other code calls nothing.
                                    if (model_goods.getCode().equals("200")) {

                                        if (requestStringListener != null)
                                            requestStringListener.onFail(model_goods.getMsg());

                                    } else if (model_goods.getCode().equals("100")) {

                                        if (requestStringListener != null)
                                            requestStringListener.onSuccessGoods(model_goods);

                                    } else if (model_goods.getCode().equals("301")) {

                                        if (requestStringListener != null)
                                            requestStringListener.loginError301();
                                    }

                                } catch (Exception e) {
                                    // Reached on a Gson parse error, and on a null result or null
                                    // code, which throws NullPointerException at getCode().equals;
                                    // a fixed failure text is reported.
                                    if (requestStringListener != null)
                                        requestStringListener.onFail("数据获取错误，请稍后再试");
                                }

                            } else {
                                try {
                                    // Same code mapping as the goods branch, with onSuccessStore
                                    // for "100".
                                    Model_store store = MallConstant.gsonInstance().fromJson(response, Model_store.class);
                                    // "301" goes to loginError301, and other unknown codes call
                                    // nothing.
                                    if (store.getCode().equals("200")) {

                                        if (requestStringListener != null)
                                            requestStringListener.onFail(store.getMsg());

                                    } else if (store.getCode().equals("100")) {

                                        if (requestStringListener != null)
                                            requestStringListener.onSuccessStore(store);

                                    } else if (store.getCode().equals("301")) {

                                        if (requestStringListener != null)
                                            requestStringListener.loginError301();
                                    }
                                } catch (Exception e) {
                                    // Covers parse errors and null results or codes, reporting the
                                    // same fixed text as the goods branch.
                                    if (requestStringListener != null)
                                        requestStringListener.onFail("数据获取错误，请稍后再试");
                                }
                            }
                        }
                    });
        } else {
            // Not logged in: the login screen is opened instead of sending anything.
            ToActivityUtil.toNextActivity(activity, Activity_Login.class);
        }
    }
    /**
     * Serialized to JSON by Aes.toJson and then encrypted into datas; only key and fav_type are
     * set in the shown code.
     */
    private  class Model_list_collect {
        String key;
        String fav_type;
        String curpage;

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

        public String getCurpage() {
            return curpage;
        }

        public void setCurpage(String curpage) {
            this.curpage = curpage;
        }
    }
    /**
     * Static, so all instances share these; each getRequestModel call overwrites them before
     * building its RequestModel.
     */
    private static String iv;
    private static String datas;
    private static String hmac;

    /**
     * The signature covers only the key followed by the type string, not the JSON or curpage; a
     * key k1 with goods signs the text k1goods.
     */
    private RequestModel getRequestModel(Model_list_collect model) throws Exception {
        String json = Aes.toJson(model);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        //签名数据 key+fav_type
        String datasStr = model.getKey() + model.getFav_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        // Argument order is iv, hmac, datas; the post reads them back through getIv, getMac and
        // getDatas.
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * At most one method runs per request, chosen by the response code in onResponse or by
     * onError.
     */
    public interface OnGetListListener {

        /**
         * 301 的跳转
         */
        void loginError301();

        void onFail(String msg);

        /**
         * Called only for requests made with fav_type true.
         */
        void onSuccessGoods(Model_goods model);

        /**
         * Called only for requests made with fav_type false.
         */
        void onSuccessStore(Model_store model);
    }
}
