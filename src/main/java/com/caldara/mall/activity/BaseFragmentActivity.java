package com.caldara.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UMengStatistics;

import de.greenrobot.event.EventBus;

import org.xutils.x;

/**
 * 所有Activity_Main子Fragment的父类，其处理运行时权限的方法也在此类中<br/>
 * <b>Base</b>所有Activity_Main子Fragment的父类，再无其他意义<br/>
 * {@link ContextCompat#checkSelfPermission(Context, String) ContextCompat.checkSelfPermission(Context,
 * String="Manifest.permission.?")}<br/>
 * {@link ActivityCompat#requestPermissions(Activity, String[], int)
 * android.support.v4.app.ActivityCompat.requestPermissions(Activity, permissions[], requestCode)}
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * These hold only the latest request's callbacks. A second request before the result replaces
     * them.
     */
    private Runnable grant;
    private Runnable denied;
    private int pendingRequestCode;

    @Override protected void onResume() {
        super.onResume();
        new UMengStatistics().UseInonResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 非论程序在什么状态下，onCreate()都是执行的第一个方法
        super.onCreate(savedInstanceState);
        x.view().inject(this);// xUtils3
        // There is no isRegistered guard here, unlike BaseAppCompatActivity, so a second register
        // for the same instance throws.
        EventBus.getDefault().register(this);// EventBus
    }

    // EventBus 当其他Activity启动当前Activity时，通过EventBus的post方式传递一个携带数据的意图，捕获而得（如下所示方法）<br/>
    // 必须要由"XxxActivity extends BaseFragmentActivity"继承
    public void onEventMainThread(Intent intent) {// 在主线程唤起该方法
    }

    @Override protected void onPause() {
        super.onPause();
        new UMengStatistics().UseInonPause(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // This pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);// EventBus 当不是当前Activity时卸载该类对EventBus的使用权，有点像GC销毁的懵逼感觉...
    }

    /**
     * 请求运行时权限<br/>
     * Google让俺们自己补充内容 O(∩_∩)O~
     *
     * @param activity
     *         不用介绍，都知道吧？
     * @param permission
     *         需检查的权限，形式为"Manifest.permission.?"
     * @param permissionS
     *         权限列表，形式为 -> new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest
     *         .permission.*, Manifest.permission...}，数组内容就是String类型的Manifest.permission.?
     * @param requestCode
     *         标记该权限请求的Code
     * @param ifGrant
     *         自定义已授权动作，你懂的，不用多说
     * @param ifDenied
     *         自定义被拒绝授权动作，除了提示用户就再无她事
     */
    public void requestPermissions(Activity activity, String permission, String[] permissionS, int requestCode, Runnable ifGrant, Runnable ifDenied) {
        // ifGrant is stored before ifDenied is checked, so a null ifDenied still throws after
        // grant was replaced.
        if (ifGrant == null) {
            throw new IllegalArgumentException("grantRunnable == null");
        } else {
            grant = ifGrant;
        }
        if (ifDenied == null) {
            throw new IllegalArgumentException("deniedRunnable == null");
        } else {
            denied = ifDenied;
            pendingRequestCode = requestCode;
        }
        // Below API 23, permissions are granted at install, so grant runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the single permission is checked, but the whole permissionS array is requested.
            // The outcome arrives in onRequestPermissionsResult.
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {// 判断是否被非授权
                ActivityCompat.requestPermissions(activity, permissionS, requestCode);// API23之后，原始方式
            } else {
                grant.run();
            }
        } else {
            grant.run();
        }
    }

    /**
     * Callback for the result from requesting permissions. This method is invoked for every call on {@link
     * #requestPermissions(String[], int)}.
     *
     * @param requestCode
     *         The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions
     *         The requested permissions. Never null.
     * @param grantResults
     *         The grant results for the corresponding permissions which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED} or
     *         {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     *
     * @see #requestPermissions(String[], int)
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the latest request's code reaches the stored callbacks. Other codes get no callback.
        if (requestCode == pendingRequestCode && grant != null && denied != null) {
            // Only the first result decides. An empty array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                grant.run();
            } else {
                denied.run();
            }
        }
    }

    /**
     * 打开进度条
     *
     * @param dismissdoth
     *         进度条消失后需要做的事
     */
    public void showProgressBar(DialogProgressBar.DismissDoSth dismissdoth) {
        DialogProgressBar.newInstance().show(this, true);
        DialogProgressBar.newInstance().dialogDismiss(dismissdoth);
    }

    public void showProgressBar() {
        DialogProgressBar.newInstance().show(this, true);
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressBar() {
        DialogProgressBar.newInstance().dismiss();
    }

    /**
     * The progress bar is closed before login state is cleared and the re-login dialog shown.
     */
    public void loginError301() {
        dismissProgressBar();
        ToastUtils.showShort("登录失效，请重新登录");
        MallConstant.exitClean();
        MallConstant.ReLoginTipsDiaog(this).create().show();
    }
}
