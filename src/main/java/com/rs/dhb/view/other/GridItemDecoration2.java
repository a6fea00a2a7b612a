/*
 * Splits space between each cell's left and right so every gap, including both outer edges, equals
 * space. It also puts space above the first row and under every row; a non-grid layout counts as
 * one column.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid with the given space around and between all its items.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // One column gives left = space and right = space.
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spanCount;
        outRect.left = space - column * space / spanCount;
        // With space 12 and 3 columns, left/right is 12/4, 8/8 and 4/12. Every gap adds up to 12,
        // and each cell gives up 16.
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top gap; the rows below rely on the bottom gap of the row
        // above.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
