/*
 * Model layer that loads news for one Activity: a set of head items and paged news lists, each
 * fetched with an OkHttpUtils GET and reported through a listener. Both fetches check connectivity
 * first and call noNetwork synchronously, without sending anything. Both requests are tagged with
 * the Activity, and that tag is what lets cancelGet drop them together. Responses are parsed in
 * two steps: a JSONObject read of the boolean error flag, then a Gson mapping into HeadNewsInfo or
 * NewsListInfo when the flag is false.
 */
package com.caldara.mall._news.m;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._news.i.IGetNewsInfo;
import com.caldara.mall._news.kutils.BaseJosnInterface;
import com.caldara.mall._news.kutils.Utils;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新闻的数据model层
 */

public class GetNewsInfo implements IGetNewsInfo {
    /**
     * Serves as both the Context for the connectivity check and the request tag, so requests and
     * cancellation must share this same object.
     */
    private Activity activity;
    public GetNewsInfo(Activity mActivity) {
        activity = mActivity;
    }
    @Override
    public void cancelGet() {
        // Cancels the pending requests tagged with this Activity, which covers both the head and
        // list fetches started through this instance.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    @Override
    public void getHeadNewsInfo(String categoryList, final OnHeadNewsInfoListener listener) {
        boolean networkConnected = Utils.isNetworkConnected(activity);
        if (!networkConnected) {
            listener.noNetwork();
            return;
        }
        // The category string is built to be appended after an existing query, as in
        // getNewsListInfo. Here it follows the bare LBT address, so its ampersand becomes the
        // query's question mark: "&categoryList=7" turns into "?categoryList=7". replace swaps
        // every '&', not only the first. An empty string skips this step and requests LBT alone.
        if (categoryList.contains("&")) {
            categoryList = categoryList.replace('&', '?');
        }
        Lo.k("getHeadNewsInfo+" + UrlAddress.LBT + categoryList);
        OkHttpUtils.get().tag(activity).url(UrlAddress.LBT + categoryList).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    e.printStackTrace();
                }catch (NullPointerException x){
                    x.printStackTrace();
                }
                ToastUtils.showLong("请求失败");
                listener.getInfoError();
            }

            @Override
            public void onResponse(String response, int id) {
                Lo.k("新闻滚动新闻" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean error key throws JSONException and is reported as
                    // jsonAnalysisFailed. Unlike GetNewsClassification, this path shows no toast.
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        HeadNewsInfo headNewsInfo = MallConstant.gsonInstance().fromJson(response, HeadNewsInfo.class);
                        if (listener != null) {
                            listener.getInfoSuccess(headNewsInfo.getResult());
                        }
                    } else if (error) {
                        String msg = jsonObject.getString("errorMsg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                        if (listener != null) {
                            listener.getInfoFailed();
                        }
                    }

                } catch (JSONException e) {
                    if (listener != null) {
                        listener.jsonAnalysisFailed();
                    }
                }
            }
        });
    }

    @Override
    public void getNewsListInfo(final int pager, String categoryList, final OnNewsInfoListener listener) {
        // pageSize comes from MallConstant, and categoryList is appended raw, so it must start
        // with '&' or be empty. If pageSize were 10, pager 2 with "&categoryList=7" gives the
        // query ?pageNum=2&pageSize=10&categoryList=7.
        Lo.k(UrlAddress.XWFL + "?pageNum=" + pager + "&pageSize=" + MallConstant.pageSize + categoryList);
        boolean networkConnected = Utils.isNetworkConnected(activity);
        if (!networkConnected) {
            listener.noNetwork();
            return;
        }
        OkHttpUtils.get().tag(activity).url(UrlAddress.XWFL + "?pageNum=" + pager + "&pageSize=" + MallConstant.pageSize + categoryList).build().execute(new StringCallback() {
            // Unlike the head fetch, a transport error here shows no toast, which leaves
            // Presenter_News to decide what to display.
            @Override
            public void onError(Call call, Exception e, int id) {

                try {
                    e.printStackTrace();
                }catch (NullPointerException x){
                    x.printStackTrace();
                }
                listener.getInfoError();
            }

            @Override
            public void onResponse(String response, int id) {
                Lo.k("新闻列表:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        NewsListInfo newsListInfo = MallConstant.gsonInstance().fromJson(response, NewsListInfo.class);
                        if (listener != null) {
                            listener.getInfoSuccess(newsListInfo.getResult());
                        }
                    } else if (error) {
                        String msg = jsonObject.getString("errorMsg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                        if (listener != null) {
                            listener.getInfoFailed();
                        }
                    }

                } catch (JSONException e) {
                    if (listener != null) {
                        listener.jsonAnalysisFailed();
                    }
                }
            }
        });
    }


    /**
     * Head results arrive as a list of items, while list results arrive as one NewsResult carrying
     * the page data. Both listeners also receive the shared failure callbacks from
     * BaseJosnInterface.
     */
    public interface OnHeadNewsInfoListener extends BaseJosnInterface {
        void getInfoSuccess(List<HeadNewsInfo.HeadNews> list);
    }

    public interface OnNewsInfoListener extends BaseJosnInterface {
        void getInfoSuccess(NewsListInfo.NewsResult newsResult);

    }

}
