/*
 * Methods exposed to JavaScript in a news article WebView, tied to one article id. openImage opens
 * Activity_PicBrowse with the image url and index. The comment, reporter, reply and like callbacks
 * only write a log line.
 */
package com.caldara.mall._news;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;

/**
 * WebView 调用系统
 */
public class MJavascriptInterface {

    private Context mContext;

    private String newsArticleId;


    private Intent intent;

    public MJavascriptInterface(Context ctx, String articleId) {
        mContext = ctx;
        newsArticleId = articleId;
    }

    @JavascriptInterface
    public void jsCallWebView() {
        LogPrint.k("js---评论----");
    }

    @JavascriptInterface
    public void jsCallWebView(int id) {
        LogPrint.k("js---记者ID----" + id);
    }

    /**
     * The img argument is not passed on; the picture browser gets url as its image list and num as
     * the start position.
     */
    @JavascriptInterface
    public void openImage(String img, int num, String url) {
        LogPrint.k("js---图片浏览----");
        Intent intent = new Intent();
        intent.putExtra(Activity_PicBrowse.IMAGE_URLS, url);
        intent.putExtra(Activity_PicBrowse.POSITION, num);
        intent.setClass(mContext, Activity_PicBrowse.class);
        mContext.startActivity(intent);

    }

    @JavascriptInterface
    public void jsFindCallWebView(int id) {
        LogPrint.k("js---二级评论----");
    }

    @JavascriptInterface
    public void jsPraiseCallWebView(int count) {
        LogPrint.k("js---点赞----");
    }

}
