/*
 * Sends one POST request for a page of list rows and reports the outcome through
 * OnGetDatasListenter. Every request is tagged with the activity passed in, which lets cancelPost
 * stop it. Transport errors end in OnFails, with an empty message for cancellation or an unknown
 * host and a string resource otherwise. A response whose JSON "error" flag is true, or that fails
 * JSON parsing, also ends in OnFails; any other response is mapped with Gson and its result is
 * passed to OnSuccess.
 */
package com.caldara.mall._red_black_list.m;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDatas {
    public interface OnGetDatasListenter {
        void OnFails(String error);

        void OnSuccess(Model_Red_Black.ResultBean resultBeans);
    }

    private Activity activity;

    public GetDatas(Activity mActivity) {
        this.activity = mActivity;
    }

    public void cancelPost() {
        // Cancels every OkHttpUtils request tagged with this same activity, including any not
        // started from this class.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /*获取数据*/
    public void getDatas(String page_num, String isReds, @Nullable final OnGetDatasListenter onGetDatasListenter) {
        OkHttpUtils
                .post()
                .tag(activity)
                .url(UrlAddress.HHB + "?pageNum=" + page_num + "&PageSize=" + MallConstant.PAGESIZE + "&isReds=" + isReds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        String s = e.toString();
                        if (s != null) {
                            // Matching on the exception text, cancelled requests and unknown-host
                            // failures yield an empty message instead of the generic error string.
                            if (s.contains("Canceled") || s.contains("UnknownHost")) {
                                s = "";
                            } else {
                                s = activity.getString(R.string.getdata_error);
                            }
                        }
                        onGetDatasListenter.OnFails(s);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-boolean "error" key throws JSONException and ends
                            // in the parse-failure message below.
                            boolean error = jsonObject.getBoolean("error");
                            if (error) {
                                onGetDatasListenter.OnFails("获取数据错误，请稍后再试");
                            } else {
                                // The body is parsed a second time, by Gson into Model_Red_Black,
                                // and only its result part reaches the listener.
                                onGetDatasListenter.OnSuccess(MallConstant.gsonInstance().fromJson(response, Model_Red_Black.class).getResult());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onGetDatasListenter.OnFails("解析数据错误，请稍后再试");
                        }

                    }
                });

    }

}
