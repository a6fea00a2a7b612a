// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) buildins.circlenavigator.CircleNavigator:
// one hollow circle per page and a filled one that moves to the current page.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Unlike MagicIndicator's CircleNavigator, this stub has no follow-touch switch, no touch or click
 * handling and no setters for radius, spacing or stroke width, so these stay at 3dp, 8dp and about
 * 1dp.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private int circleCount;
    private int circleColor;
    private final int radius;
    private final int spacing;
    private final int strokeWidth;
    private float indicatorX;
    private int currentIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        spacing = (int) (8 * density);
        strokeWidth = Math.max(1, (int) density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    private float circleX(int index) {
        int total = circleCount * radius * 2 + Math.max(0, circleCount - 1) * spacing;
        float start = (getWidth() - total) / 2f + radius;
        return start + index * (radius * 2 + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount * radius * 2 + Math.max(0, circleCount - 1) * spacing + strokeWidth * 2
                + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + strokeWidth * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        indicatorX = circleX(currentIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleX(i), y, radius, paint);
        }
        if (circleCount > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(indicatorX, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (circleCount == 0) {
            return;
        }
        int next = Math.min(position + 1, circleCount - 1);
        indicatorX = circleX(position) + (circleX(next) - circleX(position)) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        indicatorX = circleX(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
