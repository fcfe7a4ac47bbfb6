/*
 * Callbacks for taps on a title bar's left and right buttons.
 */
package com.caldara.mall.views;

//抽象标题栏按钮的点击接口
public interface TitleBarClickListener {
    void tv_left();
    void tv_right();
}
