/*
 * Fetches a shop list by appending a query string to the store-search URL and reports the outcome
 * through one of four listener callbacks. Each request is tagged with the owning Activity, so
 * cancelGet can drop every request still pending for that Activity. The listener may be null, in
 * which case results are simply discarded.
 */
package com.caldara.mall.store._store_area.model;

import android.app.Activity;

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

public class GetShopListInfo {

    private Activity activity;
    public GetShopListInfo(Activity mActivity){
        activity = mActivity;
    }

    /*取消网络请求*/
    public void cancelGet(){
        // Cancelling by tag also stops any other OkHttpUtils request tagged with this same
        // Activity.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /*查询一个位置的信息（4种情况结果）*/
    public void getAShop(final String param, final OnAShopInfoListener onAShopInfoListener){
        Lo.k(UrlAddress.STORESEARCH + param);
        // param is appended as given, so callers pass strings that begin with '&', such as
        // "&curpage=1". Nothing is URL-encoded here.
        OkHttpUtils.get().tag(activity).url(UrlAddress.STORESEARCH + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //网络链接失败
                if (onAShopInfoListener!=null){
                    onAShopInfoListener.getInfoFailed();
                }
            }
            @Override
            public void onResponse(String response, int id) {
                Lo.k(response.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Code 100 is a success; code 200 and any other code reach the listener as an
                    // error.
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                        // Once the code check passes, the whole response is parsed again with
                        // Gson, and only its data list goes to the listener.
                        ShopListInfo ashopInfo = MallConstant.gsonInstance().fromJson(response, ShopListInfo.class);
                        //获取数据成功
                        if (onAShopInfoListener!=null){
                            onAShopInfoListener.getInfoSuccess(ashopInfo.getDatas());
                        }
                    } else if (code == 200) {
                        //位置数据有误
                        String cue = jsonObject.getString("msg");
                        if (cue != null) {
                            ToastUtils.showLong(cue);
                        }
                        if (onAShopInfoListener!=null){
                            onAShopInfoListener.getInfoError();
                        }
                    } else {
                        if (onAShopInfoListener!=null){
                            onAShopInfoListener.getInfoError();
                        }
                    }

                } catch (JSONException e) {
                    //解析json数据失败
                    if (onAShopInfoListener!=null){
                        onAShopInfoListener.jsonAnalysisFailed();
                    }
                }
            }
        });
    }

    /**
     * getInfoError means the server answered with a code other than 100, getInfoFailed means the
     * request itself failed, and jsonAnalysisFailed means the body or its code field could not be
     * read.
     */
    public interface OnAShopInfoListener{
        void getInfoSuccess(List<ShopListInfo.ShopList> ashopList);
        void getInfoError();
        void getInfoFailed();
        void jsonAnalysisFailed();
    }

}
