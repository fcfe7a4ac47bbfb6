/*
 * Launch screen that registers the crash manager, starts xUtils with debug off and sets share
 * platform keys, then forwards to the next screen and finishes itself. If SHOWNUM exists in shared
 * preferences, the counter is incremented and Activity_Boot_Second opens; otherwise the guide in
 * Activity_Boot_First opens.
 */
package com.caldara.mall._boot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldara.mall.MallConstant;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

/**
 * 启动页面
 */
public class Activity_Boot extends BaseAppCompatActivity {

    private Context  context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPgy();
        context = this;
        x.Ext.init(getApplication());
        x.Ext.setDebug(false);//开关控制
        //友盟
        Configuration_Umeng();
        //显示次数
        if(SpUtil.getSP().contains(MallConstant.SHOWNUM)){
            int num = SpUtil.getInt(MallConstant.SHOWNUM,0);
            SpUtil.setInt(MallConstant.SHOWNUM,num + 1);
            startActivity(new Intent(context, Activity_Boot_Second.class));
        }else{
            startActivity(new Intent(context, Activity_Boot_First.class));
        }
        // Finishing removes the launch screen from the back stack, so Back from the next screen
        // doesn't return here.
        finish();
    }

    private void Configuration_Umeng() {
        LogPrint.xf("----Configuration_Umeng----");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    // 注册崩溃管理器
    public void initPgy() {
        PgyCrashManager.register(getApplicationContext());
    }
}
