/*
 * Builds a plain-text share intent from the arguments that are not empty, then hands it to one
 * named app or to the system chooser.
 */
package com.caldara.mall.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享: 交给系统的分享面板. 参数为空时用应用名作分享内容.
 */
public class ShareUtil {
    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param title    标题
     * @param content  内容
     * @param url      链接
     * @param imageUrl 图片地址
     * @param platform 指定的平台(包名), 为空时由用户选择
     * @param type     0 文本分享
     */
    public void OpenShareView(String title, String content, String url, String imageUrl, String platform, int type) {
        StringBuilder text = new StringBuilder();
        // The order is title, content, url, imageUrl, joined by newlines: title A and url u give
        // A, a newline, then u. The image address is sent only as text.
        for (String s : new String[]{title, content, url, imageUrl}) {
            if (s != null && s.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(s);
            }
        }
        if (text.length() == 0) {
            text.append(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (platform != null && platform.length() > 0) {
            // With a package set, no chooser appears; if no app in that package takes the intent,
            // startActivity throws ActivityNotFoundException.
            intent.setPackage(platform);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, "分享"));
        }
    }
}
