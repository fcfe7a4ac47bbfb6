package pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新和上拉加载的ListView, 放在PullToRefreshLayout里. 两个方向可分别关闭.
 */
public class PullableListView extends ListView {
    private boolean isDown = true;
    private boolean isUp = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 是否允许下拉刷新 */
    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

    /** 是否允许上拉加载 */
    public void setIsUp(boolean isUp) {
        this.isUp = isUp;
    }

    /**
     * 允许下拉且列表已在顶部
     */
    public boolean canPullDown() {
        return isDown && !canScrollVertically(-1);
    }

    /**
     * 允许上拉且列表已到底部
     */
    public boolean canPullUp() {
        return isUp && !canScrollVertically(1);
    }
}
