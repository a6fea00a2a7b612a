/*
 * Draws a vertical picker wheel from an ArrayWheelAdapter and turns touch gestures into changes of
 * currentItem. Drags call doScroll directly. Flings and animated selection start the Scroller and
 * run animationStep each frame, which feeds position deltas into doScroll, then calls justify to
 * snap the nearest row to the center, then finishScrolling. doScroll keeps scrollOffset within one
 * row of the center by moving currentItem each time a whole row height is crossed, notifying
 * listeners at each move. Row height is the padded height split evenly over visibleItems, so
 * nothing scrolls or draws before layout.
 */
package com.zenvidex.dhbplugin.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenvidex.dhbplugin.picker.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择滚轮：中间一行为当前项，上下各显示 (visibleItems - 1) / 2 项，离中间越远越淡。
 * 手指拖动、甩动后会停在某一项的正中；当前项每变一次就通知一次 OnWheelChangedListener（值为下标）。
 * cyclic 为 true 时首尾相接循环滚动。
 */
public class WheelView extends View {

    private static final int SCROLL_DURATION = 400;
    private static final int JUSTIFY_DURATION = 200;

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;

    /** 当前项相对中间位置的像素偏移，向下为正 */
    private int scrollOffset;
    /**
     * The last Scroller y read by animationStep; each frame's delta is measured from it, and it is
     * reset to 0 whenever a new animation starts at y 0.
     */
    private int lastScrollY;
    private boolean scrolling;
    /**
     * Marks the running animation as the final snap, so when it ends animationStep calls
     * finishScrolling instead of justify again.
     */
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // Delta is old minus new, so Scroller motion toward positive y moves the content
                // up, which advances currentItem.
                int delta = lastScrollY - y;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Reposts itself every frame while the Scroller reports motion.
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching during an animation stops it where it is, so a new drag continues from
                // the current offset.
                if (scrolling) {
                    scroller.abortAnimation();
                    removeCallbacks(animationStep);
                    scrolling = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceY is positive when the finger moves up, so it is negated to move the
                // content along with the finger.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int itemHeight = getItemHeight();
                int count = getItemsCount();
                if (itemHeight <= 0 || count == 0) {
                    return false;
                }
                // Non-cyclic bounds keep a fling between the two ends: with 10 items, current 3
                // and row height 40, y ranges from -120 to 280, and doScroll clamps any overshoot.
                // Cyclic uses Integer.MAX_VALUE both ways.
                int maxY = cyclic ? 0x7FFFFFFF : (count - currentItem) * itemHeight;
                int minY = cyclic ? -maxY : -currentItem * itemHeight;
                lastScrollY = 0;
                justifying = false;
                scrolling = true;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, minY, maxY);
                removeCallbacks(animationStep);
                postOnAnimation(animationStep);
                return true;
            }
        });
        // The divider line is one dp wide, but never thinner than 1 px.
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    // ---------------------------------------------------------------- 设置

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // Clamps the selection to the last item when the new list is shorter; listeners are not
        // notified of this.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        scrollOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row, so getItemHeight never divides by zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接跳到 index（不带动画）。
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中 index；animated 为 true 时滚动过去，经过的每一项都会通知监听。
     */
    public void selectItem(int index, boolean animated) {
        setCurrentItem(index, animated);
    }

    private void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Cyclic wheels wrap out-of-range indexes; the double modulo keeps negatives in range,
            // so -1 of 10 becomes 9.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated && getItemHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                // On a cyclic wheel the shorter way round is taken: going from 1 to 9 out of 10
                // scrolls -2 rows instead of +8.
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            scroller.abortAnimation();
            removeCallbacks(animationStep);
            lastScrollY = 0;
            justifying = false;
            scrolling = true;
            // Adding scrollOffset makes the scroll end exactly centered; doScroll then moves
            // currentItem one row at a time, notifying listeners for each row passed.
            scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + scrollOffset, SCROLL_DURATION);
            postOnAnimation(animationStep);
        } else {
            int old = currentItem;
            currentItem = index;
            scrollOffset = 0;
            // The immediate path notifies once, old to new, even for a jump of several rows.
            notifyChanging(old, currentItem);
            invalidate();
        }
    }

    private void notifyChanging(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onWheelChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division: 203 px of content height with 5 items gives 40 px rows, and the 3 px
        // remainder goes unused.
        return height > 0 ? height / visibleItems : 0;
    }

    // ---------------------------------------------------------------- 滚动

    /**
     * 内容向下移动 delta 像素（负数向上），跨过一整项时当前项随之改变。
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        scrollOffset += delta;
        // Division truncates toward zero, so the item changes only after a full row: at height 40
        // an offset of -85 gives steps -2, moving two items forward and leaving -5.
        int steps = scrollOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // At either end, steps is cut to the rows actually moved, so the leftover offset is
            // computed from the real move.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem(pos, false) resets scrollOffset to 0.
        int offset = scrollOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollOffset = offset - steps * itemHeight;
        if (!cyclic) {
            // 到头后不能再往外拖
            if (currentItem == 0 && scrollOffset > 0) {
                scrollOffset = 0;
            } else if (currentItem == count - 1 && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        invalidate();
    }

    /**
     * 滚动停下后把最近的一项对正到中间。
     */
    private void justify() {
        int itemHeight = getItemHeight();
        lastScrollY = 0;
        justifying = true;
        int offset = scrollOffset;
        // Snaps to the neighbor once more than half a row has been passed: at height 40 an offset
        // of 25 is carried 15 px further onto the previous item, while 15 is brought back 15 px to
        // zero. A non-cyclic end with no neighbor on that side animates back to zero.
        if (itemHeight > 0 && Math.abs(offset) > itemHeight / 2) {
            offset += offset > 0 ? -itemHeight : itemHeight;
            boolean canMove = cyclic
                    || (scrollOffset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1);
            if (!canMove) {
                offset = scrollOffset;
            }
        }
        if (offset != 0) {
            scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
            postOnAnimation(animationStep);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        scrolling = false;
        justifying = false;
        if (scrollOffset != 0) {
            scrollOffset = 0;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // When the detector does not consume ACTION_UP, as when a drag ends without a fling, the
        // wheel snaps, but only if no animation is running.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (scroller.isFinished()) {
                justify();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // During a drag the parent is asked not to intercept, so an enclosing scroll container
            // does not take the gesture over.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    // ---------------------------------------------------------------- 测量、绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 40 dp per visible item in height and 80 dp in width, plus padding;
        // resolveSize fits it to the parent's constraints.
        int defaultHeight = (int) (visibleItems * 40 * density) + getPaddingTop() + getPaddingBottom();
        int defaultWidth = (int) (80 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // 中间选中行的上下两条线
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);

        float textSize = itemHeight * 0.45f;
        // One extra row is drawn past each edge so rows entering during a scroll are already in
        // place: with 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Each row sits i rows from the center, shifted by scrollOffset, and counts as
            // selected while it is within half a row of the center.
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean selected = distance < 0.5f;
            textPaint.setTextSize(selected ? textSize * 1.1f : textSize);
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha falls linearly with distance down to a 20% floor: with half 3, a row 2 away
            // gets 255 * (1 - 2/3.5), about 109.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f)));
            textPaint.setAlpha(alpha);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Offsetting by the mean of ascent and descent centers the glyphs vertically on y.
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the per-frame callback so a detached view does not keep animating.
        removeCallbacks(animationStep);
    }
}
