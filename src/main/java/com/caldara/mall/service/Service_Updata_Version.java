/*
 * Offers and runs app updates. CheckVersionUpdata compares the installed versionCode with a fixed
 * target version and, if the app is older, shows a custom dialog. Choosing to update starts this
 * service with the download URL and version as extras. onStartCommand picks a storage directory,
 * builds the target file name, posts a starting notification and hands the download to
 * DownloadService.down. The auto flag only decides whether an "already up to date" toast is shown.
 */
package com.caldara.mall.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.R;
import com.caldara.mall.utils.LogPrint;

import java.io.File;

public class Service_Updata_Version extends DownloadService {
    /**
     * A directory name that is placed under either the system root or the external storage
     * directory.
     */
    public static final String savePath = "/demomall/";
    private String Appurl = null;
    private File updateDir = null;
    private File updateFile = null;
    /**
     * Set once per service instance from nanoTime, so each instance writes to a differently named
     * file.
     */
    String label = "demomall_" + System.nanoTime();
    private NotificationManager updateNotificationManager = null;
    private int version;
    private NotificationCompat.Builder builder;
    int downloadCount = 0;
    int currentSize = 0;
    long totalSize = 0;
    int updateTotalSize = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Appurl and version are fields, so a start with no intent or no extras reuses the values from
     * an earlier start. When Appurl is still null, nothing is downloaded and startId itself is
     * returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                Appurl = mbundle.getString("Appurl");
                version = mbundle.getInt("Version");
            }
        }
        if (Appurl != null) {
            Log.i("Appurl:", Appurl);
            // The system root is used only when external storage is not mounted and is removable;
            // in every other case the external storage directory is used.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.isExternalStorageRemovable()) {
                updateDir = new File(Environment.getRootDirectory(), savePath);
            } else {
                updateDir = new File(Environment.getExternalStorageDirectory(),
                        savePath);
            }
            if (updateDir != null) {
                // The label and version are joined with no separator, so label "demomall_123" with
                // version 2 gives "demomall_1232.apk".
                updateFile = new File(updateDir.getPath(), label + version + ".apk");

            }
            updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(
                    this.getBaseContext()).setSmallIcon(R.mipmap.logo)
                    .setContentTitle("开始下载")
                    .setContentText("0%");
            builder.setAutoCancel(true);
            updateNotificationManager.notify(0, builder.build());
            // Errors while creating the directory or file are only printed, and the download is
            // still attempted at that path.
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("储存路径：", updateFile.toString());
            // Renaming from the server's file name and resuming a partial download are both turned
            // on for update downloads.
            down(Appurl, label, updateFile.toString(), startId, true, true, builder, updateNotificationManager);

            // The start mode from Service.onStartCommand is returned in place of startId.
            startId = super.onStartCommand(intent, flags, startId);
        }

        return startId;
    }

    public static void GetVersionData(Context mcontext, boolean auto) {

    }

    /**
     * Stays 0 until a lookup succeeds; if the package lookup fails, the value from an earlier call
     * is kept.
     */
    public static int localVersion;

    /**
     * @param context
     * @param auto 为true，表示来自后台自动检查更新
     */
    public static void CheckVersionUpdata(Context context, boolean auto) {
        String url = "http://downloads.example/download/android/app.apk";
        String gxmsg = "\n1.新增xxxxxxxxxx\n\n2.新增xxxxxxxxxx\n\n3.新增xxxxxxxxxx";
        int version = 2;

        try {
            localVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("当前版本：", localVersion + "");
        // With target version 2, an installed versionCode of 1 shows the dialog, while 2 or higher
        // shows the toast only when auto is false.
        if (localVersion < version) {
            Updata_Dialog(context, gxmsg, version, url);
        } else if (!auto) {
            Toast.makeText(context, "您已经下载了最新版本", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The context is cast to Activity, so the caller must pass an Activity. The screen width and
     * height are only logged. The custom layout is set after show() because AlertDialog builds its
     * own content when it is first shown, which would otherwise replace the layout.
     */
    private static void Updata_Dialog(final Context mcontext, String msg, final int Version, final String url) {
        final AlertDialog dialog;
        Activity activity = (Activity) mcontext;
        WindowManager manager = activity.getWindowManager();
        Display display = manager.getDefaultDisplay(); // 为获取屏幕宽、高
        int width = display.getWidth(); // 屏幕宽（像素，如：480px）
        int height = display.getHeight(); // 屏幕高（像素，如：800px）
        Log.i("width", "" + width);
        Log.i("height", "" + height);

        dialog = new AlertDialog.Builder(mcontext).create();

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_custom);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_new_version = (TextView) window.findViewById(R.id.tv_new_version);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        Button nextBtn = window.findViewById(R.id.next_btn);
        Button nowBtn = window.findViewById(R.id.now_btn);
        tv_title.setText("升级提示");
        tv_new_version.setText("发现新版本：" + Version);
        tv_message.setText(msg);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrint.linH("下次再说");
                dialog.dismiss();
            }
        });
        nowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrint.linH("立刻更新");
                // The extra keys "Appurl" and "Version" must match the keys onStartCommand reads
                // back from the bundle.
                Intent intent = new Intent(mcontext, Service_Updata_Version.class);
                Bundle bundle = new Bundle();
                bundle.putString("Appurl", url);
                bundle.putInt("Version", Version);
                intent.putExtras(bundle);
                mcontext.startService(intent);
                dialog.dismiss();
            }
        });
    }
}
