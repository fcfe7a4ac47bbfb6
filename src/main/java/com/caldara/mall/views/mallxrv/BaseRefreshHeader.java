/*
 * Contract for pull-to-refresh headers: four state codes numbered 0 to 3, plus callbacks for drag
 * offset, release check and completion.
 */
package com.caldara.mall.views.mallxrv;

public interface BaseRefreshHeader {

     int STATE_NORMAL            = 0;

     int STATE_RELEASE_TO_REFRESH= 1;

     int STATE_REFRESHING        = 2;

     int STATE_DONE              = 3;

    /**
     * 下拉刷新时调用
     * @param delat 滑动偏移量
     */
    void onMove(float delat);

    /**
     *是否应该到了待刷新的状态
     */
    boolean releaseAction();

    /**
     * 刷新完成，恢复初始状态
     */
    void refreshComplete();

}
