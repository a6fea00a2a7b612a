package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 1px lines between the cells of a grid of spanCount columns (right of every cell but the last
 * column, under every cell).
 */
public class HomeBrandGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public HomeBrandGridItemDecoration(int spanCount) {
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : 1, 1);
    }
}
