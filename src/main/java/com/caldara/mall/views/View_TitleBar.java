/*
 * Inflates a title bar with a left button, a title and a right button into this LinearLayout, and
 * routes both button clicks to one TitleBarClickListener. Each click handler reads the listener
 * when the click arrives, so the listener may be set or replaced after inflation; until then
 * clicks do nothing. Both constructors run the same init, and the setters depend on the views it
 * looks up.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_TitleBar extends LinearLayout {
    private TitleBarClickListener titleBarClickListener;
    private Button btn_left, btn_right;
    private TextView tv_title;


    /**
     * No single-argument constructor exists, so creating the bar in code requires passing an
     * AttributeSet, which may be null.
     */
    public View_TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public View_TitleBar(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null)
                    titleBarClickListener.tv_left();
            }
        });
        btn_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null)
                    titleBarClickListener.tv_right();
            }
        });

    }

    public void setTv_title(String str) {
        this.tv_title.setText(str);
    }

    public void setBtn_leftText(String str) {
        this.btn_left.setText(str);
    }

    public void setBtn_rightText(String str) {
        this.btn_right.setText(str);
    }

    /**
     * Trims surrounding whitespace, so a right label of " Save " is returned as "Save".
     */
    public String getBtn_rightText() {
        return btn_right.getText().toString().trim();
    }

    public void setTitleBarClickListener(
            TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }


    public interface TitleBarClickListener {
        void tv_left();

        void tv_right();
    }

}
