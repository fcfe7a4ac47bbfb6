package com.caldara.mall.views.gbaview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 首页下拉刷新头部的图标: 下拉时按进度显示一帧, 可释放和刷新中播放各自的帧动画.
 */
public class BGAFWRefreshView extends ImageView {
    private int mChangeToReleaseRefreshAnimResId;
    private int mRefreshingAnimResId;

    public BGAFWRefreshView(Context context) {
        super(context);
    }

    public BGAFWRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeToReleaseRefreshAnimResId(int resId) {
        mChangeToReleaseRefreshAnimResId = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        mRefreshingAnimResId = resId;
    }

    public void setPullDownImageResource(int resId) {
        if (resId != 0) {
            stopAnim();
            setImageResource(resId);
        }
    }

    public void changeToIdle() {
        stopAnim();
    }

    public void changeToPullDown() {
        stopAnim();
    }

    public void changeToReleaseRefresh() {
        playAnim(mChangeToReleaseRefreshAnimResId);
    }

    public void changeToRefreshing() {
        playAnim(mRefreshingAnimResId);
    }

    public void onEndRefreshing() {
        stopAnim();
    }

    private void playAnim(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void stopAnim() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
