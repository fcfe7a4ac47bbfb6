/*
 * Fetches one page of goods over HTTP and reports the outcome through an OnGoodsListListener.
 * getGoodsListInfo appends the caller's query string to the goods-list URL and sends an
 * asynchronous GET tagged with the constructor's activity. The reply goes to one of four listener
 * callbacks, and cancelGet uses the same tag to drop requests. Non-success replies and parse
 * errors also show a toast.
 */
package com.caldara.mall._goods.list.model;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._goods.list.i.IGetGoodsList;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsListInfo implements IGetGoodsList {
    /**
     * Used only as the request tag, in getGoodsListInfo and cancelGet.
     */
    private Activity activity;

    public GetGoodsListInfo(Activity mActivity) {
        activity = mActivity;
    }


    @Override
    public void cancelGet() {
        // Cancels by tag, so any request tagged with this activity is dropped, whichever object
        // started it.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    @Override
    public void getGoodsListInfo( String params, final OnGoodsListListener listener ) {
        Lo.k(UrlAddress.GOODSLIST+params);
        OkHttpUtils.get().tag(activity).url(UrlAddress.GOODSLIST+params).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getInfoError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k("1+response+"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 100 counts as success; the body is then parsed again with
                            // Gson into GoodsListInfo, and only its datas list reaches the
                            // listener.
                            if(jsonObject.getInt("code")==100){
                                GoodsListInfo goodsListInfo = MallConstant.gsonInstance().fromJson(response.toString(), GoodsListInfo.class);
                                if (listener!=null){
                                    listener.getInfoSuccess(goodsListInfo.getDatas());
                                }
                            }else{
                                // getString throws JSONException when msg is absent, so that reply
                                // goes to jsonAnalysisFailed rather than getInfoFailed.
                                String msg = jsonObject.getString("msg");
                                if (msg!=null){
                                    ToastUtils.showLong(msg);
                                }
                                if (listener!=null){
                                    listener.getInfoFailed();
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                            if (listener!=null){
                                listener.jsonAnalysisFailed();
                            }
                        }catch (NumberFormatException ne){
                            ne.printStackTrace();
                            ToastUtils.showLong("数据解析异常");
                            if (listener!=null){
                                listener.getInfoError();
                            }
                        }
                    }
                }
        );
    }

    /**
     * One callback per outcome: parsed page, network or number error, non-100 code, malformed
     * JSON.
     */
    public interface OnGoodsListListener{
        void getInfoSuccess( List<GoodsListInfo.Goods> info );
        void getInfoError();
        void getInfoFailed();
        void jsonAnalysisFailed();
    }
}
