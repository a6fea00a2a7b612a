/*
 * Paints a rounded pill background in the view's solid colour, plus a coloured circle clipped to
 * that background that grows from the touch point. On ACTION_DOWN, onTouch sets the circle centre,
 * resets the radius, and turns on auto-adjust and animation so the view keeps calling draw. Each
 * draw adds growthStep to the radius until it reaches 1.1 times the view width. Lifting or
 * cancelling stops the animation. The centre, radius and density are state that onTouch and draw
 * share between calls.
 */
package com.rs.dhb.view.SuperTextView.Adjuster;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.rs.dhb.view.SuperTextView.SuperTextView;

/**
 * 按压时从触摸点扩散的圆形效果
 **/
public class PulseAdjuster extends SuperTextView.Adjuster {

    private Paint paint;
    //底部画圆时的圆心
    private float centerX = -1;
    /**
     * -1 marks an unset coordinate. Draw replaces it with the view centre, so before the first
     * press the circle grows from the middle.
     */
    private float centerY = -1;
    //圆的半径
    private float radius;
    //控件的边界
    private RectF bounds = new RectF();
    //屏幕密度
    private float density;
    //使用PorterDuff.Mode.SRC_ATOP模式
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    //圆的默认半径
    private static final float DEFAULT_RADIUS = 50;
    //圆的颜色
    private int color = Color.parseColor("#ce938d");

    //每帧半径增量
    private float growthStep = 2;

    //传入 扩散的颜色
    public PulseAdjuster(int color) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }


    @Override
    protected void draw(SuperTextView textView, Canvas canvas) {
        int width = textView.getWidth();
        int height = textView.getHeight();

        if (density == 0) {
            Resources resources = textView.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
        if (centerX == -1) {
            //默认居中
            centerX = width / 2;
        }

        if (centerY == -1) {
            //默认居中
            centerY = height / 2;
        }

        //半径逐帧增大，直到超过宽度的1.1倍
        if (radius < width * 1.1) {
            // Example: with width 200 the limit is 220. Starting from 50 at 2 per draw, growth
            // stops after 85 draws, when the radius reaches 220.
            radius += growthStep;
        }

        bounds.setEmpty();
        bounds.set(0, 0, width, height);
        // The offscreen layer makes SRC_ATOP compose the circle only against the rounded
        // background drawn into it. This keeps the pulse inside the pill shape instead of over the
        // rest of the canvas.
        int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(textView.getSolid());
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(bounds, height / 2, height / 2, paint);
        paint.setXfermode(xfermode);
        paint.setColor(color);
        // The radius is scaled by density here, so a radius of 60 at density 2 draws 120 pixels
        // out from the centre.
        canvas.drawCircle(centerX, centerY, radius * density, paint);
        // The same paint draws the next frame's background, so the xfermode must be cleared before
        // then.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);

    }

    @Override
    public boolean onTouch(SuperTextView textView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按压更新圆心位置
                centerX = event.getX();
                centerY = event.getY();

                //重置半径
                radius = 50;

                // Auto-adjust plus startAnim keeps draw being called repeatedly, and that repeated
                // drawing is what makes the radius grow.
                textView.setAutoAdjust(true);
                //开始持续刷新
                textView.startAnim();
                break;
            case MotionEvent.ACTION_UP:
                //抬起与取消同样处理
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so lifting and cancelling both stop the redraws
                // and freeze the circle at its current size.
                textView.stopAnim();
                textView.setAutoAdjust(false);
                break;
            default:
                break;
        }
        return true;
    }
}
