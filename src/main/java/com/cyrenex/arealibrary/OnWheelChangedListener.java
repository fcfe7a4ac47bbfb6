package com.cyrenex.arealibrary;

/**
 * Implemented by callers that react when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * 滑动item的监听
     * @param oldValue the old value of current item 
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel,int oldValue, int newValue);

}
