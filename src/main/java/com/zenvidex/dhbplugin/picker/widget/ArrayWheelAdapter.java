/*
 * Wraps a possibly null list for WheelView: the count is 0 for a null list, an out-of-range index
 * gives null, and a null element shows as an empty string. The length passed in is only stored and
 * returned.
 */
package com.zenvidex.dhbplugin.picker.widget;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器，每项显示其 toString()。
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;
    private final int maximumLength;

    /**
     * @param items  各项
     * @param length 最长一项的字数
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.maximumLength = length;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }

    public int getMaximumLength() {
        return maximumLength;
    }
}
