/*
 * Runs the settings screen. xUtils injects the layout and views, onCreate wires the title bar, and
 * onResume shows or hides logout by the current login state. One click handler routes each row to
 * its screen, sending account security to the login screen when there is no session. Logout clears
 * the stored session, raises MallConstant.USERBASEINFORUPDATA_B and closes the screen.
 */
package com.caldara.mall._my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._my.trade_record.Activity_TradeRecord;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置: feedback, account security, trade records, about, recommend, and logout.
 */
@ContentView(R.layout.activity_settings)
public class Activity_Settings extends BaseAppCompatActivity {
    /**
     * Filled by xUtils from the ContentView layout before onCreate's body runs, so both views can
     * be used there.
     */
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.btn_logout)
    Button btn_logout;
    /**
     * The activity itself, kept so the anonymous listener and the click handler can pass it as the
     * start context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Only the left title action does anything here: it closes this screen. The right text and
        // image button are left empty.
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
            }

            @Override
            public void ibtn_right() {
            }
        });
    }

    /**
     * The check runs on every resume, not once in onCreate, so coming back from login, or from a
     * password change that logs out, updates the button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logout is offered only to a logged-in user.
        btn_logout.setVisibility(MallApplication.loginState() ? View.VISIBLE : View.GONE);
    }

    /**
     * xUtils binds this private method to all six ids, so a new row needs its id added both here
     * and as a case below.
     */
    @Event({R.id.my_feedback, R.id.my_account_security, R.id.my_trade_record, R.id.my_about,
            R.id.my_recommend, R.id.btn_logout})
    private void EventClickListener(View view) {
        switch (view.getId()) {
            case R.id.my_feedback:
                ToActivityUtil.toNextActivity(mContext, Activity_Feedback.class);
                break;
            case R.id.my_account_security:
                // Changing the password or phone needs the session key.
                if (MallApplication.loginState()) {
                    ToActivityUtil.toNextActivity(mContext, Activity_Account_Security.class);
                } else {
                    ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
                }
                break;
            case R.id.my_trade_record:
                // Unlike account security, trade records open without a login check.
                ToActivityUtil.toNextActivity(mContext, Activity_TradeRecord.class);
                break;
            case R.id.my_about:
                ToActivityUtil.toNextActivity(mContext, Activity_About_Mall.class);
                break;
            case R.id.my_recommend:
                ToActivityUtil.toNextActivity(mContext, Activity_MallRecommend.class);
                break;
            case R.id.btn_logout:
                // The same two steps follow a successful password change in Activity_change_pwd:
                // clear the session, then set USERBASEINFORUPDATA_B.
                MallConstant.exitClean();
                MallConstant.USERBASEINFORUPDATA_B = true;
                ToastUtils.showShort("已退出登录");
                finish();
                break;
        }
    }
}
