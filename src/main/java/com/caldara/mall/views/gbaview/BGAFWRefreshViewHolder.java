/*
 * Supplies the pull-to-refresh header for the refresh layout: it inflates a layout holding a
 * BGAFWRefreshView, passes the configured animation resources to that view, and forwards each
 * state change from the layout to it. While the user drags, handleScale swaps the header image for
 * a frame chosen from the drag scale. An optional listener hears when a pull starts and when the
 * header returns to idle. Both animation setters must be called before the layout first asks for
 * the header view.
 */
package com.caldara.mall.views.gbaview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caldara.mall.R;
import com.caldara.mall.views.mallxrv.AnimUtils;

public class BGAFWRefreshViewHolder extends BGARefreshViewHolder {
    /**
     * Null until getRefreshHeaderView has built the header, so the state callbacks below rely on
     * that call having happened first.
     */
    private BGAFWRefreshView mFWRefreshView;
    private int mPullDownImageResId = -1;
    private int mChangeToReleaseRefreshAnimResId = -1;
    private int mRefreshingAnimResId = -1;

    Context mContext;

    public BGAFWRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mContext = context;
    }

    public void setPullDownImageResource(@DrawableRes int resId) {
        mPullDownImageResId = resId;
    }

    public void setChangeToReleaseRefreshAnimResId(@DrawableRes int resId) {
        mChangeToReleaseRefreshAnimResId = resId;
    }

    public void setRefreshingAnimResId(@DrawableRes int resId) {

        mRefreshingAnimResId = resId;
    }

    @Override
    public View getRefreshHeaderView() {
        Log.d("kenhe", "getRefreshHeaderView");
        // The header is built once and cached, so later calls return the same view and animation
        // ids set afterwards are never passed on.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.view_refresh_header_fw, null);
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);
            if (mRefreshViewBackgroundColorRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            // Both branches use setBackgroundResource, so when a drawable is also configured it
            // replaces the colour set just above.
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }

            mFWRefreshView = (BGAFWRefreshView) mRefreshHeaderView.findViewById(R.id.fwView);

            if (mChangeToReleaseRefreshAnimResId == -1) {
                throw new RuntimeException("请调用" + BGAMeiTuanRefreshViewHolder.class.getSimpleName() + "的setChangeToReleaseRefreshAnimResId方法设置进入释放刷新状态时的动画资源");
            }
            mFWRefreshView.setChangeToReleaseRefreshAnimResId(mChangeToReleaseRefreshAnimResId);

            if (mRefreshingAnimResId == -1) {
                throw new RuntimeException("请调用" + BGAMeiTuanRefreshViewHolder.class.getSimpleName() + "的setRefreshingAnimResId方法设置正在刷新时的动画资源");
            }
            mFWRefreshView.setRefreshingAnimResId(mRefreshingAnimResId);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {

        if (onPullDownListenter != null && moveYDistance > 0) {
            onPullDownListenter.pullDown();
        }
        // The scale becomes a percentage and every two points advance one frame: a scale of 0.5
        // gives 50 and frame index 25, clamped to the last frame when the list is shorter.
        int cP = (int) (scale * 100);
        int load = AnimUtils.loadMipmap(mContext, cP, 2);
        mFWRefreshView.setPullDownImageResource(load);
    }

    @Override
    public void changeToIdle() {
        if (onPullDownListenter != null) {
            onPullDownListenter.pullDownRestore();
        }
        mFWRefreshView.changeToIdle();
    }

    @Override
    public void changeToPullDown() {
        mFWRefreshView.changeToPullDown();
    }

    @Override
    public void changeToReleaseRefresh() {
        mFWRefreshView.changeToReleaseRefresh();
    }

    @Override
    public void changeToRefreshing() {
        mFWRefreshView.changeToRefreshing();
    }

    @Override
    public void onEndRefreshing() {
        mFWRefreshView.onEndRefreshing();
    }


    public interface OnPullDownListenter {
        void pullDown();

        void pullDownRestore();
    }

    public OnPullDownListenter onPullDownListenter;

    public void setOnPullDownListenter(OnPullDownListenter onPullDownListenter) {
        this.onPullDownListenter = onPullDownListenter;
    }
}
