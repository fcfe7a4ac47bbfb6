package com.caldara.mall.views.vertical_viewpager.InfiniteIndicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.Page;

import java.util.ArrayList;

/**
 * 资讯头条轮播: 在InfiniteIndicator上加一行标题(左下), 可监听翻页, 可清空全部页面.
 */
public class MallInfiniteIndicatorLayout extends InfiniteIndicator {
    private final TextView tv_title;

    public MallInfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public MallInfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv_title.setPadding(pad, pad, pad * 8, pad);
        addView(tv_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    /**
     * 翻页监听, position为轮播中的位置(无限轮播时需对页数取余)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                ((ViewPager) getChildAt(i)).addOnPageChangeListener(listener);
            }
        }
    }

    /**
     * 去掉这些页面(即当前显示的全部页面)
     */
    public void removeAllPage(ArrayList<Page> pages) {
        addPages(new ArrayList<Page>());
        tv_title.setText("");
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
