/*
 * Compound view that inflates view_not_login into itself and exposes only the login button's click
 * listener, leaving the action to the caller. It has only the AttributeSet constructor, so it is
 * created from XML or with an explicit attribute set.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldara.mall.R;

/**
 * 我的页未登录时的提示: 一句提示和一个登录按钮
 */
public class View_NotLogin extends LinearLayout {
    private Button btn_login;

    public View_NotLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_not_login, this, true);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    public void setBtn_loginOnClick(OnClickListener listener) {
        btn_login.setOnClickListener(listener);
    }
}
