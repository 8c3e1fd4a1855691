package com.dordaren.base.view;

/**
 * Both callbacks take this package's WheelView, as in OnWheelChangedListener.
 */
public interface OnWheelScrollListener {

    /**
     * 当滚动开始调用
     * 
     * @param wheel
     *            滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动结束时调用
     * 
     * @param wheel
     *            滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
