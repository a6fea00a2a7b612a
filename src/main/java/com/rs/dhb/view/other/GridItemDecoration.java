/*
 * Gives each grid cell a share of the left and right gap, so all columns keep equal widths: the
 * gaps between columns are exactly space, and the outer edges get 0. A gap is also added under
 * every cell. Any other layout manager just gets a bottom gap.
 */
package com.rs.dhb.view.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (5dp) between the items of a grid, none at its outer edges; in a list, a gap under
 * each item.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(Context context) {
        // 5dp rounded to the nearest pixel; for example, density 2.75 gives 13.75 + 0.5, which
        // truncates to 14.
        space = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, space);
            return;
        }
        int spanCount = ((GridLayoutManager) lm).getSpanCount();
        // Treats each item as taking one span.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        // With space 15 and 3 columns: column 0 gets 0/10, column 1 gets 5/5, and column 2 gets
        // 10/0. Every cell gives up 10 px, and each inner gap is 15.
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
