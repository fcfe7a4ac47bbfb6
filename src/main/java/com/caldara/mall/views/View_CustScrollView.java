/*
 * ScrollView for DragLayout's first page that runs every touch through keepScrollFromParent before
 * normal handling. The same static helper serves View_CustListView and View_CustWebView, and each
 * of them keeps its own downY between calls.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * DragLayout第一页的ScrollView: 自己能滚动时不让父控件拦截, 滚到底再上拉时交给父控件翻到下一页.
 */
public class View_CustScrollView extends ScrollView {
    private float downY;

    public View_CustScrollView(Context context) {
        super(context);
    }

    public View_CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View_CustScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        downY = keepScrollFromParent(this, ev, downY);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按下时禁止父控件拦截; 移动方向上已滚到头时放开. 返回按下的位置.
     */
    static float keepScrollFromParent(View view, MotionEvent ev, float downY) {
        // A detached view has no parent to ask, so the saved position passes through unchanged.
        if (view.getParent() == null) {
            return downY;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every press blocks interception by all ancestors, including DragLayout, until it
                // is released below or the gesture ends.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return ev.getY();
            case MotionEvent.ACTION_MOVE:
                // 手指上移是要看下面的内容(方向1), 下移是看上面的(方向-1)
                int direction = ev.getY() < downY ? 1 : -1;
                // Direction compares against the press point, not the last move: pressed at y 500
                // and now at 450 gives 1. If the view is already at the bottom, interception is
                // allowed again and DragLayout can take the drag toward page two. The block is not
                // re-applied later in the same gesture.
                if (!view.canScrollVertically(direction)) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return downY;
            default:
                return downY;
        }
    }
}
