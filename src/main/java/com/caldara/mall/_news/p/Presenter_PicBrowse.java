/*
 * Downloads a picture from the news browser to external storage, then asks the media scanner to
 * index it. downLoadPic resolves the full URL into the realUrl field, which getFileName then
 * reads, so the URL must be set before the callback is built. Progress and the final outcome are
 * shown on the ProgressBar passed in, with a toast for success or failure.
 */
package com.caldara.mall._news.p;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.caldara.mall.R;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;

/**
 * 图片浏览presenter
 */
@ContentView(R.layout.activity_news)
public class Presenter_PicBrowse {
    private Context mContext;
    private String realUrl;

    public Presenter_PicBrowse(Context context) {
        this.mContext = context;
    }

    public void downLoadPic(String dowloadUrl, final ProgressBar progressBar) {
        // A URL containing a scheme anywhere is used as it is. Any other value is treated as a
        // site-relative path and prefixed with the fixed site root, so "/img/a.jpg" becomes that
        // root followed by "/img/a.jpg".
        boolean res = dowloadUrl.contains("http://") || dowloadUrl.contains("https://");
        if (res) {
            realUrl = dowloadUrl;
        } else {
            realUrl = "http://www.mall-site.example" + dowloadUrl;
        }
        // The folder and file name are computed here, when the callback is constructed, which is
        // after realUrl has been set.
        OkHttpUtils.get().url(realUrl).build().execute(new FileCallBack(getFolder().getAbsolutePath(), getFileName()) {

            @Override
            public void inProgress(float progress, long total, int id) {
                // The fraction reported by the library is scaled by 100, so 0.42 becomes 42.
                progressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("下载失败");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(File file, int id) {
                ToastUtils.showLong("下载成功");
                progressBar.setVisibility(View.GONE);
                refreshGallery(file);
                Lo.k("onResponse:" + file.getAbsolutePath());
            }
        });
    }

    public void refreshGallery(File paramFile) {
        Uri localUri = Uri.fromFile(paramFile);
        // The standard media-scan broadcast makes the saved file visible to gallery apps.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
        mContext.sendBroadcast(localIntent);
    }

    private String getFileName() {
        String[] split = realUrl.split("/");
        // The last '/'-separated segment becomes the name, e.g. "a.jpg" from ".../img/a.jpg". The
        // timestamp is used only when split yields no segments.
        String fileName = "" + System.currentTimeMillis();
        if (split.length > 0) {
            fileName = split[split.length - 1];
        }
        return fileName;
    }

    private File getFolder() {
        String rootPathFile = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Both folder levels are created when missing, and the returned folder is the pic
        // subfolder.
        File rootFile = new File(rootPathFile + "/5w");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        File newsFile = new File(rootPathFile + "/5w/pic");
        if (!newsFile.exists()) {
            newsFile.mkdirs();
        }
        return newsFile;
    }
}
