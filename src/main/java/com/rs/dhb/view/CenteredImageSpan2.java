/*
 * Draws an image inside text so that it sits vertically centered in its line rather than on the
 * baseline. getSize reserves the drawable's width and reshapes the line metrics around the image,
 * and draw then offsets the image to the middle of the line box. Any exception in either method is
 * swallowed.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan2 extends ImageSpan {
    public CenteredImageSpan2(Context context, Bitmap b) {
        super(context, b);
    }

    public CenteredImageSpan2(Drawable d) {
        super(d);
    }

    public CenteredImageSpan2(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centers the image in the line box: with top 0, bottom 60 and a drawable bounds
            // bottom of 40, transY is (60 - 0 - 40) / 2 + 0 = 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            //异常不需要处理
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d  = getDrawable();
            Rect rect   = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight  = fmPaint.bottom - fmPaint.top;
                int drHeight    = rect.bottom   - rect.top;

                // The metrics span exactly the drawable height, shifted up by a quarter of the
                // font height: with fontHeight 40 and drHeight 48, centerY is 24 - 10 = 14 and
                // ascent is -34, so ascent to descent covers 48.
                int centerY = drHeight / 2 - fontHeight / 4;

                fm.ascent   = -(drHeight /2  + fontHeight / 4);
                fm.descent  = centerY;
                fm.top      = fm.ascent;
                fm.bottom   = centerY;
            }
            return rect.right;
        } catch (Exception e) {
            //异常不需要处理
        }
        // Fallback width in pixels, returned when measuring throws.
        return 20;
    }
}
