/*
 * Records where a touch starts and where it lifts, and on lift tells the parent whether it may
 * intercept: a downward swipe of more than 50 px releases the gesture to the parent, and a
 * horizontal move keeps it here. Every event still goes through the normal ViewPager dispatch.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caldara.mall.utils.LogPrint;

public class ChildViewPager extends ViewPager {
    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            // Vertical movement is tested first, so down at (100,200) and up at (40,230) has only
            // 30 px of vertical travel and counts as a left swipe (x1 - x2 = 60); an upward swipe
            // only logs.
            if (y1 - y2 > 50) {
                LogPrint.xf("向上滑");
            } else if (y2 - y1 > 50) {
                LogPrint.xf("向下滑");
                this.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (x1 - x2 > 1) {
                LogPrint.xf("向左滑");
                this.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (x2 - x1 > 1) {
                LogPrint.xf("向右滑");
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
