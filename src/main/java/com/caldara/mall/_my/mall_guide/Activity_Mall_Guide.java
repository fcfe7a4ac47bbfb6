/*
 * Shows the mall guide screen from its layout with a title bar whose left button goes back, while
 * the right text and right image buttons do nothing.
 */
package com.caldara.mall._my.mall_guide;

import android.os.Bundle;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mall_guide)
public class Activity_Mall_Guide extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        // Only tv_left has behaviour; it routes through onBackPressed so the title bar back and
        // the hardware back act the same.
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, so the screen closes here whatever the base
        // class does on back.
        finish();
    }
}
