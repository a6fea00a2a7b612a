/*
 * Runs LinearLayoutManager's layout pass inside a try, so an IndexOutOfBoundsException from it is
 * printed rather than thrown; both constructors pass straight to the superclass.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表页使用的 LinearLayoutManager。
 * 数据在两次通知之间被改动时 RecyclerView 会在布局中抛出 IndexOutOfBoundsException
 * （Inconsistency detected），这里吞掉这一次布局的异常，下一次通知后列表会重新布局。
 */
public class DHBLinearLayoutManager extends LinearLayoutManager {

    public DHBLinearLayoutManager(Context context) {
        super(context);
    }

    public DHBLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
