package com.cyrenex.arealibrary;

/**
 * Paired callbacks: started when scrolling begins, finished once it stops.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * invoke the listener when you begin scroll the wheelView.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * invoke the listener when you stop scroll the wheelView.
     */
    void onScrollingFinished(WheelView wheel);

}
