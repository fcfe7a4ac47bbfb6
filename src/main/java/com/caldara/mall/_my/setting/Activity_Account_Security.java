/*
 * Account security menu. The change-password and change-phone bars both open Activity_Get_Version
 * for SMS verification. Each passes either MallConstant.PWD or MallConstant.PHONE under the
 * MallConstant.ACCOUNT extra, and that value tells the verification screen which change flow to
 * open afterwards. onCreate adds this activity to MallConstant's temporary view list before wiring
 * the title bar.
 */
package com.caldara.mall._my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.View_MyFunctionBar;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_security)
public class Activity_Account_Security extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @ViewInject(R.id.my_change_pwd)
    View_MyFunctionBar my_change_pwd;
    @ViewInject(R.id.my_change_phone)
    View_MyFunctionBar my_change_phone;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MallConstant.addTempView(this);
        mContext = this;
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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
    }

    @Event({R.id.my_change_pwd, R.id.my_change_phone})
    private void EventClickListener(View view) {
        switch (view.getId()) {
            case R.id.my_change_pwd:
                // Each inner array is a key/value extra. Activity_Get_Version reads ACCOUNT with
                // getStringExtra. It treats PWD as the password flow, and any other value, here
                // PHONE, as the phone flow.
                ToActivityUtil.toNextActivity(mContext, Activity_Get_Version.class, new String[][]{{MallConstant.ACCOUNT, MallConstant.PWD}});
                break;
            case R.id.my_change_phone:
                ToActivityUtil.toNextActivity(mContext, Activity_Get_Version.class, new String[][]{{MallConstant.ACCOUNT, MallConstant.PHONE}});
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly. This activity is not removed from the temporary view
        // list here.
        finish();
    }

}
