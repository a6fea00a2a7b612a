/*
 * Reads the theme's list divider once. getItemOffsets reserves room under every item, plus room on
 * its right in a grid of more than one span, and onDraw paints the divider into that room. The
 * span count comes from a GridLayoutManager; any other layout manager counts as one column and
 * gets no vertical lines.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of the theme's list divider right of and under every item (of a grid or a list).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The drawable may be null when the theme has none; both methods then do nothing.
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Each line is at least 1 px, even for a drawable that reports no intrinsic size.
        int height = Math.max(divider.getIntrinsicHeight(), 1);
        int width = Math.max(divider.getIntrinsicWidth(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The horizontal line runs on past the right margin by the vertical line's width, so
            // the corner where the two lines meet is covered.
            int right = child.getRight() + params.rightMargin + width;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
            if (spanCount(parent) > 1) {
                int x = child.getRight() + params.rightMargin;
                divider.setBounds(x, child.getTop() - params.topMargin, x + width, child.getBottom() + params.bottomMargin);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Matches onDraw: right-hand room is reserved only when a vertical line is drawn there.
        int right = spanCount(parent) > 1 ? Math.max(divider.getIntrinsicWidth(), 1) : 0;
        outRect.set(0, 0, right, Math.max(divider.getIntrinsicHeight(), 1));
    }
}
