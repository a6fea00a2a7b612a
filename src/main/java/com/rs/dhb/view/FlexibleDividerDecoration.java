/*
 * Base for RecyclerView dividers. The Builder collects providers that return a paint, colour,
 * drawable or size for each adapter position, and the constructor picks one divider type from
 * them. For each attached child except the adapter's last item, getItemOffsets asks the subclass
 * for the room and onDraw asks it for the rectangle. onDraw then draws a drawable into that
 * rectangle, or draws a line between its top-left and bottom-right corners. A subclass supplies
 * the geometry and a builder that calls checkBuilderParams before construction, as
 * HorizontalDividerItemDecoration does.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the items of a RecyclerView: a drawable (the theme's list divider unless
 * given), a line drawn with a paint, or a line of a colour and a size. The subclass decides where
 * the divider of an item goes (getDividerBound) and the room it takes (setItemOffsets). No divider
 * follows the last item.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Fixed by the constructor. Only the providers that belong to the chosen type are set.
     */
    protected DividerType dividerType = DividerType.DRAWABLE;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected boolean positionInsideItem;
    /**
     * A single paint is reused for every COLOR line, and its colour and width are reset for each
     * item.
     */
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        // Priority order: a paint provider beats a colour, and a colour beats a drawable. The
        // other providers stay null, so subclasses can tell the type from which provider is set.
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            sizeProvider = builder.sizeProvider;
        } else {
            dividerType = DividerType.DRAWABLE;
            drawableProvider = builder.drawableProvider;
            if (drawableProvider == null) {
                // The theme divider is read once, and the provider hands the same drawable to
                // every position. It may be null; onDraw skips a null drawable.
                TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                final Drawable divider = a.getDrawable(0);
                a.recycle();
                drawableProvider = (position, parent) -> divider;
            }
            // The size is optional for drawables. When it is null, the horizontal subclass falls
            // back to the drawable's intrinsic height.
            sizeProvider = builder.sizeProvider;
        }
        positionInsideItem = builder.positionInsideItem;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Only attached children are visited, so dividers are drawn for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips children with no adapter position, such as items being removed, and the last
            // item. Example: with 10 items, positions 0 to 8 get a divider.
            if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            switch (dividerType) {
                case DRAWABLE:
                    Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                    if (drawable != null) {
                        drawable.setBounds(bounds);
                        drawable.draw(c);
                    }
                    break;
                case PAINT:
                    // The bounds are used as the line's two ends, so a subclass returns a
                    // rectangle of zero height for a straight horizontal line.
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
                            paintProvider.dividerPaint(position, parent));
                    break;
                case COLOR:
                    paint.setColor(colorProvider.dividerColor(position, parent));
                    // The size becomes the stroke width, and the stroke is centred on the line.
                    paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // No room is reserved for the last item or for unbound views, to match onDraw skipping
        // them.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    /**
     * Only a LinearLayoutManager, which includes GridLayoutManager, can report a reversed layout;
     * any other manager counts as not reversed.
     */
    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Where the divider of the item at position is drawn.
     */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    /**
     * The room the divider of the item at position takes.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * T is the concrete builder type, so chained setters return the subclass builder through an
     * unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected Context context;
        protected Resources resources;
        private PaintProvider paintProvider;
        private ColorProvider colorProvider;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        private boolean positionInsideItem;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public T paintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        /**
         * The same colour is used for every position.
         */
        public T color(@ColorInt final int color) {
            colorProvider = (position, parent) -> color;
            return (T) this;
        }

        public T drawable(final Drawable drawable) {
            drawableProvider = (position, parent) -> drawable;
            return (T) this;
        }

        public T size(final int size) {
            sizeProvider = (position, parent) -> size;
            return (T) this;
        }

        /**
         * The dimension resource is turned into pixels once, here.
         */
        public T sizeResId(@DimenRes int sizeId) {
            return size(resources.getDimensionPixelSize(sizeId));
        }

        /**
         * When inside is true, the divider is drawn over the item's own edge and no offset is
         * reserved.
         */
        public T positionInsideItem(boolean inside) {
            positionInsideItem = inside;
            return (T) this;
        }

        /**
         * A paint carries its own width and colour, so it takes neither a colour nor a size.
         */
        protected void checkBuilderParams() {
            if (paintProvider != null && (colorProvider != null || sizeProvider != null)) {
                throw new IllegalArgumentException("Use paint only, without color or size");
            }
            // A colour given without a size draws 2 px lines.
            if (colorProvider != null && sizeProvider == null) {
                sizeProvider = (position, parent) -> 2;
            }
        }
    }
}
