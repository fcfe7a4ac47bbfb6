package com.caldara.mall._my.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城应用推荐
 */

@ContentView(R.layout.activity_mall_recommend)
public class Activity_MallRecommend extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    /**
     * Declared as a title bar view, but it is used here only as a click target for the
     * recommendation.
     */
    @ViewInject(R.id.wwzx)
    View_TitleBar_Img wwzx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    /**
     * wwzx is the only id bound here, so the default branch is never reached through this binding.
     */
    @Event({R.id.wwzx})
    private void theOnclick(View view) {

        switch (view.getId()) {
            case R.id.wwzx:
                GotoWWZX_AppMark();
                break;
            default:
                break;
        }

    }

    private void GotoWWZX_AppMark() {
        try {
            //在应用市场中打开推荐应用的详情页
            Uri uri = Uri.parse("market://details?id="
                    + "com.example.newsapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK opens the store in its own task rather than on top of this screen's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // 没有安装市场
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The web page gets the same package name as a query parameter. This second
            // startActivity runs outside the try block.
            Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.newsapp");
            intent.setData(content_url);
            startActivity(intent);

        }
    }

    private void init() {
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

    @Override
    public void onBackPressed() {
        finish();
    }
}
