/*
 * Fetches one page of comments for a goods item with an HTTP GET and reports the outcome to the
 * callback passed into GetDatas. Requests are tagged with the activity, so CancelGet drops any
 * fetch still in flight for it. The response's code field picks the path: 100 parses "datas" into
 * Model_Get_Comments.DatasBean with the shared Gson instance and reports success; 200 reports the
 * server's msg as a failure; any other code reports nothing.
 */
package com.caldara.mall._comments.m;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._comments.i.IShow_Get_Comments_View;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetComments {

    private IShow_Get_Comments_View iShow_get_comments_view;
    private Activity activity;

    public GetComments(Activity mactivity) {
        activity = mactivity;
    }
    public void CancelGet(){
        // Cancels every OkHttpUtils request tagged with this activity, not just the fetches made
        // here.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * Parameters are appended without encoding: goods_id 12, type 1, curpage 2 gives COMMENTS_LIST
     * + "&goods_id=12&type=1&curpage=2". isUpOrDown is passed back to the view unchanged.
     */
    public void GetDatas(String goods_id, String type,int curpage,final boolean isUpOrDown, final IShow_Get_Comments_View iShow_get_comments_view) {
        OkHttpUtils.get()
                .tag(activity)
                .url(UrlAddress.COMMENTS_LIST + "&goods_id=" + goods_id + "&type=" + type+"&curpage="+curpage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            String s = ExceptionInfo.ToString(e.toString());
                            // An empty mapped exception message is replaced with a generic "cannot
                            // load data" text.
                            if ("".equals(s)) {
                                iShow_get_comments_view.Comments_Get_Fail("无法获取数据，请稍后再试");
                            } else {
                                iShow_get_comments_view.Comments_Get_Fail(s);
                            }
                        }else{
                            iShow_get_comments_view.Comments_Get_Fail("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // In this API, 200 means failure and 100 means success.
                            if (code == 200) {
                                String msg = jsonObject.getString("msg");
                                iShow_get_comments_view.Comments_Get_Fail(msg);
                            } else if (code == 100) {
                                JSONObject dayaByJsonObject = jsonObject.getJSONObject("datas");
                                Model_Get_Comments.DatasBean newCodes = MallConstant.gsonInstance().fromJson(dayaByJsonObject.toString(), Model_Get_Comments.DatasBean.class);
                                iShow_get_comments_view.Comments_Get_Success(newCodes,isUpOrDown);
                            }
                        } catch (JSONException e) {
                            // A missing code, msg or datas field lands here and is reported as a
                            // parse failure.
                            e.printStackTrace();
                            iShow_get_comments_view.Comments_Get_Fail("解析失败，请稍后再试");
                        }
                    }
                });
    }
}
