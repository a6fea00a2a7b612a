package com.zenvidex.dhbplugin.picker.widget;

/**
 * 滚轮当前项改变的监听。
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    发生改变的滚轮
     * @param oldValue 原来的当前项下标
     * @param newValue 新的当前项下标
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
