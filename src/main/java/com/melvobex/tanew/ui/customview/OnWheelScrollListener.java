package com.melvobex.tanew.ui.customview;

/**
 * 滚轮滚动监听体
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调
     * 
     * @param wheel
     *            the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *            the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
