/*
 * Supplies the geometry for horizontal dividers. getDividerBound returns the drawable's rectangle,
 * or a zero-height line for paint and colour dividers, shifted by the child's translation so the
 * divider moves with animated items. setItemOffsets reserves the divider's size below each item,
 * or above it in a reversed layout, unless the divider sits inside the item. Instances come only
 * from the nested Builder, which checks its parameters first.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider under each item (above it in a reversed layout), as wide as the list inside its
 * padding.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    /**
     * The size is taken in this order: the paint's stroke width, then the explicit size, then the
     * drawable's intrinsic height, else 0. Example: a drawable 1 px high with no size set gives 1.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null && drawableProvider.dividerDrawable(position, parent) != null) {
            return drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        }
        return 0;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // The translation is added so the divider follows an item while it is animated.
        int transitionX = (int) ViewCompat.getTranslationX(child);
        int transitionY = (int) ViewCompat.getTranslationY(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.left = parent.getPaddingLeft() + transitionX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() + transitionX;

        int size = getDividerSize(position, parent);
        boolean reverseLayout = isReverseLayout(parent);
        if (dividerType == DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.bottom = child.getTop() - params.topMargin + transitionY;
                bounds.top = bounds.bottom - size;
            } else {
                // Example: child bottom 200, bottom margin 10 and size 2 give a rectangle from 210
                // to 212.
                bounds.top = child.getBottom() + params.bottomMargin + transitionY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // a line is drawn on its centre
            int middle = size / 2;
            if (reverseLayout) {
                bounds.top = child.getTop() - params.topMargin - middle + transitionY;
            } else {
                // Example: child bottom 200, margin 10 and stroke 4 give middle 2 and a line at y
                // 212, so the stroke covers 210 to 214, which is the reserved room.
                bounds.top = child.getBottom() + params.bottomMargin + middle + transitionY;
            }
            // A zero-height rectangle makes onDraw's line run straight across.
            bounds.bottom = bounds.top;
        }
        // Moves the divider back by its size onto the item's own edge. Example, not reversed, with
        // zero margin: a top of 210 becomes 208, over the item's last 2 px.
        if (positionInsideItem) {
            if (reverseLayout) {
                bounds.top += size;
                bounds.bottom += size;
            } else {
                bounds.top -= size;
                bounds.bottom -= size;
            }
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (positionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else if (isReverseLayout(parent)) {
            outRect.set(0, getDividerSize(position, parent), 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Parameters are checked before construction; mixing a paint with a colour or size throws
         * IllegalArgumentException.
         */
        public HorizontalDividerItemDecoration build() {
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
