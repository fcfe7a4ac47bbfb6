package com.caldara.mall.views.vertical_viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的ViewPager(首页头条): 自动每隔3秒翻到下一条. 列表末尾是第一条的重复,
 * 翻到它之后无动画跳回第0页, 看起来是循环滚动.
 */
public class VerticalViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private boolean autoScroll = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll || getAdapter() == null || getAdapter().getCount() < 2) {
                return;
            }
            setCurrentItem(getCurrentItem() + 1, true);
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 横向的滑动换算成竖向: 页面反向平移一个宽度, 再按高度竖直移动
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                if (state == SCROLL_STATE_IDLE && count > 1 && getCurrentItem() == count - 1) {
                    setCurrentItem(0, false);
                }
            }
        });
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
