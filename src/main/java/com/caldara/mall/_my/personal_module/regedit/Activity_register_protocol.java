/*
 * Shows the registration protocol page. After the base activity inflates the layout and injects
 * the views, onCreate calls initView, which sends the title bar's left action to back navigation
 * and loads UrlAddress.REGISTERPROTOCOL into the web view.
 */
package com.caldara.mall._my.personal_module.regedit;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_protocol)
public class Activity_register_protocol extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @ViewInject(R.id.wb_protocol)
    private WebView wb_protocol;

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

            }

            @Override
            public void ibtn_right() {

            }
        });
        wb_protocol.getSettings();
        // A default WebViewClient makes links tapped in the protocol page load inside this WebView
        // instead of being handed to an external browser.
        wb_protocol.setWebViewClient(new WebViewClient());
        wb_protocol.loadUrl(UrlAddress.REGISTERPROTOCOL);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen outright rather than stepping back through pages visited inside
        // the WebView.
        finish();
    }
}
