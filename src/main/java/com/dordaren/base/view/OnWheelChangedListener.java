package com.dordaren.base.view;

/**
 * Takes this package's WheelView, not the view2 WheelView.
 */
public interface OnWheelChangedListener {

    /**
     * 当滚轮移动的时候
     * 
     * @param wheel
     *            滚轮视图
     * @param oldValue
     *            老值
     * @param newValue
     *            新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
