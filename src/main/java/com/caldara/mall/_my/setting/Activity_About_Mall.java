/*
 * Shows the app's about screen with the installed version code and lets the user check for updates
 * through PgyUpdateManager. onCreate reads the versionCode into AppVersion before init runs, so
 * init can put it on the check-update bar. Tapping that bar registers an update listener. When an
 * update is reported, its release note replaces the default tips text, and a dialog offers to
 * start the download.
 */
package com.caldara.mall._my.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_MyFunctionBar;
import com.caldara.mall.views.View_Share;
import com.caldara.mall.views.View_TitleBar_Img;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_mall)
public class Activity_About_Mall extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBar_img;

    @ViewInject(R.id.check_update)
    View_MyFunctionBar update;

    private Context mcontext;
    private Intent intent;
    /**
     * versionCode is an int held in a float, so it prints with a decimal part. For example,
     * version code 12 is shown on the bar as "12.0".
     */
    private float AppVersion;
    private CustomDialog dialog;
    /**
     * Default dialog text used when an update has no release note. Once a note replaces it, the
     * field keeps that note for later checks while this activity lives.
     */
    String tips = "修复bug,优化体验";
    private View_Share shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        try {
            // If the package lookup fails, the exception is only printed, and AppVersion stays at
            // its default 0.0, which is then what the bar shows.
            AppVersion = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0).versionCode;
            LogPrint.linH("版本号：" + AppVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        titleBar_img.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
        update.setMoreText(AppVersion + "");
    }

    @Event(R.id.check_update)
    private void ViewClickEvent(View view) {
        switch (view.getId()) {
            // check_update is the only id bound to this handler, so every click here starts an
            // update check.
            case R.id.check_update:
                Log.e("check_update:", "更新");
                initPgy();
                break;
        }

    }

    /**
     * 检查更新
     */
    public void initPgy() {
        // The listener is registered anew on every tap. When no update is available, the callback
        // is empty, so the user sees no feedback in that case.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);
                String releaseNote = appBean.getReleaseNote();
                // A null or empty release note leaves tips unchanged, so the dialog falls back to
                // the default text or the last note seen.
                if (releaseNote != null && !"".equals(releaseNote)) {
                    tips = releaseNote;
                }
                ShowDialog(appBean, tips);
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }

    private void ShowDialog(final AppBean appBean, String msg) {
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(mcontext);
        customBuilder.setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateManagerListener.startDownloadTask(
                                Activity_About_Mall.this,
                                appBean.getDownloadURL());
                        dialog.dismiss();

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The created dialog is kept in the field, so each update check overwrites the reference
        // to the previous one.
        dialog = customBuilder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
