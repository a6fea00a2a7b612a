/*
 * A button the user can drag around the screen, which glides to a horizontal screen edge when
 * released after a real drag. ACTION_DOWN records the raw touch point. Each ACTION_MOVE shifts the
 * view by the raw delta since the previous event and clamps it to the screen and to maxX/maxY.
 * ACTION_UP measures the total travel to tell a drag from a tap. Bounds come from screen metrics
 * at construction and can be narrowed with setMaxX and setMaxY.
 */
package com.rs.dhb.view.imicon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.rs.dhb.utils.DisplayUtil;

public class DragButton extends AppCompatButton {
    /**
     * The last* fields track the previous event for step-by-step moves. The down* fields keep the
     * press origin so the total travel can be measured on release.
     */
    private int lastRawX, downRawX;
    private int lastRawY, downRawY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Half the screen width, compared with the finger position on release to choose which edge to
     * snap to.
     */
    private int halfWidth;
    private int maxX;
    private int maxY;

    //屏幕状态栏的高度
    private int statusBarHeight = 0;
    private int topInset = 0;
    private boolean isDragging;

    public DragButton(final Context context) {
        super(context);
        initBounds();
    }

    public DragButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }


    public DragButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounds();
    }

    private void initBounds() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        halfWidth = screenWidth / 2;
        screenHeight = DisplayUtil.getScreenHeight(getContext());
        statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        topInset = DisplayUtil.getNavigationBarHeight(getContext());

        maxX = screenWidth;
        // The default vertical limit is screen height plus status bar height. Until setMaxY lowers
        // it, the clamp in ACTION_MOVE is therefore set by screenHeight minus the status bar.
        maxY = screenHeight + statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from intercepting the gesture and stealing the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                downRawX = rawX;
                lastRawY = rawY;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen, so the delta stays correct even
                // though the view moves under the finger.
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;

                float x = getX() + offsetX;
                float y = getY() + offsetY;

                float finalX = x;
                float finalY = y;
                if (finalX < 0.0f) {
                    finalX = 0.0f;
                } else if (finalX > screenWidth - getWidth()) {
                    finalX = screenWidth - getWidth();
                }

                // This second clamp uses maxX, which the controller sets to its container's right
                // edge.
                if (finalX < 0.0f) {
                    finalX = 0.0f;
                } else if (finalX > maxX - getWidth()) {
                    finalX = maxX - getWidth();
                }

                if (finalY < 0.0f) {
                    finalY = 0.0f;
                }

                // Example: screenHeight 2000, status bar 60, button height 100 and maxY 1800 give
                // min(1700, 1840) = 1700 as the lowest allowed top.
                float maxYCal = Math.min(maxY - getHeight(), screenHeight - statusBarHeight - getHeight());

                if (finalY > maxYCal) {
                    finalY = maxYCal;
                }


                setX(finalX);
                setY(finalY);

                lastRawX = rawX;
                lastRawY = rawY;

                break;
            case MotionEvent.ACTION_UP:

                int totalX = rawX - downRawX;
                int totalY = rawY - downRawY;
                // A total offset of 3 by 4 gives a distance of 5, which counts as a drag.
                int distance = (int) Math.sqrt(totalX * totalX + totalY * totalY);

                // A travel of 3 pixels or less reaches super, so the click listener still fires. A
                // longer travel clears the pressed state and returns true, so no click is
                // delivered.
                if (distance > 3) {
                    setPressed(false);
                    // The side is chosen by the finger's raw x against half the screen width, not
                    // by the button's own position.
                    if (rawX >= halfWidth) {
                        // xBy moves by the remaining distance, leaving the button's right edge
                        // flush with the screen's right edge.
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(400)
                                .xBy(screenWidth - getWidth() - getX())
                                .start();

                    } else {
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(this,
                                "x", getX(), 0.0f);
                        mAnimator.setInterpolator(new DecelerateInterpolator());
                        mAnimator.setDuration(400);
                        mAnimator.start();
                    }

                    return true;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

}
