/*
 * Downloads a file through xUtils to a given path and shows its progress in notification id 0.
 * When the download finishes, it checks that the file is an APK with the same package name and
 * signatures as the installed app. A match cancels the notification and opens the package
 * installer; a mismatch deletes the file and shows a failure. Success, mismatch and error each end
 * with stopSelf(startId). Subclasses call down from their own onStartCommand.
 */
package com.caldara.mall.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.caldara.mall.utils.LogPrint;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadService extends Service {
    /**
     * 最大下载线程数
     */
    private static final int MAX_DOWNLOAD_THREAD = 2;

    /**
     * One executor is shared by every download this service instance starts.
     */
    private final Executor executor = new PriorityExecutor(true);
    /**
     * Holds only the most recent request, because each call to down overwrites it.
     */
    private Callback.Cancelable cancelable;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void down(String Appurl,
                     String label,
                     String savePath,
                     final int startId,
                     boolean isAutoRename,
                     boolean isAutoResume,
                     final NotificationCompat.Builder builder,
                     final NotificationManager updateNotificationManager) {

        Log.i("savePath:", savePath);
        // The path is made absolute so xUtils gets a full save location whatever form the caller
        // passes.
        final String fileSavePath = new File(savePath).getAbsolutePath();
        RequestParams params = new RequestParams(Appurl);
        // 是否根据服务器返回的文件名重命名
        params.setAutoRename(isAutoRename);
        // 是否断点续传
        params.setAutoResume(isAutoResume);
        // 设置文件路径
        params.setSaveFilePath(fileSavePath);
        // 设置执行下载的线程池
        params.setExecutor(executor);
        // 调用 cancel() 时立即停止当前网络请求
        params.setCancelFast(true);

        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                LogPrint.linH("正在连接...");
            }

            @Override
            public void onStarted() {
                LogPrint.linH("正在连接...");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogPrint.linH(total + "---" + current + isDownloading);
                // Skipping a zero total avoids dividing by zero below, and a zero current would
                // only post 0%.
                if (total == 0 || current == 0)
                    return;
                int totalKb = (int) (total / 1024);
                // Example: total 2,000,000 and current 480,000 show 24%.
                int percentshow = (int) (current * 100 / total);
                //百分比为4的倍数时更新
                if (percentshow % 4 == 0) {
                    //更新通知栏进度
                    builder.setContentText(percentshow + "%")
                            .setProgress(100, percentshow, false);
                    // Many callbacks can map to the same percent: every current from 480,000 to
                    // 499,999 of 2,000,000 gives 24, so 24% is posted again on each of those
                    // callbacks.
                    updateNotificationManager.notify(0,builder.build());
                }
            }

            @Override
            public void onSuccess(File result) {
                LogPrint.linH("result===" + result.toString() + "+startId===" + startId);
                String path = result.getPath();
                // The file is checked before the installer is opened, so an APK whose package name
                // or signatures differ from this app's never reaches the installer.
                if (!isSignedLikeInstalledApp(result)) {
                    LogPrint.linH("apk signature mismatch: " + path);
                    result.delete();
                    builder.setContentText("下载失败");
                    updateNotificationManager.notify(0, builder.build());
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived since this one.
                    stopSelf(startId);
                    return;
                }
                //下载完成后取消通知
                updateNotificationManager.cancel(0);
                Uri fromFile = Uri.fromFile(result);
                LogPrint.linH("fromFile==" +fromFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The APK MIME type makes ACTION_VIEW open the package installer, and
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context.
                intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogPrint.linH("Throwable:" + ex.getMessage() + "boolean==" + isOnCallback);
                builder.setContentText("下载失败");
                updateNotificationManager.notify(0,builder.build());
                stopSelf(startId);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogPrint.linH(cex.toString());
            }

            @Override
            public void onFinished() {
                LogPrint.linH("关闭");
            }
        });

    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures, or this app's own
     * package cannot be found. Arrays.equals compares the signature arrays position by position,
     * so both packages must list the same signatures in the same order.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
