/*
 * ListView for DragLayout's second page. Every touch event first goes through
 * View_CustScrollView.keepScrollFromParent, which stops the parent from intercepting while the
 * list can still scroll the way the finger moves. downY carries the press position from one event
 * to the next.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在DragLayout第二页里的ListView: 自己能滚动时不让父控件拦截, 滚到顶再下拉时交给父控件翻回上一页.
 */
public class View_CustListView extends ListView {
    private float downY;

    public View_CustListView(Context context) {
        super(context);
    }

    public View_CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View_CustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        downY = View_CustScrollView.keepScrollFromParent(this, ev, downY);
        return super.dispatchTouchEvent(ev);
    }
}
