/*
 * Result screen shown after a password change. The ensure button, bound through xUtils @Event,
 * opens the login screen, while the title bar's left button and the back key both finish this
 * screen.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_changepsw_result)
public class Activity_Changepsw_Result extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @ViewInject(R.id.ensure)
    Button ensureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {
                ;
            }

            @Override
            public void ibtn_right() {
                ;
            }
        });
    }

    @Event(R.id.ensure)
    private void btnClick(View v) {
        Intent intent = new Intent(this, Activity_Login.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
