/*
 * Fetches the user's list from the server one page at a time and reports results through
 * OnWantToBuyGoodsInfoListener. getIWantToBuyList either moves page_num forward or resets it to 1.
 * requestParams then builds an AES-encrypted, HMAC-signed body from the caller's login key. The
 * body is posted with the page as curpage and tagged with the activity, so cancelPost can drop
 * pending requests. The paging state in page_num, old_page_num and canUp lasts across calls: a
 * transport error rolls the page back, and an empty or missing page blocks further advancing.
 */
package com.caldara.mall._ask_to_buy.my_list.model;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.my_list.i.IGetIWantToBuy;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GetAlreadyList implements IGetIWantToBuy {
    private String iv;// 动态向量
    private String hmac;//MAC 值
    private String datas;//动态向量包装后的值
    private LoginCallBack loginCallBack;
    private int page_num = 1;
    /**
     * Page number before the current call; if page_num is 3 and a next-page request to 4 fails in
     * transport, this restores 3 so the next try asks for 4 again.
     */
    private int old_page_num = 1;
    /**
     * Set false after a successful reply with no entries, and next-page calls then fail at once
     * without a request; only a reply that has entries sets it true again.
     */
    private boolean canUp = true;
    private Activity activity;

    public GetAlreadyList(Activity mActivity) {
        activity = mActivity;
    }

    @Override
    public void getIWantToBuyList(boolean type, LoginCallBack loginCallBack, final OnWantToBuyGoodsInfoListener listener) {

        old_page_num = page_num;
        if (type) {
            if (!canUp) {
                if (listener != null) {
                    listener.getInfoFailed();
                }
                return;
            }
            page_num++;
        } else {
            page_num = 1;
        }
        try {
            // Stored in a field because requestParams reads the key from it, so it must be set
            // before that call.
            this.loginCallBack = loginCallBack;
            RequestModel requestModel = requestParams();
            OkHttpUtils.post()
                    .tag(activity)
                    .url(UrlAddress.IWANTTOBUYLIST)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .addParams("curpage", "" + page_num)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            page_num = old_page_num;
                            listener.getInfoError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 100) {
                                    // The reply is parsed a second time, into AlreadyList, only
                                    // after code 100 is confirmed.
                                    AlreadyList alreadyList = MallConstant.gsonInstance().fromJson(response, AlreadyList.class);
                                    if (listener != null) {
                                        listener.getInfoSuccess(alreadyList.getDatas());
                                        // canUp is updated only when a listener is present, since
                                        // this test sits inside the listener check.
                                        if (alreadyList.getDatas() != null && alreadyList.getDatas().size() > 0) {
                                            canUp = true;
                                        }else{
                                            canUp = false;
                                        }
                                    }
                                } else if (code == 200) {
                                    String msg = jsonObject.getString("msg");
                                    if (msg != null) {
                                        ToastUtils.showLong(msg);
                                    }
                                    if (listener != null) {
                                        listener.getInfoFailed();
                                    }
                                } else if (code == 301) {
                                    if (listener != null) {
                                        listener.loginError301();
                                    }
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing code or msg key lands here, and the
                                // toast shows only when a listener exists.
                                e.printStackTrace();
                                if (listener != null) {
                                    ToastUtils.showLong("解析异常");
                                    listener.jsonAnalysisFailed();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request, such as a null loginCallBack in requestParams,
            // are only logged: no listener callback runs and page_num keeps its new value.
            e.printStackTrace();
        }
    }


    @Override
    public void cancelPost() {
        // Cancels every pending request tagged with this activity, including ones from other
        // callers that used the same tag.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    private RequestModel requestParams() throws Exception {
        KeyInfo keyInfo = new KeyInfo();
        // The encrypted body is the Gson JSON of a KeyInfo holding the login key, while the MAC
        // signs the raw key string alone.
        keyInfo.setKey(loginCallBack.getKey());
        String json = MallConstant.gsonInstance().toJson(keyInfo);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = loginCallBack.getKey();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * getInfoFailed covers both a server code 200 and a refused next-page call, getInfoError
     * covers transport failures, and jsonAnalysisFailed covers an unparsable reply.
     */
    public interface OnWantToBuyGoodsInfoListener {
        void getInfoSuccess(List<AlreadyList.WantToBuy> wantToBuyList);

        void getInfoFailed();

        void jsonAnalysisFailed();

        void getInfoError();

        void loginError301();
    }

}
