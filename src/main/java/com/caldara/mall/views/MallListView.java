/*
 * ListView that measures with an AT_MOST height of the largest size a MeasureSpec can hold. It
 * therefore reports the height of all its rows, and the enclosing list or scroller does the
 * scrolling instead of this one.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在列表项里的ListView: 按全部内容撑开高度, 不自己滚动 (如足迹、交易记录的每日分组).
 */
public class MallListView extends ListView {

    public MallListView(Context context) {
        super(context);
    }

    public MallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 leaves the top two bits free for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
