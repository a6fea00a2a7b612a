/*
 * Every adapter item is built as a child on each rebuild, and the whole scroll state is one pixel
 * offset along the strip. Item i sits i*slot from the start, so an offset of position*slot puts
 * that item at the centre. Touches go through a GestureDetector that moves the offset on a drag,
 * starts an OverScroller fling, or scrolls a tapped slot to the centre. computeScroll copies the
 * scroller position into the offset, snaps to the nearest slot once both the scroller and the
 * finger have stopped, and then updateSelection turns the offset into selectedPosition. onLayout
 * places every child from the offset; the slot is the first child's size along the strip.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.OverScroller;

/**
 * A scrolling strip of the adapter's items (vertical or horizontal), dragged and flung by touch;
 * when it stops, the item nearest the centre slides into the centre and becomes the selected one
 * (selectionChanged, then the listener). Items away from the centre are drawn with the unselected
 * alpha. With scroll cycle on, scrolling past one end goes on from the other.
 */
public class TosGallery extends TosAdapterView<Adapter> {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /**
     * Layout params of the items: the size along the strip is the item's slot.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int orientation = HORIZONTAL;
    private int gravity = Gravity.CENTER;
    private boolean slotInCenter = true;
    private boolean scrollCycle;
    private float unselectedAlpha = 0.5f;
    /** distance scrolled along the strip, in pixels */
    private int offset;
    /** position whose offset is set at the next layout, once the items are measured */
    private int pendingPosition = INVALID_POSITION;
    /** true while a finger holds the strip */
    private boolean touching;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Any data change rebuilds all the children and keeps the selection clamped into the new
     * range.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap, so the finger takes over at the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distance is the previous point minus the current one, so a finger
                // moving left gives a positive distance, raises the offset and brings later items
                // to the centre.
                scrollByDistance((int) (orientation == VERTICAL ? distanceY : distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negated for the same reason: a leftward fling, with negative velocityX, scrolls
                // toward higher offsets. The scroller's x carries the offset, and its y is unused.
                int velocity = (int) -(orientation == VERTICAL ? velocityY : velocityX);
                scroller.fling(offset, 0, velocity, 0, minOffset(), maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float pos = orientation == VERTICAL ? e.getY() : e.getX();
                // Example: with the centre at 200, a tap at 280, a slot of 80 and an offset of
                // 160, delta is 80 and the target is nearestOffset(240) = 240, the next item.
                int delta = (int) (pos - getCenterOfGallery());
                smoothScrollTo(nearestOffset(offset + delta));
                return true;
            }
        });
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setSlotInCenter(boolean slotInCenter) {
        this.slotInCenter = slotInCenter;
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        applyAlpha();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering stops the previous adapter from triggering rebuilds of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        selectedPosition = INVALID_POSITION;
        rebuild();
    }

