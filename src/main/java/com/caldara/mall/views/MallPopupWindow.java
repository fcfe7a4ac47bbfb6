/*
 * Wraps a given view in a popup that sizes to its content and takes focus; the transparent
 * ColorDrawable gives the window a non-null background, which with focus lets outside touches and
 * the back key dismiss it.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MallPopupWindow extends PopupWindow
{

    public MallPopupWindow(Context context, View mMenuView)
    {
        super(context);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 点击空白区域收起
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
