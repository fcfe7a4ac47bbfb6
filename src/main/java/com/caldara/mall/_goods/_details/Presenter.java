/*
 * Makes the network requests for the goods details screen and reports the results through callback
 * interfaces. postRequstData sends a GET through OkHttpUtils, tagged with the activity, and parses
 * the details. postRequstNewAddress POSTs a spec map through HttpClientRequest and builds a price
 * interval list. Each request shows a progress bar through interfaceMoudel first and dismisses it
 * on every response or failure path. cancelPost stops both clients and runs when the progress
 * dialog is dismissed.
 */
package com.caldara.mall._goods._details;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Presenter {

    /**
     * Callback for postRequstData: onSucceed receives the datas bean, and onFailed receives a
     * message ready to show.
     */
    public interface OnDataChange{
        void onSucceed(Model_goods_details.DatasBean result);//成功
        void onFailed(String fail);//失败
    }


    private Activity activity;

    private InterfaceMoudel interfaceMoudel;

    private HttpClientRequest httpClientRequest;

    /**
     * Both request methods call interfaceMoudel without a null check, so it must be non-null
     * before either runs.
     */
    public Presenter(Activity activity, @Nullable InterfaceMoudel interfaceMoudel){
        this.activity =activity;
        this.interfaceMoudel = interfaceMoudel;
        httpClientRequest = new HttpClientRequest(activity);
    }

    /**
     * Passed to showProgressBar so that dismissing the dialog cancels the requests in flight.
     */
    DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
                @Override
                public void doSth() {
                    LogPrint.xf("22222222");
                    cancelPost();
                }
            };

    /**
     * 取消请求
     */
    public void cancelPost(){
        // Cancels every OkHttpUtils request tagged with this activity, then the pending
        // HttpClientRequest post.
        OkHttpUtils.getInstance().cancelTag(activity);
        if (httpClientRequest != null){
            httpClientRequest.cancelPost();
        }
    }

    public void postRequstData(String goods_id, String user_id, final OnDataChange onDataChange) {
        interfaceMoudel.showProgressBar(dismissDoSth);

        // goods_id and user_id are appended as query parameters to UrlAddress.GOODSDETAILS; the
        // activity tag is what cancelPost uses to cancel this call.
        OkHttpUtils.get().tag(activity).url(UrlAddress.GOODSDETAILS + "&goods_id=" + goods_id + "&goods_id2=" + user_id)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        interfaceMoudel.dismissProgressBar();
                        if(onDataChange != null){
                            // If converting the exception text yields an empty string, a generic
                            // server error message is used instead.
                            String s = ExceptionInfo.ToString(e.toString());
                            if ("".equals(s)){
                                s = "服务器数据出错，请稍后再试";
                            }
                            onDataChange.onFailed(s);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        interfaceMoudel.dismissProgressBar();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Code 100 is success and 200 carries a server message; any other code
                            // dismisses the bar but calls neither callback method.
                            int code = jsonObject.getInt("code");
                            if (100 == code){
                                // Gson maps the whole response; tax_price_interval is then read
                                // separately with org.json and stored as price_interval.
                                Model_goods_details model_goods_details = MallConstant.gsonInstance().fromJson(response.toString(), Model_goods_details.class);
                                JSONObject datas = jsonObject.getJSONObject("datas");
                                try {
                                    JSONObject tax_price_interval = datas.getJSONObject("tax_price_interval");
                                    Model_goods_details.DatasBean.PriceIntervalBean priceIntervalBean = MallConstant.gsonInstance().fromJson(tax_price_interval.toString(), Model_goods_details.DatasBean.PriceIntervalBean.class);
                                    model_goods_details.getDatas().setPrice_interval(priceIntervalBean);
                                }catch (JSONException e){
                                    model_goods_details.getDatas().setPrice_interval(null);
                                }finally {
                                    // If onSucceed throws, the outer catch reports onFailed with
                                    // the parse-error message.
                                    if(onDataChange != null){
                                        onDataChange.onSucceed(model_goods_details.getDatas());
                                    }
                                }

                            }else if (200 == code){
                                // getString throws when msg is absent, so that case also ends in
                                // the outer catch.
                                String error = jsonObject.getString("msg");
                                if (error == null){
                                    error = "获取数据异常，请稍后再试";
                                }
                                if(onDataChange != null){
                                    onDataChange.onFailed(error);
                                }
                            }

                        }catch(Exception e){
                            if(onDataChange != null){
                                onDataChange.onFailed("数据解析异常，请稍后再试");
                            }
                        }

                    }
                });
    }



    /**
     * Like OnDataChange, plus onCancel for when the user dismisses the progress dialog.
     */
    public interface OnDataChange_1{
        void onSucceed(Model_return_info result);//成功
        void onFailed(String fail);//失败
        void onCancel();//取消
    }

    /**
     * 规格，价格集合，地址集合
     * @param goods_commonid
     * @param onDataChange_1
     */
    public void postRequstNewAddress(String goods_commonid,Map<String,String> spec, @Nullable final OnDataChange_1 onDataChange_1) {
        // The dialog first gets the shared cancel action; the handler registered next also cancels
        // and then reports onCancel to the caller.
        interfaceMoudel.showProgressBar(dismissDoSth);
        DialogProgressBar.newInstance().dialogDismiss(new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                LogPrint.xf("111111111");
                Presenter.this.cancelPost();
                if (onDataChange_1 != null){
                    onDataChange_1.onCancel();
                }
            }
        });

        RequestParams rp = new RequestParams();
        // The spec map goes into the request under the single key spec, beside goods_commonid.
        rp.put("spec", spec);
        rp.put("goods_commonid", goods_commonid);
        httpClientRequest.PostRequest(UrlAddress.GOODSDETAILS_GET_ADDRESS, rp, new HttpClientRequest.RequestListener() {
            @Override
            public void onSuccess(String result, Gson mGson) {
                interfaceMoudel.dismissProgressBar();
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // code is read as a string and compared with "100" and "200"; msg must be
                    // present even on success, because getString throws when it is missing.
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    if ("100".equals(code)) {
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        // Each price_tax entry becomes one bean with its min, price and max
                        // strings; for example, [{"min":"1","max":"9","price":"5.00"}] yields a
                        // list of one bean.
                        JSONArray price_tax = datas.getJSONArray("price_tax");
                        List<Model_return_info.DatasBean.PriceIntervalBean> price_interval = new ArrayList<>();
                        for (int x = 0; x < price_tax.length(); x++) {
                            JSONObject j = price_tax.getJSONObject(x);
                            Model_return_info.DatasBean.PriceIntervalBean priceIntervalBean = new Model_return_info.DatasBean.PriceIntervalBean();
                            priceIntervalBean.setMin(j.getString("min"));
                            priceIntervalBean.setPrice(j.getString("price"));
                            priceIntervalBean.setMax(j.getString("max"));
                            price_interval.add(priceIntervalBean);
                        }

                        Model_return_info model_return_info = null;
                        // If Gson cannot map the response, the server's msg is reported as the
                        // failure and the method returns before success is reported.
                        try {
                            model_return_info = MallConstant.gsonInstance().fromJson(result.toString(),Model_return_info.class);

                        }catch (JsonSyntaxException e){
                            if(onDataChange_1 != null){
                                onDataChange_1.onFailed(msg);
                            }
                            return;
                        }
                        // The hand-built list replaces whatever Gson put into price_interval.
                        model_return_info.getDatas().setPrice_interval(price_interval);
                        if(onDataChange_1 != null){
                            onDataChange_1.onSucceed(model_return_info);
                        }



                    }else {
                        // Codes other than 100 and 200 dismiss the bar without calling the
                        // callback.
                        if ("200".equals(code)){
                            if(onDataChange_1 != null){
                                onDataChange_1.onFailed(msg);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if(onDataChange_1 != null){
                        onDataChange_1.onFailed("数据解析错误，请稍后再试");
                    }


                }
            }

            @Override
            public void onFail(String fail) {
                interfaceMoudel.dismissProgressBar();
                if(onDataChange_1 != null){
                    onDataChange_1.onFailed(fail);

                }
            }

        });
    }
}
