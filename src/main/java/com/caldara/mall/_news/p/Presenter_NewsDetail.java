/*
 * Helpers for a news detail page. checkUrl decides whether a video URL matches one of three
 * accepted forms. addImageClickListner injects a script into a WebView so that tapping an article
 * image calls back into the app with every image source.
 */
package com.caldara.mall._news.p;

import android.content.Context;
import android.webkit.WebView;

import com.caldara.mall._news.i.IShowNewsClassification;
import com.caldara.mall._news.m.GetNewsClassification;
import com.caldara.mall.utils.CheckUtils;

/**
 * 新闻详情Presenter
 */
public class Presenter_NewsDetail {
    private Context mContext;
    private IShowNewsClassification iShowNewsClassification;
    private GetNewsClassification getNewsClassification;

    public Presenter_NewsDetail(Context context) {
        this.mContext = context;

    }


    public String checkUrl(String url) {
        String[] splits = url.split("/");
        boolean isIp = false;
        if (splits != null && splits.length > 3) {
            isIp = CheckUtils.ipCheck(splits[2]);
        }
        int vhot2Index = url.indexOf("vhot2.qqvideo.tc.qq.com");
        int flvIndex = url.indexOf("http://video.dispatch.tc.qq.com/flv/");
        int youku = url.indexOf("http://k.youku.com/player/getFlvPath/sid/");

        if ((isIp && vhot2Index != -1) ||flvIndex != -1) {
            return url;
        } else if (youku != -1) {
            // For the third form, the last parameter must contain "oip" and the one before it must
            // contain "token", as in "...&token=x&oip=y". The order matters.
            String[] split = url.split("&");
            // oip and token are checked in the last two parameters
            if (split == null || split.length < 2) {
                return null;
            }
            int oip = split[split.length - 1].indexOf("oip");
            int token = split[split.length - 2].indexOf("token");
            if (oip != -1 && token != -1) {
                return url;
            }
        }

        return null;
    }

    public void addImageClickListner(WebView mWebView) {
        // The script works only once the page has an element with id neirong and a JavaScript
        // interface named WebViewFunc is registered. Each image's onclick passes its src, its
        // index, and all the sources joined with commas.
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementById(\"neirong\").getElementsByTagName(\"img\"); " +
                "var array = new Array();" +
                "for (var j = 0; j < objs.length; j++) {" +
                "array[j] = objs[j].attributes['src'].value; " +
                "}" +
                "for(var i=0;i<objs.length;i++){  " +
                " objs[i].pos = i; " +
                "objs[i].onclick=function(){  " +
                " var pos = this.pos;     " +
                " window.WebViewFunc.openImage(this.src,pos,array.join(\",\")); " +
                "}  " +
                "}" +
                "})()");
    }
}
