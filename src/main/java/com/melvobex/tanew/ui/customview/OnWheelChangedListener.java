package com.melvobex.tanew.ui.customview;

/**
 * 滚轮改变监听体
 */
public interface OnWheelChangedListener {
    /**
     * 当前项改变时回调
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
