/*
 * ListView with a pinned group header drawn over its top edge. The header is built in code: an
 * optional checkbox, a time text taking the spare width, and a right-aligned amount. It is not a
 * child of the list, so it is measured, laid out and drawn by hand on every pass. Nothing is drawn
 * until the first updateTitle call; after that it is drawn on every frame.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 顶部悬停分组标题的列表: 标题显示时间, 金额和(编辑时的)勾选框, 由updateTitle更新.
 */
public class TitledListView extends ListView {
    /**
     * Because the header is never added as a child, touches never reach it, and its checkbox is
     * display only.
     */
    private final LinearLayout mTitle;
    private final TextView tv_time;
    private final TextView tv_amount;
    private final CheckBox cb_title;
    private boolean isTitleShown = false;

    public TitledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp converted by density and truncated; the vertical padding is half of that.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mTitle = new LinearLayout(context);
        mTitle.setOrientation(LinearLayout.HORIZONTAL);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setPadding(pad, pad / 2, pad, pad / 2);
        mTitle.setBackgroundColor(0xFFF2F2F2);
        cb_title = new CheckBox(context);
        cb_title.setVisibility(View.GONE);
        tv_time = new TextView(context);
        tv_amount = new TextView(context);
        tv_amount.setGravity(Gravity.RIGHT);
        mTitle.addView(cb_title);
        // Width 0 with weight 1 lets the time take whatever space the checkbox and amount leave.
        mTitle.addView(tv_time, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTitle.addView(tv_amount);
        mTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 悬停标题里的勾选框是否显示(编辑状态)
     */
    public void setVisibilityCheckBox(int visibility) {
        cb_title.setVisibility(visibility);
        // Re-measures the header so the time text gains or loses the checkbox's width.
        requestLayout();
    }

    public void updateTitle(String time, String amount, boolean isCheck) {
        tv_time.setText(time);
        tv_amount.setText(amount);
        cb_title.setChecked(isCheck);
        // isTitleShown is never reset in this class, so once shown the header stays visible.
        isTitleShown = true;
        // requestLayout re-measures the header for the new text, and invalidate repaints it.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header's width matches the list exactly, and its height is whatever its content
        // needs.
        mTitle.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measured again at the final width before being placed at the list's top-left, since
        // layout can follow a size change.
        mTitle.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so it covers the top of them.
        super.dispatchDraw(canvas);
        if (isTitleShown) {
            drawChild(canvas, mTitle, getDrawingTime());
        }
    }
}
