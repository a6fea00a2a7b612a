/*
 * The row intercepts a gesture only when its horizontal travel passes both the touch slop and the
 * vertical travel, so vertical list scrolling still reaches the list. From then on, onTouchEvent
 * moves the last child's translationX, clamped between minus the first child's width and zero. On
 * release it settles open or closed by the half-width rule. onLayout pins the first child to the
 * right edge after FrameLayout's own pass. With fewer than two children, every gesture falls
 * through to FrameLayout.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show what lies behind it (the delete button): the first child is
 * the hidden part, at the right edge; the last child is the row, which follows the finger and
 * settles open (hidden part fully shown) or closed. Sliding can be switched off (setScroll).
 */
public class SwipeListLayout extends FrameLayout {

    /**
     * Scaled distance from the platform that a finger must move before the movement counts as a
     * swipe.
     */
    private final int touchSlop;
    private boolean scrollEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Translation of the row at finger-down, so a drag that starts on an already open row
     * continues from its open position instead of jumping back.
     */
    private float startTranslation;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * false closes the row and keeps it from sliding.
     */
    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
        if (!enabled) {
            close(false);
        }
    }

    private View front() {
        // Null unless there are at least two children; every gesture method then does nothing
        // special.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        // Uses the laid-out width, which is 0 before the first layout, so the clamp range is then
        // 0..0 and the row cannot slide.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places the menu by its own gravity; re-laying it keeps its top and
        // bottom but moves its right edge onto the container's right edge.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int width = menu.getMeasuredWidth();
            menu.layout(getWidth() - width, menu.getTop(), getWidth(), menu.getBottom());
        }
    }

    public void close(boolean animate) {
        View front = front();
        if (front == null) {
            return;
        }
        if (animate) {
            front.animate().translationX(0).setDuration(150).start();
        } else {
            front.setTranslationX(0);
        }
    }

    public void open() {
        View front = front();
        if (front != null) {
            front.animate().translationX(-menuWidth()).setDuration(150).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || front() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Recorded here because once a child consumes ACTION_DOWN, onTouchEvent never sees
                // it; after interception, the later moves reach onTouchEvent and reuse these
                // values.
                startTranslation = front().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a slop of 8px, dx=12 and dy=5 starts a swipe, while dx=12 and dy=20 is left
                // to the list as a vertical scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Keeps the list from taking the gesture back in the middle of the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View front = front();
        if (!scrollEnabled || front == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = front.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // With the menu 200px wide and the row closed, moving 150px left gives -150.
                // Moving 250px left is clamped to -200, and any move to the right is clamped to 0.
                float translation = startTranslation + ev.getX() - downX;
                front.setTranslationX(Math.max(-menuWidth(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With a 200px menu, a row at -120 has passed half (120 > 100) and opens; a
                    // row at -80 closes.
                    if (-front.getTranslationX() > menuWidth() / 2f) {
                        open();
                    } else {
                        close(true);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
