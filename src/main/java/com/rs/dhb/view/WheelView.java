/*
 * Vertical picker wheel built on TosGallery. Every constructor runs initView, which forces
 * vertical orientation, centers the selected slot, keeps unselected items fully opaque, and loads
 * the highlight drawable and two gradient shadows. onLayout recomputes the highlight band around
 * the gallery center from the first child's measured height. dispatchDraw paints the items first,
 * then the highlight and the shadows, whose height is twice that band. Each selection change plays
 * a click sound.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.rs.push.R;

/**
 * 滚动选择器
 */
public class WheelView extends TosGallery{
    private Drawable centerDrawable = null;
    private Rect centerBounds = new Rect();
    private GradientDrawable topShadow = null;
    private GradientDrawable bottomShadow = null;

    /**
     * Color stops shared by both shadows; the top one starts at the top edge and the bottom one at
     * the bottom edge.
     */
    private static final int[] GRADIENT_COLORS = {0xFF757575, 0x00AAAAAA, 0x00AAAAAA};

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public WheelView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 绘制中心被选中的部分
     */
    private void drawCenterDrawable(Canvas canvas) {
        if(centerDrawable != null) {
            centerDrawable.setBounds(centerBounds);
            centerDrawable.draw(canvas);
        }
    }

    /**
     * 绘制上下的阴影
     */
    private void drawShadows(Canvas canvas) {
        // Each shadow is twice the band height; for example, a 50 px band gives 100 px shadows
        // drawn over the items at both edges.
        int height = (int)(2.0 * centerBounds.height());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    protected void selectionChanged() {
        super.selectionChanged();
        this.playSoundEffect(SoundEffectConstants.CLICK);
    }

    @Override
    public void setOrientation(int orientation) {
        // An orientation of 1 is rejected with an exception; initView sets VERTICAL.
        if(1 == orientation) {
            throw new IllegalArgumentException("The orientation must be VERTICAL");
        }

        super.setOrientation(orientation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The items are drawn first so that the highlight and shadows are painted on top of them.
        super.dispatchDraw(canvas);
        drawCenterDrawable(canvas);
        drawShadows(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int centerOfGallery = getCenterOfGallery();
        View child = getChildAt(0);
        int width = getWidth();
        // 50 px is the fallback band height when there is no child yet; otherwise the first
        // child's measured height is used. For example, with the center at 300 and a 60 px child,
        // the band spans 270 to 330.
        int height = 50;
        if(null != child) {
            height = child.getMeasuredHeight();
        }
        int top = centerOfGallery - height / 2;
        centerBounds.set(getPaddingLeft(), top, width - getPaddingRight(), top + height);
    }

    private void initView(Context context) {
        setVerticalScrollBarEnabled(false);
        setSlotInCenter(true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setUnselectedAlpha(1.0f);
        setWillNotDraw(false);

        // The highlight drawable is loaded once here and only given new bounds on each draw.
        centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);

        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        
        setBackgroundResource(R.drawable.wheel_bg);
        setSoundEffectsEnabled(true);
    }
}
