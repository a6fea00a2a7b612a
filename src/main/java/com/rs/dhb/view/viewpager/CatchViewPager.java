/*
 * Wraps both touch entry points of ViewPager. An IllegalArgumentException thrown inside them is
 * caught, and the event is reported as not handled instead of ending the process.
 */
package com.rs.dhb.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch handling survives the pointer errors that zooming pages (several
 * fingers) can cause.
 */
public class CatchViewPager extends ViewPager {

    public CatchViewPager(Context context) {
        super(context);
    }

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event counts as unconsumed, and paging just skips it.
            return false;
        }
    }
}
