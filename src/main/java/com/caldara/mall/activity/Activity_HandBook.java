/*
 * Static handbook screen inflated by xUtils @ContentView. The title bar's left button goes back,
 * and its other buttons do nothing.
 */
package com.caldara.mall.activity;

import android.os.Bundle;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hand_book)
public class Activity_HandBook extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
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
     * Finishes directly, so the back key and the title bar's left button behave the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
