/*
 * GridView that reports the full height of all its rows, so an enclosing scroller does the
 * scrolling. After the normal measure pass, it measures every adapter view and sums the tallest
 * cell of each row plus the spacing between rows. If there is no adapter or no column count yet,
 * GridView's own height stands.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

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
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // it can carry. AT_MOST with that size lets the grid ask for all its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // GridView算高度时每行都按第一格的高度; 这里按每行最高的一格算, 多行文字的格子也能完整显示
        ListAdapter adapter = getAdapter();
        int columns = getNumColumns();
        if (adapter == null || columns <= 0) {
            return;
        }
        // Each cell gets exactly the column width GridView has just worked out, and an unbounded
        // height limited only by its own layout params.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY);
        int height = getListPaddingTop() + getListPaddingBottom();
        // Steps one row at a time: 7 items in 3 columns give rows starting at 0, 3 and 6, and the
        // last row holds one cell.
        for (int first = 0; first < adapter.getCount(); first += columns) {
            int rowHeight = 0;
            for (int i = first; i < Math.min(first + columns, adapter.getCount()); i++) {
                // A new view is built for every item on every measure pass, since no convertView
                // is passed, so the cost grows with the item count.
                View cell = adapter.getView(i, null, this);
                int cellHeight = cell.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : cell.getLayoutParams().height;
                cell.measure(cellWidthSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, cellHeight));
                rowHeight = Math.max(rowHeight, cell.getMeasuredHeight());
            }
            // Spacing is added only between rows, so n rows add n−1 spacings.
            height += rowHeight + (first > 0 ? getVerticalSpacing() : 0);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
