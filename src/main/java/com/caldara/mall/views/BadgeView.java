/*
 * Draws a counter over another view's top-right corner. The constructor styles it and leaves it
 * hidden, setBadgeCount sets the text and visibility, and setTargetView attaches it above a
 * target. When the target's parent is not a FrameLayout, the target is wrapped in a new
 * FrameLayout that takes its slot, and remapSiblingRules points RelativeLayout siblings at the
 * wrapper.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 角标: 贴在目标控件的右上角显示数量, 数量为0时隐藏.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // With an 8dp corner radius and a 16dp minimum size, a one-digit badge comes out round;
        // longer text widens it into a pill.
        int pad = dip2px(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dip2px(16));
        setMinHeight(dip2px(16));
        setBackground(8, Color.RED);
        // Right|top gravity only works inside a FrameLayout, which is why setTargetView always
        // places the badge in one.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(lp);
        // Stays hidden until setBadgeCount gets a positive count.
        setVisibility(View.GONE);
    }

    /**
     * 圆角背景, 半径以dp计
     */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip2px(dipRadius));
        bg.setColor(badgeColor);
        setBackground(bg);
    }

    public void setBadgeCount(int count) {
        // Counts over 99 are capped in the text, and zero or negative counts hide the badge: 0
        // gives GONE, 150 shows "99+".
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 把目标控件放进一个FrameLayout(占用它原来的位置和布局参数), 角标叠在它上面
     */
    public void setTargetView(View target) {
        // Detaching first lets a second call move the badge to another target; passing null only
        // removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout parent can hold the badge directly. It then sits in that parent's
        // top-right corner, not necessarily the target's.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The wrapper reuses the target's index and layout params, so it takes exactly the slot
        // and size rules the target had.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // 容器使用新的id, 兄弟控件相对目标的规则改为指向容器, 目标保留自己的id
        int containerId = View.generateViewId();
        container.setId(containerId);
        // Runs while neither the target nor the wrapper is in the parent, so only the remaining
        // siblings are rewritten.
        remapSiblingRules(parent, target.getId(), containerId);
        parent.addView(container, index, targetParams);
        // The target fills the wrapper, and the badge, added last, draws above it.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /**
     * Every rule whose anchor equals oldId is re-pointed to newId; the array index is the rule
     * verb. For example, a sibling laid out BELOW the target now lies below the wrapper. Nothing
     * changes when the target has no id or the parent is not a RelativeLayout, since only then can
     * rules refer to it.
     */
    private static void remapSiblingRules(ViewGroup parent, int oldId, int newId) {
        if (oldId == View.NO_ID || !(parent instanceof RelativeLayout)) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup.LayoutParams p = parent.getChildAt(i).getLayoutParams();
            if (!(p instanceof RelativeLayout.LayoutParams)) {
                continue;
            }
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) p;
            int[] rules = rp.getRules();
            for (int verb = 0; verb < rules.length; verb++) {
                if (rules[verb] == oldId) {
                    rp.addRule(verb, newId);
                }
            }
        }
    }

    private int dip2px(float dip) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, plus 0.5, truncated to 8.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
