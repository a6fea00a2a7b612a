package com.rs.dhb.view.SuperTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView on a rounded background of a solid colour, whose look an Adjuster can change: the
 * adjuster draws over the background before the text and may take the touches. With auto adjust
 * on, an animation redraws it frame by frame between startAnim and stopAnim.
 */
public class SuperTextView extends AppCompatTextView {

    /**
     * Draws over the view (before its text); may handle its touches.
     */
    public abstract static class Adjuster {
        protected abstract void draw(SuperTextView textView, Canvas canvas);

        public boolean onTouch(SuperTextView textView, MotionEvent event) {
            return false;
        }
    }

    private int solid = Color.TRANSPARENT;
    private Adjuster adjuster;
    private boolean autoAdjust;
    private boolean animating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSolid() {
        return solid;
    }

    public void setSolid(int solid) {
        this.solid = solid;
        invalidate();
    }

    public void setAdjuster(Adjuster adjuster) {
        this.adjuster = adjuster;
        invalidate();
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public void startAnim() {
        animating = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (solid != Color.TRANSPARENT) {
            paint.setColor(solid);
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, getHeight() / 2f, getHeight() / 2f, paint);
        }
        if (adjuster != null) {
            adjuster.draw(this, canvas);
        }
        super.onDraw(canvas);
        if (autoAdjust && animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adjuster != null && adjuster.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
