package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView或列表项里的GridView: 按全部内容撑开高度, 不自己滚动.
 */
public class MallGridView extends GridView {

    public MallGridView(Context context) {
        super(context);
    }

    public MallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
