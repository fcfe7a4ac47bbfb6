/*
 * Extends ScrollView with two optional callbacks: every scroll change is forwarded to an
 * OnScrollChangeListener, and reaching the bottom notifies an OnScrollBottomListener. Both are
 * checked in onScrollChanged after the framework's own handling, and either may be null. The
 * bottom callback is gated by _calCount, which persists between scrolls.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView的滚动监听类，可监听滚动变化及滚动到底部
 */

public class MallScrollView extends ScrollView
{
    /**
     * Null until set; a second call replaces the previous listener.
     */
    private OnScrollChangeListener scrollViewListener = null;

    /**
     * 构造方法
     * 
     * @param context
     */
    public MallScrollView(Context context)
    {
        super(context);
    }

    public MallScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MallScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听方法
     * 
     * @param scrollViewListener
     */
    public void setScrollViewListener(OnScrollChangeListener scrollViewListener)
    {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * 接口
     * 
     */
    public interface OnScrollChangeListener
    {
        void onScrollChanged(MallScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * 滚动回调
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null)
        {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);

        }

        // Needs one child. The bottom test requires exact equality: with view height 800 and
        // scrollY 1200, a child 2000 high is at the bottom.
        View view = getChildAt(0);
        int sum = this.getHeight() + this.getScrollY();
        if (sum == view.getHeight())
        {
            // The counter goes to 1, then back to 0 on the next bottom hit, and scrolling away
            // never resets it, so the listener fires on the first, third and fifth bottom hits and
            // is skipped on the second and fourth.
            _calCount++;
            if (_calCount == 1)
            {
                if (scrollBottomListener != null)
                {
                    scrollBottomListener.srollToBottom();
                }
            }
            else
            {
                _calCount = 0;
            }

        }
    }

    /**
     * 计数防两次回调
     */
    private int _calCount = 0;

    /**
     * 滚动到底部的监听
     */
    private OnScrollBottomListener scrollBottomListener;

    /**
     * 接口，滚动到底部的接口
     */
    public interface OnScrollBottomListener
    {
        /**
         * reach to the bottom
         */
        void srollToBottom();
    }

    /**
     * 添加底部回调方法
     * 
     * @param l
     *            new listener class
     */
    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener l)
    {
        scrollBottomListener = l;
    }

    /**
     * 注销底部监听
     */
    public void unRegisterOnScrollViewScrollToBottom()
    {
        scrollBottomListener = null;
    }

}
