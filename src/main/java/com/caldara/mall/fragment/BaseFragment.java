/*
 * Base for the app's support-library fragments. It inflates the view from the subclass's xUtils
 * @ContentView and injects annotated fields. It registers the fragment on the default EventBus
 * when the view is created and unregisters it in onDestroy. It turns both user-visible-hint and
 * hide/show changes into onVisible/onHide calls. onAttach stores the host in mActivity, which the
 * progress-dialog, login-expired and overlay helpers build on. Permission requests store a grant
 * and a deny Runnable in fields that the result callback later runs.
 */
package com.caldara.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.kutils.ToDoSth;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    /**
     * Host set in onAttach; it is null before attach, and every view-building helper below needs
     * it.
     */
    protected Activity mActivity;

   /**
    * Mirrors the last change reported by either setUserVisibleHint or onHiddenChanged.
    */
   protected boolean isVisible;

    /**
     * Set once this onCreateView has run and injected, so onViewCreated can skip a second
     * injection.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        // onCreateView runs again whenever the view is rebuilt, and EventBus throws if one
        // subscriber registers twice, so registration is checked first.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered){
            EventBus.getDefault().register(this);
        }

        // Inflates the layout named by the subclass's @ContentView and fills its @ViewInject
        // fields and @Event handlers.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays subscribed between onDestroyView and onDestroy, so events can still
        // arrive while no view exists.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if(registered){
            EventBus.getDefault().unregister(this);
        }
    }


   /*
   EventBus 回调，用来更新UI；注册了EventBus后必须存在，子类按需重写
   */
    public void onEventMainThread(Intent i){
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached only when a subclass overrides onCreateView without calling this one; the view
        // it returned is injected here instead.
        if(!injected){
            x.view().inject(this,getView());
        }
    }

    protected Activity getHoldingActivity(){
        return  mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.mActivity = (FragmentActivity)context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just handed to super, so this branches on
        // isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onHide();
        }
    }
    protected void onVisible(){ }

    protected void onHide(){ }


    //当使用FragmentManager切换Fragment时，被隐藏的Fragment会走这里
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onHide();
        }
    }

//  申请权限
//  grantRunnable | 授权之后操作;
//  deniedRunnable | 拒绝授权之后操作
    private Runnable grant;
    /**
     * grant and denied are shared by all requests, so a later call replaces both before an earlier
     * result comes back.
     */
    private Runnable denied;
    public void requestPermissions(Activity activity,String permissionstring,

        String[] permissons,
        int mRequestCode,
        Runnable grantRunnable,
        Runnable deniedRunnable){
        // A null callback throws IllegalArgumentException; grant is stored before denied is
        // checked.
        if(grantRunnable==null){
            throw new IllegalArgumentException("grantRunnable == null");
        }
        grant =grantRunnable;
        if(deniedRunnable==null){
            throw new IllegalArgumentException("deniedRunnable == null");
        }
        denied=deniedRunnable;
        // Below Android 6.0 permissions are granted at install time, so grant runs at once.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            grant.run();
        }else {
            // Only permissionstring is checked, but the whole permissons array is requested; if
            // that one is already granted, grant runs without asking for the rest.
            if(ContextCompat.checkSelfPermission(activity,permissionstring)!=

                PackageManager.PERMISSION_GRANTED){
                // The fragment's own requestPermissions sends the answer to
                // onRequestPermissionsResult below.
                requestPermissions(permissons,mRequestCode);
            }else {
                grant.run();
            }
        }

    }
//申请权限 回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,

        int[] grantResults) {
        // Only request code 1 runs the stored callbacks, so callers must pass 1 as mRequestCode.
        // Only the first grant result decides, and an empty array, as on a cancelled request, runs
        // denied.
        switch (requestCode){
            case 1:
                if(grantResults.length>0&&grantResults[0]== PackageManager.

                    PERMISSION_GRANTED){
                    grant.run();
                }else {
                    denied.run();
                }
                break;
        }
    }


    //显示dialog_progressbar 加载框
    public void showProgressBar(DialogProgressBar.DismissDoSth dismiss){
        if(mActivity!=null){
            DialogProgressBar.newInstance().show(mActivity,true);
        }

        // The dismiss callback is handed over even when no activity is attached and nothing was
        // shown.
        DialogProgressBar.newInstance().dialogDismiss(dismiss);

    }
    //显示dialog_progressbar 加载框
    public void showProgressBar(){
        if(mActivity!=null){
            DialogProgressBar.newInstance().show(mActivity,true);
        }
    }

    // 关闭dialog_progressbar 加载框
    public void dismissProgressBar(){
        DialogProgressBar.newInstance().dismiss();
    }


    //登录失效  tost
    public void loginError301(){
        // Order: hide any loading dialog, toast, clear stored user info through exitClean, then
        // show the re-login dialog on mActivity.
        dismissProgressBar();
        ToastUtils.showShort("登录失效，请重新登录");
        MallConstant.exitClean();//清除个人信息
         MallConstant.ReLoginTipsDiaog(mActivity).create().show();
    }

    /**********************************************************************************/


        //可以直接写入包含  联网失败的 操作
    public void noNetworkShowViewStyle1(final RelativeLayout rl, final ToDoSth toDoSth){
        // The overlay is a vertical column, the no-network image above a reload button, centred in
        // rl.
        final LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.mipmap.state_no_network);

        final ImageButton ibtn = new ImageButton(mActivity);
        ibtn.setImageResource(R.mipmap.state_reload_bt);
        ibtn.setBackgroundResource(R.color.transparent);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.removeView(linearLayout);
              if(toDoSth!=null){
                  toDoSth.doIt();
              }
            }
        });


        linearLayout.addView(imageView);
        linearLayout.addView(ibtn);


        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(linearLayout,rlp);
    }



/***********-------------------------------------------------------------------------*/
    public void noNetworkShowViewStyle2(RelativeLayout rl){
        final TextView tv = new TextView(mActivity);
        // Tagging the bar with its own parent lets remove(rl) find it again.
        tv.setTag(rl);
        tv.setText("无法连接到网络");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mActivity.getResources().getColor(R.color.yellow_h3));
        tv.setBackgroundResource(R.color.yellow_h2);

        // Height is 35dp converted to pixels for this screen, and width fills rl.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(mActivity,35));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addView(tv,rlp);



    }
    //移除以 rl 为 tag 的提示条
    public void remove(RelativeLayout rl){
        // findViewWithTag returns only the first match, so if the bar was added twice, each call
        // removes one.
        View v = rl.findViewWithTag(rl);
        if(v!=null){
            rl.removeView(v);
        }
    }




    /**********************************************************************************/
    public void timeOutShowView(final RelativeLayout rl, final ToDoSth toDoSth){
        // Builds the same image-and-reload overlay as noNetworkShowViewStyle1, removed in the same
        // way when reload is tapped.
        final LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.mipmap.state_no_network);

        final ImageButton ibtn = new ImageButton(mActivity);
        ibtn.setImageResource(R.mipmap.state_reload_bt);
        ibtn.setBackgroundResource(R.color.transparent);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.removeView(linearLayout);
                if(toDoSth!=null){
                    toDoSth.doIt();
                }
            }
        });


        linearLayout.addView(imageView);
        linearLayout.addView(ibtn);


        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(linearLayout,rlp);
    }

}
