package conm.pop.listviewrefreshandload.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pullview.PullableListView;

/**
 * 下拉刷新, 上拉加载的容器. 布局里放内容控件(通常是PullableListView), 或者依次放头部容器, 内容, 底部容器;
 * 头部和底部的图标和文字由这里添加.
 * 拉过一定距离松手后回调OnRefreshListener, 调用方完成后用refreshFinish/loadmoreFinish收起.
 */
public class PullToRefreshLayout extends ViewGroup {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /** loadmoreFinish: 全部加载完毕 */
    public static final int NO_MORE = 2;

    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
    /* 手指移动距离与控件移动距离之比 */
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    /* 下拉为正, 上拉为负 */
    private float offsetY = 0;
    private float lastY;
    private boolean pulling;
    private float refreshDist;
    private float loadmoreDist;

    private ViewGroup headView, footView;
    private LinearLayout headBar, footBar;
    private ImageView headImage, footImage;
    private TextView headText, footText;
    private View pullableView;
    private ValueAnimator backAnimator;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshDist = loadmoreDist = 60 * density;
        headBar = makeBar(context);
        headImage = (ImageView) headBar.getChildAt(0);
        headText = (TextView) headBar.getChildAt(1);
        footBar = makeBar(context);
        footImage = (ImageView) footBar.getChildAt(0);
        footText = (TextView) footBar.getChildAt(1);
    }

    private LinearLayout makeBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(new ImageView(context));
        bar.addView(new TextView(context));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 3 && getChildAt(0) instanceof ViewGroup && getChildAt(2) instanceof ViewGroup) {
            // 布局里给了头部, 内容, 底部三个子控件
            headView = (ViewGroup) getChildAt(0);
            pullableView = getChildAt(1);
            footView = (ViewGroup) getChildAt(2);
        } else {
            pullableView = getChildAt(0);
            headView = new FrameLayout(getContext());
            footView = new FrameLayout(getContext());
            addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
            addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist));
        }
        headView.addView(headBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footView.addView(footBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeState(INIT);
    }

    /**
     * 刷新完成: 0 成功, 1 失败. 之后头部收起.
     */
    public void refreshFinish(int refreshResult) {
        headText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        changeState(DONE);
        hide();
    }

    /**
     * 加载完成: 0 成功, 1 失败, 2 已全部加载. 之后底部收起.
     */
    public void loadmoreFinish(int refreshResult) {
        footText.setText(refreshResult == SUCCEED ? "加载成功" : refreshResult == NO_MORE ? "没有更多了" : "加载失败");
        changeState(DONE);
        hide();
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headText.setText("下拉刷新");
                footText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footText.setText("释放立即加载");
                break;
            case LOADING:
                footText.setText("正在加载...");
                break;
        }
    }

    private boolean canPullDown() {
        return pullableView instanceof PullableListView ? ((PullableListView) pullableView).canPullDown()
                : pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return pullableView instanceof PullableListView ? ((PullableListView) pullableView).canPullUp()
                : pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                if (backAnimator != null && state != REFRESHING && state != LOADING && state != DONE) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                if (offsetY > 0 || (offsetY == 0 && dy > 0 && canPullDown())) {
                    offsetY = Math.max(0, offsetY + dy);
                    pulling = true;
                    changeState(offsetY > refreshDist ? RELEASE_TO_REFRESH : INIT);
                } else if (offsetY < 0 || (offsetY == 0 && dy < 0 && canPullUp())) {
                    offsetY = Math.min(0, offsetY + dy);
                    pulling = true;
                    changeState(-offsetY > loadmoreDist ? RELEASE_TO_LOAD : INIT);
                }
                if (pulling) {
                    showFrame();
                    requestLayout();
                    if (offsetY != 0) {
                        // 拉动时不让列表再响应这次移动和点击
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    animateTo(refreshDist);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    animateTo(-loadmoreDist);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT && offsetY != 0) {
                    animateTo(0);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 按拉动的距离显示对应的一帧(loadingStyle1)
     */
    private void showFrame() {
        int percent = (int) (Math.abs(offsetY) * 100 / refreshDist);
        int frame = AnimUtils.load(getContext(), Math.min(percent, 100), 10);
        (offsetY > 0 ? headImage : footImage).setImageResource(frame);
    }

    private void hide() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0);
            }
        }, 300);
    }

    private void animateTo(float target) {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        backAnimator = ValueAnimator.ofFloat(offsetY, target).setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (Float) animation.getAnimatedValue();
                if (offsetY == 0 && state == DONE) {
                    changeState(INIT);
                }
                requestLayout();
            }
        });
        backAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        if (pullableView != null) {
            pullableView.measure(width, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
        if (headView != null) {
            headView.measure(width, MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY));
            footView.measure(width, MeasureSpec.makeMeasureSpec((int) loadmoreDist, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) offsetY;
        int height = b - t;
        if (headView != null) {
            headView.layout(0, offset - headView.getMeasuredHeight(), r - l, offset);
            footView.layout(0, offset + height, r - l, offset + height + footView.getMeasuredHeight());
        }
        if (pullableView != null) {
            pullableView.layout(0, offset, r - l, offset + height);
        }
    }
}
