/*
 * Holds two full-height pages stacked vertically and switches between them by scrolling itself
 * between 0 and one height. onInterceptTouchEvent takes over a vertical drag toward the other page
 * once it passes touch slop. onTouchEvent then follows the finger and, on release, snaps to a page
 * through the Scroller, which computeScroll animates. The listener hears of each move from page
 * one to page two. The inner View_Cust views only let a drag through when they cannot scroll any
 * further.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器(商品详情): 第一页内容到底后继续上拉翻到第二页, 第二页内容在顶部时下拉翻回.
 * 子控件依次为第一页和第二页, 各占满整个容器.
 */
public class DragLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downY is where the gesture began and drives the slop and direction test; lastY is the
     * previous finger position, used for incremental scrolling.
     */
    private float downY, lastY;
    private boolean isDragging;
    /* 0 第一页, 1 第二页 */
    private int currentPage = 0;
    private ShowNextPageNotifier nextPageListener;

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the container's own specs, and the container takes the spec
        // sizes as they are, so it needs an exact or bounded height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i·height to (i+1)·height, so with a height of 1600 the second page
            // lies at 1600–3200 and scrollY 1600 shows it. Scrolling is clamped to one height, so
            // only the first two children can be reached.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Re-applied after every layout, so a size change keeps the current page in view.
        scrollTo(0, currentPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture, so interception is decided afresh each time.
                downY = lastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && getChildCount() > 1) {
                    // 第一页只能上拉(dy<0), 第二页只能下拉(dy>0); 页内的滚动控件(View_CustScrollView等)
                    // 还能滚时不让这里拦截, 滚到头才放开
                    boolean towardOtherPage = currentPage == 0 ? dy < 0 : dy > 0;
                    if (towardOtherPage) {
                        isDragging = true;
                        // Moving lastY to the point of interception makes the first scroll step
                        // start here rather than jump by the slop distance.
                        lastY = ev.getY();
                    }
                }
                break;
        }
        // Once this returns true the rest of the gesture comes to onTouchEvent, and the child
        // receives a cancel.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event keeps the following events coming when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises scrollY, and the result is clamped to 0..height.
                // From scrollY 0, a 50 px upward move gives 50.
                int target = (int) (getScrollY() - (ev.getY() - lastY));
                scrollTo(0, Math.max(0, Math.min(height, target)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // With a height of 1600 on page one: released at scrollY 500, moved is 500 > 400
                // and page two opens; released at 300, it snaps back.
                int moved = getScrollY() - currentPage * height;
                if (Math.abs(moved) > height / 4) {
                    showPage(currentPage == 0 ? 1 : 0);
                } else {
                    showPage(currentPage);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void showPage(int page) {
        boolean toNext = page == 1 && currentPage == 0;
        currentPage = page;
        // Animates over 300 ms from the current offset to page·height, and computeScroll applies
        // each step.
        scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 300);
        invalidate();
        // Fires as the animation to page two starts, not when it ends, and only when coming from
        // page one; snapping back onto page two does not fire again.
        if (toNext && nextPageListener != null) {
            nextPageListener.onDragNext();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps asking for frames until the Scroller reports that it is finished.
            postInvalidate();
        }
    }
}
