/*
 * Wraps the two HTTP GETs behind the mall home screen and turns each response into listener
 * callbacks. getMallInfo fetches the home page and parses it whole with the shared Gson instance.
 * getLikesInfo fetches one page of the "likes" list, checks the response's code field, and only
 * then parses it. Both calls are asynchronous, so the listener methods run later on the
 * OkHttpUtils callback rather than before the method returns.
 */
package com.caldara.mall._mall.model;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._mall.i.OnMallInfoListener;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMallInfo {
    public void getMallInfo(final OnMallInfoListener listener, Activity activity){
        // Tagging the request with the activity groups it with that activity's other calls in
        // OkHttpUtils.
        OkHttpUtils.get().tag(activity)
                .url(UrlAddress.HOMEPAGE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getMallInfoFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.k(response.toString());
                        try {
                            // Any exception thrown while parsing is caught below and reported as
                            // jsonAnalysisFailed, not as a network failure.
                            MallInfo mallInfo = MallConstant.gsonInstance(). fromJson(response.toString(), MallInfo.class);
                            listener.getMallInfoSuccess(mallInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.jsonAnalysisFailed();
                            LogPrint.k("json解析错误");
                        }

                    }
                });
    }

    public void getLikesInfo(String pageNo, final OnLikesListListener listener){
        // The page number is appended directly to the LIKES address, so pageNo must already be in
        // the form the server expects, for example "2".
        Lo.k(UrlAddress.LIKES + pageNo);
        OkHttpUtils.get().url(UrlAddress.LIKES + pageNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getInfoError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k("1:" + response);
                        // Every empty-string value becomes JSON null before parsing, so a field
                        // sent as "price":"" is read as "price":null. A numeric model field then
                        // stays unset instead of failing to parse an empty string.
                        String s = response.replaceAll(":\"\"",":null");
                        Lo.k("2:"+s);
                        try{
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            // Only code 100 counts as success. Any other code shows the server's
                            // msg and reports getInfoFailed.
                            if(code == 100){
                                LikesInfo goodsListInfo = MallConstant.
                                        gsonInstance().
                                        fromJson(s.toString(), LikesInfo.class);
                                if(listener!=null){
                                    listener.getInfoSuccess(goodsListInfo.getDatas());
                                }
                            }else{
                                // getString throws JSONException when msg is absent, so that case
                                // reaches the JSONException branch below rather than the null
                                // check.
                                String msg = object.getString("msg");
                                if(msg!=null){
                                    ToastUtils.showLong(msg);
                                }
                                if(listener!=null){
                                    listener.getInfoFailed();
                                }
                            }
                        }catch (JSONException je){
                            ToastUtils.showLong("解析异常");
                            if(listener!=null){
                                listener.jsonAnalysisFailed();
                            }
                        } catch (JsonSyntaxException jse) {
                            ToastUtils.showLong("解析异常");
                            if(listener!=null){
                                listener.jsonAnalysisFailed();
                            }
                        } catch (NumberFormatException ne) {
                            ToastUtils.showLong("数据解析异常");
                            if(listener!=null){
                                listener.getInfoError();
                            }
                        }

                    }
                });
    }

    /**
     * getInfoError covers network errors and bad numbers, getInfoFailed covers a non-100 code, and
     * jsonAnalysisFailed covers malformed JSON.
     */
    public interface OnLikesListListener{
        void getInfoSuccess(List<LikesInfo.Likes> result);
        void getInfoError();
        void getInfoFailed();
        void jsonAnalysisFailed();
    }
}
