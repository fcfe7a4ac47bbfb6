/*
 * Lets the user choose phone or email for password recovery. Tapping either row starts
 * Activity_Verification with a one-entry Bundle, and its key (Phone or EMS) and exact value tell
 * that screen which panel to show. The title bar's left action goes through onBackPressed, which
 * simply finishes this screen.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.View_Edt_TwoImv;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码输入序选择
 *
 *
 */
@ContentView(R.layout.activity_selet_verification)
public class Activity_Selet_Verification extends BaseAppCompatActivity {


    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.select_phone)
    View_Edt_TwoImv selectPhone;
    @ViewInject(R.id.select_Ems)
    View_Edt_TwoImv selectEms;

    /**
     * Holds the Intent from the last tap. Each click builds a new one.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Selet_Verification.this.onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                // The right icon only writes a log line.
                LogPrint.linH("转回主页");
            }
        });
    }

    @Event({(R.id.select_phone), (R.id.select_Ems)})
    private void SelectEventClick(View v) {

        switch (v.getId()) {
            case R.id.select_phone:
                LogPrint.linH("选择手机");
                intent = new Intent(this, Activity_Verification.class);
                Bundle bundle = new Bundle();
                // Only the Phone key is set, so the target reads EMS as null. The value must match
                // the exact title string Activity_Verification compares against.
                bundle.putString("Phone", "手机验证");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.select_Ems:
                LogPrint.linH("选择邮箱");
                intent = new Intent(this, Activity_Verification.class);
                Bundle bundle1 = new Bundle();
                // The mirror of the phone branch: only EMS is set, with the exact string the
                // target screen tests for.
                bundle1.putString("EMS", "邮箱验证");
                intent.putExtras(bundle1);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Finishes directly without calling super, closing only this screen.
        this.finish();
    }

}
