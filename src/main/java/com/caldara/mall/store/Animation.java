/*
 * Static helpers that use the NineOldAndroids library to move, fade, set pivots on and scale a
 * single View. The pivot setters read the view's current width and height, so they only give a
 * real point after layout, and that point is what setZoom scales around.
 */
package com.caldara.mall.store;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class Animation {

    /**
     * 设置动画时间
     */
    public static void setDuration(View v, long duration) {
        // Only sets the duration on the view's property animator and queues no property change, so
        // it applies to later animations started through animate(v).
        ViewPropertyAnimator.animate(v).setDuration(duration);
    }

    /**
     * 竖直移动的动画
     */
    public static void setVertical(View v, final long duration, float position) {
        // y() animates to an absolute vertical position inside the parent, not by an offset.
        ViewPropertyAnimator.animate(v).setDuration(duration).y(position);
    }

    public static void setAlpha(View v, final long duration, float alpha) {
        ViewPropertyAnimator.animate(v).setDuration(duration).alpha(alpha);

    }

    public static void setPivotCenter(View v) {
        ViewHelper.setPivotX(v, v.getWidth() / 2.0f);
        ViewHelper.setPivotY(v, v.getHeight() / 2.0f);
    }

    public static void setPivotBottomCenter(View v) {
        ViewHelper.setPivotX(v, v.getWidth() / 2.0f);
        ViewHelper.setPivotY(v, v.getHeight());
    }

    public static void setZoom(View v, float multi, final long duration) {
        // The three values are keyframes spread evenly over the duration. With duration 400 and
        // multi 1.5, the scale grows from 1 to 1.5 by about 200 ms and holds there until 400 ms. X
        // and Y run as separate animators with the same timing, so they stay in step.
        ObjectAnimator.ofFloat(v, "scaleX", 1, multi, multi).setDuration(
                duration).start();
        ObjectAnimator.ofFloat(v, "scaleY", 1, multi, multi).setDuration(
                duration).start();
    }

}
