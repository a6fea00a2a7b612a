/*
 * Decides per gesture who gets a drag: it keeps the down point, then on each move measures the
 * distance from it. A vertical drag past the touch slop is taken by the scroll view and a mostly
 * sideways one is left to the child. Anything else goes to NestedScrollView's own logic.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view holding lists (RecyclerViews) of the page: vertical drags scroll the page, while
 * sideways drags are left to the child (horizontal lists, banners).
 */
public class RecyclerScrollView extends NestedScrollView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public RecyclerScrollView(Context context) {
        this(context, null);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 24 px, a move of dx 5, dy 30 is intercepted, dx 30, dy 10 stays
                // with the child, and dx 10, dy 10 falls through to super.
                if (dy > touchSlop && dy > dx) {
                    return true;
                }
                if (dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
