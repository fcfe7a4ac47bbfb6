/*
 * Sends a GET for the want-to-buy list and turns the reply into one listener call, tagging the
 * request with the activity so cancelGet can drop it. The query string is appended as-is to the
 * list address. A reply with code 100 is parsed with Gson and its datas are passed on. Code 200
 * shows the server's msg as a toast and reports failure. A reply that isn't valid JSON, or lacks
 * an int code, reports a parse failure, and any other code calls no listener method.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list.model;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.want_to_buy_list.i.IGetWantToBuyList;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWantToBuyList implements IGetWantToBuyList {
    private Activity activity;
    public GetWantToBuyList(Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void cancelGet() {
        // Cancels every OkHttpUtils request tagged with this activity, not only the latest list
        // request.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    @Override
    public void getIWantToBuyList(String parms, final OnWantToBuyListListener listener) {
        Lo.k(UrlAddress.WANT_TO_BUY_LIST + parms);
        OkHttpUtils.get().tag(activity).url(UrlAddress.WANT_TO_BUY_LIST + parms).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.getInfoError();
            }
            @Override
            public void onResponse(String response, int id) {
                LogPrint.xf(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if(code == 100){
                        WantToBuyList wantToBuyList = MallConstant.gsonInstance().fromJson(response, WantToBuyList.class);
                        if(listener != null){
                            listener.getInfoSuccess(wantToBuyList.getDatas());
                        }
                    }else if(code == 200){
                        // getString throws if msg is missing, which sends control to the
                        // parse-failure branch instead of getInfoFailed.
                        String msg = jsonObject.getString("msg");
                        if(msg != null){
                            ToastUtils.showLong(msg);
                        }
                        if(listener != null){
                            listener.getInfoFailed();
                        }
                    }
                } catch (JSONException e) {
                    if(listener != null){
                        listener.jsonAnalysisFailed();
                    }
                }
            }
        });
    }


    public interface OnWantToBuyListListener{
        void getInfoSuccess(List<WantToBuyList.WantToBuy> datas);
        void getInfoError();
        void jsonAnalysisFailed();
        void getInfoFailed();
    }
}
