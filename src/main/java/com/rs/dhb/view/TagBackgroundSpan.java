/*
 * Replaces a text range with a filled rounded rectangle in the background color and redraws the
 * text over it in the text color, leaving 8dip on each side. getSize and draw measure with the
 * same paint, so the reserved width equals the rectangle width.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.rs.push.R;
import com.rs.dhb.utils.CommonUtil;

public class TagBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public TagBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        int width = (int) paint.measureText(text, start, end);
        // The rectangle is inset 3dip from the line top and 1dip from its bottom; the text keeps
        // the original baseline y.
        RectF rect = new RectF(x, top + CommonUtil.getDimens(R.dimen.dimen_3_dip), width + CommonUtil.getDimens(R.dimen.dimen_16_dip) + x, bottom - CommonUtil.getDimens(R.dimen.dimen_1_dip));
        canvas.drawRoundRect(rect, CommonUtil.getDimens(R.dimen.dimen_4_dip), CommonUtil.getDimens(R.dimen.dimen_4_dip), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + CommonUtil.getDimens(R.dimen.dimen_8_dip), y, paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + CommonUtil.getDimens(R.dimen.dimen_16_dip);
    }
}
