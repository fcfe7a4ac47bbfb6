/*
 * Installment screen whose title bar's left button closes it and whose right text opens the order
 * detail screen. The image button on the right does nothing.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_installment)
public class Activity_Installment extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
                // A fresh intent is built on every tap. This screen stays on the back stack
                // beneath the order detail screen.
                intent = new Intent();
                intent.setClass(Activity_Installment.this, Activity_Order_Detail.class);
                startActivity(intent);
            }

            @Override
            public void ibtn_right() {
                ;
            }
        });
    }
}