    private void rebuild() {
        // The InLayout variants skip a layout request for each child; the single requestLayout at
        // the end covers the whole rebuild.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing a null convertView means each item view is created anew by the adapter.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // With these defaults in horizontal mode, the width is not a positive size, so
                // onMeasure measures the item unspecified along the strip and it takes its natural
                // width.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, i, lp, true);
        }
        if (count == 0) {
            selectedPosition = INVALID_POSITION;
        } else if (selectedPosition == INVALID_POSITION || selectedPosition >= count) {
            // A previous selection of 7 with a new count of 5 becomes 4; INVALID_POSITION (-1)
            // becomes 0.
            selectedPosition = Math.min(Math.max(selectedPosition, 0), count - 1);
        }
        // slotSize may still be 1 or stale here because the new children are not measured yet.
        // pendingPosition therefore lets onLayout recompute the offset from the measured slot.
        offset = selectedPosition == INVALID_POSITION ? 0 : selectedPosition * slotSize();
        pendingPosition = selectedPosition;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at position (animated or at once) and tells the listener.
     */
    public void setSelection(int position, boolean animate) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // With 5 items, -3 becomes 0 and 10 becomes 4.
        position = Math.max(0, Math.min(position, count - 1));
        // Animates only when the view has been laid out and no position is waiting for layout;
        // otherwise it jumps and onLayout applies the offset.
        if (animate && getWidth() > 0 && pendingPosition == INVALID_POSITION) {
            smoothScrollTo(position * slotSize());
        } else {
            offset = position * slotSize();
            pendingPosition = position;
            updateSelection();
            requestLayout();
        }
    }

    public void setSelection(int position) {
        setSelection(position, false);
    }

    /** Same as setSelection(position, animate) */
    public void setCurrentItem(int position, boolean animate) {
        setSelection(position, animate);
    }

    /**
     * The centre of the strip, where the selected item sits (x or y, by the orientation).
     */
    public int getCenterOfGallery() {
        // Example: height 500 with padding 20 on top and 40 on the bottom gives 440 / 2 + 20 =
        // 240.
        if (orientation == VERTICAL) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        }
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /**
     * Called after the selected item changed.
     */
    protected void selectionChanged() {
    }

    /**
     * Returning at least 1 keeps the divisions in nearestOffset and indexAt away from zero. An
     * unmeasured child falls back to its layout size, and MATCH_PARENT or WRAP_CONTENT, which are
     * negative, end up as 1.
     */
    private int slotSize() {
        if (getChildCount() == 0) {
            return 1;
        }
        View child = getChildAt(0);
        int size = orientation == VERTICAL ? child.getMeasuredHeight() : child.getMeasuredWidth();
        if (size <= 0) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            size = orientation == VERTICAL ? lp.height : lp.width;
        }
        return Math.max(size, 1);
    }

    private int minOffset() {
        // Half the int range leaves headroom, so offset + distance and the fling bounds stay
        // within int.
        return scrollCycle ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        int count = getChildCount();
        // Without cycling, the last item's offset is the maximum: 5 items with an 80px slot give
        // 320.
        return scrollCycle ? Integer.MAX_VALUE / 2 : Math.max(0, (count - 1) * slotSize());
    }

    private void scrollByDistance(int distance) {
        offset = Math.max(minOffset(), Math.min(maxOffset(), offset + distance));
        requestLayout();
        invalidate();
    }

    private int nearestOffset(int value) {
        int slot = slotSize();
        // With an 80px slot, a value of 130 gives 1.625, which rounds to 2 and an offset of 160;
        // without cycling the index is clamped to the last item.
        int index = Math.round(value / (float) slot);
        if (!scrollCycle) {
            index = Math.max(0, Math.min(index, getChildCount() - 1));
        }
        return index * slot;
    }

    private void smoothScrollTo(int target) {
        scroller.forceFinished(true);
        // A 250 ms scroll from the current offset by the remaining distance.
        scroller.startScroll(offset, 0, target - offset, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called on every draw. While the scroller runs, the offset follows it. Once the scroller
        // stops, with no finger down and the strip resting off a slot, a snap starts. Only when
        // resting does the selection update, so the listener fires once the movement has settled.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            requestLayout();
            postInvalidateOnAnimation();
        } else if (!touching && slotInCenter && getChildCount() > 0 && offset != nearestOffset(offset)) {
            smoothScrollTo(nearestOffset(offset));
        } else {
            updateSelection();
        }
    }

    private int indexAt(int value) {
        int count = getChildCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        int index = Math.round(value / (float) slotSize());
        if (scrollCycle) {
            // Wraps the index into 0..count-1: with 5 items, -2 becomes 3 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private void updateSelection() {
        int index = indexAt(offset);
        // Acts only on a change, so the repeated calls from computeScroll do not notify the
        // listener again.
        if (index != selectedPosition) {
            selectedPosition = index;
            applyAlpha();
            selectionChanged();
            fireSelected();
        }
    }

    private void applyAlpha() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selectedPosition ? 1f : unselectedAlpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // If the finger lifts without a fling, the scroller is already finished and the snap
            // starts here; after a fling, computeScroll snaps once the fling ends.
            if (scroller.isFinished()) {
                smoothScrollTo(nearestOffset(offset));
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int widthSpec;
            int heightSpec;
            if (orientation == VERTICAL) {
                widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                // Along the strip, an item is measured exactly at a positive fixed size and
                // otherwise unspecified, at its natural size. Across the strip, it follows the
                // parent's spec minus the padding.
                heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }
            child.measure(widthSpec, heightSpec);
            maxCross = Math.max(maxCross, orientation == VERTICAL ? child.getMeasuredWidth() : child.getMeasuredHeight());
        }
        int slot = getChildCount() == 0 ? 0 : slotSize();
        int width;
        int height;
        if (orientation == VERTICAL) {
            width = resolveSize(maxCross + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            // Asks for five slots along the strip plus padding (an 80px slot gives 400 + padding),
            // limited by what the parent's spec allows.
            height = resolveSize(slot * 5 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        } else {
            width = resolveSize(slot * 5 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            height = resolveSize(maxCross + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int slot = slotSize();
        // Applied here because the slot has just been measured, so position * slot is the real
        // offset.
        if (pendingPosition != INVALID_POSITION) {
            offset = pendingPosition * slot;
            pendingPosition = INVALID_POSITION;
        }
        int center = getCenterOfGallery();
        int total = count * slot;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Distance of item i from the centre slot: item 3 with an 80px slot and an offset of
            // 160 sits 80px after the centre.
            int pos = i * slot - offset;
            // Example: 5 items with an 80px slot give a total of 400. At offset 0, item 4 has pos
            // 320, which is above 200, so it becomes -80 and is drawn just before item 0.
            if (scrollCycle && total > 0) {
                // bring each item to the lap nearest the centre
                pos = ((pos % total) + total) % total;
                if (pos > total / 2) {
                    pos -= total;
                }
            }
            // Centres the slot on the centre: with a centre of 200, a slot of 80 and pos 0, the
            // item starts at 160.
            int start = center - slot / 2 + pos;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (orientation == VERTICAL) {
                int left = crossStart(getPaddingLeft(), getWidth() - getPaddingRight(), cw,
                        gravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT);
                child.layout(left, start, left + cw, start + ch);
            } else {
                int top = crossStart(getPaddingTop(), getHeight() - getPaddingBottom(), ch,
                        gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM);
                child.layout(start, top, start + cw, top + ch);
            }
        }
        // On the first layout after a rebuild with no selection, the selection is taken from the
        // offset.
        if (selectedPosition == INVALID_POSITION) {
            updateSelection();
        }
        applyAlpha();
    }

    /**
     * Returns the start, the end, or the centre of the free space. Plain CENTER masked to one axis
     * matches neither flag and is centred: from 0, to 300 and size 100 give 100.
     */
    private int crossStart(int from, int to, int size, int g, int startFlag, int endFlag) {
        if (g == startFlag) {
            return from;
        }
        if (g == endFlag) {
            return to - size;
        }
        return from + (to - from - size) / 2;
    }
}
