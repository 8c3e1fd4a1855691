package com.dordaren.base.view;

/**
 * Takes com.dordaren.base.view2.WheelView, unlike the other wheel listeners.
 */
public interface OnWheelClickedListener {

    /**
     * 当点击一项的时候
     * 
     * @param wheel
     *            轮视图
     * @param itemIndex
     *            项目的索引被点击
     */
    void onItemClicked(com.dordaren.base.view2.WheelView wheel, int itemIndex);
}
