/*
 * Fetches one page of wind-indicator data with an OkHttpUtils GET request and parses the JSON
 * reply with the shared Gson instance into Model_All_Datas. The outcome goes to an OnDataChange
 * callback. Every request is tagged with the activity given to the constructor, which is what lets
 * cancelPost cancel it. Each callback call first checks the listener for null, so a null listener
 * simply drops the result.
 */
package com.caldara.mall._wind_indicator.m;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WI_GetDatas {
    public WI_GetDatas(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    /**
     * Cancels every pending request tagged with this activity, including any other request that
     * used the same activity as its tag.
     */
    public void cancelPost() {
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    public void postData(String gcid, String curpage, final OnDataChange onDataChange) {
        LogPrint.xf("gcid" + gcid + "curpage" + curpage);
        // The query is appended as raw text, so WIND_INDICATOR must already contain a query
        // string, and the values are not URL-encoded. For example, gcid "5" and curpage "2" append
        // "&gcid=5&curpage=2".
        OkHttpUtils.get()
                .tag(activity)//
                .url(UrlAddress.WIND_INDICATOR + "&gcid=" + gcid + "&curpage=" + curpage)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onDataChange != null) {
                            String s = e.toString();
                            if (s != null) {
                                // Cancelled requests and unknown-host failures are reported with
                                // an empty message. Every other network error is reported with the
                                // localized getdata_error string.
                                if (s.contains("Canceled") || s.contains("UnknownHost")) {
                                    s = "";
                                } else {
                                    s = activity.getString(R.string.getdata_error);
                                }
                            }
                            onDataChange.onFailed(s);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        try {
                            Model_All_Datas model_all_datas = MallConstant.gsonInstance().fromJson(response.toString(), Model_All_Datas.class);
                            // A code of "100" passes the datas part on, and "200" passes the
                            // server's msg on. Any other code calls neither callback method.
                            if (model_all_datas.getCode().equals("100")) {//code=100表示请求数据成功
                                if (onDataChange != null) {
                                    onDataChange.onSucceed(model_all_datas.getDatas());
                                }
                            } else if (model_all_datas.getCode().equals("200")) {//code=200失败
                                if (onDataChange != null) {
                                    onDataChange.onFailed(model_all_datas.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onDataChange != null) {
                                onDataChange.onFailed("数据解析失败，请稍后再试");
                            }
                        }
                    }
                });
    }

    public interface OnDataChange {
        void onSucceed(Model_All_Datas.DatasBean datasBean);

        void onFailed(String msg);
    }
}
