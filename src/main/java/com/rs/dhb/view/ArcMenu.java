/*
 * Lays out its first child as a button in the bottom right corner and the remaining children on a
 * quarter circle around that button's centre, and animates them in and out. onMeasure makes the
 * view big enough to hold the arc. onLayout places every child, sets each item's visibility from
 * mCurrentStatus and attaches the click listeners. toggleMenu flips mCurrentStatus and slides
 * every item between the main button's position and its own. The listener hears of each toggle and
 * of each item tap, and gets the item's child index for an item tap.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 弧形展开菜单：the first child is the main button in the bottom right corner, the other children
 * are the items, laid out on a quarter circle around it while the menu is open.
 * Tapping the main button opens / closes the menu (onMenuToggle); tapping an item closes it and
 * reports the item's child index (1, 2, ...) through onItemClick.
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnMenuItemClickListener {
        void onMenuToggle(View view, boolean isOpen);

        void onItemClick(View view, int pos);
    }

    private static final int RADIUS_DP = 100;
    private static final int ANIM_DURATION = 200;

    /**
     * Shared by onLayout, which sets item visibility from it, and toggleMenu, which flips it; it
     * starts CLOSE, so items start GONE.
     */
    private Status mCurrentStatus = Status.CLOSE;
    private OnMenuItemClickListener listener;
    private final int radius;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is held in pixels: at a density of 3, 100dp becomes 300 px.
        radius = (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public Status getmCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Example: radius 300 px and a largest child side of 150 px ask for a 450 px square, which
        // resolveSize then fits to the parent's constraints. With only the main button there is no
        // arc, so no room for the radius is needed.
        int size = getChildCount() > 1 ? radius + maxChild : maxChild;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View main = getChildAt(0);
        int mw = main.getMeasuredWidth();
        int mh = main.getMeasuredHeight();
        // The main button sits flush with the bottom right corner; its centre is the centre of the
        // arc.
        main.layout(width - mw, height - mh, width, height);
        main.setOnClickListener(this);
        int centerX = width - mw / 2;
        int centerY = height - mh / 2;
        int items = count - 1;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            // Items are spread evenly from angle 0 (straight left of the centre) to π/2 (straight
            // above it), and a single item sits at π/4. Example: three items get 0, π/4 and π/2.
            double angle = items == 1 ? Math.PI / 4 : Math.PI / 2 / (items - 1) * (i - 1);
            // Subtracting the cosine and sine puts items left of and above the centre, so they
            // stay inside the view. Example: angle 0 and radius 300 put the item's centre 300 px
            // left of the main button's centre.
            int cx = centerX - (int) (radius * Math.cos(angle));
            int cy = centerY - (int) (radius * Math.sin(angle));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            child.layout(cx - cw / 2, cy - ch / 2, cx - cw / 2 + cw, cy - ch / 2 + ch);
            // A new layout keeps each item's visibility in step with the current status.
            child.setVisibility(mCurrentStatus == Status.OPEN ? VISIBLE : GONE);
            final int pos = i;
            // An item tap closes an open menu before reporting. pos is the child index, so the
            // first item reports 1.
            child.setOnClickListener(v -> {
                if (mCurrentStatus == Status.OPEN) {
                    toggleMenu();
                }
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        toggleMenu();
    }

    /**
     * Opens a closed menu and closes an open one.
     */
    public void toggleMenu() {
        // The status flips first, so open describes the new state for the animations and the
        // listener.
        mCurrentStatus = mCurrentStatus == Status.OPEN ? Status.CLOSE : Status.OPEN;
        boolean open = mCurrentStatus == Status.OPEN;
        int count = getChildCount();
        // With no children the loop does not run, and the menu itself is passed to onMenuToggle.
        View main = count > 0 ? getChildAt(0) : this;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            // This is the offset from the item's top-left corner to the main button's. Animating
            // from it to 0 makes an opening item fly out of the button; closing runs it the other
            // way.
            float dx = main.getLeft() - child.getLeft();
            float dy = main.getTop() - child.getTop();
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(open ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
            set.addAnimation(open ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
            set.setDuration(ANIM_DURATION);
            child.setVisibility(open ? VISIBLE : GONE);
            // Clickability follows the state, so closed items take no taps.
            child.setClickable(open);
            child.startAnimation(set);
        }
        if (listener != null) {
            listener.onMenuToggle(main, open);
        }
    }
}
