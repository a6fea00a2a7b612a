/*
 * Lays out grid pages with GridLayoutManager but catches any IndexOutOfBoundsException thrown
 * during a layout pass.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 宫格页使用的 GridLayoutManager，和 DHBLinearLayoutManager 一样吞掉数据不一致时布局抛出的
 * IndexOutOfBoundsException。
 */
public class DHBGridLayoutManager extends GridLayoutManager {

    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
