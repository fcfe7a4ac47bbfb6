/*
 * Static after-sale screen whose layout is inflated by xUtils through @ContentView. The title
 * bar's left button goes back, and its right text and image do nothing.
 */
package com.caldara.mall.activity;

import android.os.Bundle;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_after_sale)
public class Activity_After_Sale extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                ;
            }

            @Override
            public void ibtn_right() {
                ;
            }
        });

    }

    /**
     * Overridden to finish directly, so the system back key and the title bar's left button both
     * close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
