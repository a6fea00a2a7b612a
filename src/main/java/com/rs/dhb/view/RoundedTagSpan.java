/*
 * Replaces a text range with an outlined rounded tag: a white rounded rectangle with a stroke
 * border, and the text drawn inside at a fixed 21dip size with 8dip of padding on each side.
 * getSize measures with a copy of the paint set to the same size and typeface, so the reserved
 * width matches the width draw uses. draw saves and restores the paint's color, and restores its
 * style after the stroke.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.utils.CommonUtil;

public class RoundedTagSpan extends ReplacementSpan {
    private int strokeColor;
    private int textColor;

    /**
     * Optional fixed tag height; 0 means draw derives the height from the line.
     */
    @DimenRes
    private int heightRes = 0;

    public RoundedTagSpan(int strokeColor, int textColor) {
        super();
        this.strokeColor = strokeColor;
        this.textColor = textColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setHeightRes(@DimenRes int heightRint) {
        heightRes = heightRint;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setTextSize(CommonUtil.getDimens(R.dimen.dimen_21_dip));
        paint.setTypeface(Typeface.DEFAULT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontTop = fm.top;
        float fontBottom = fm.bottom;

        // The first line, where top is 0, gets an 8dip top inset and later lines get 6dip; the
        // default height below shrinks by 10dip and 8dip to match.
        int tagTop = top + (top == 0 ? CommonUtil.getDimens(R.dimen.dimen_8_dip) : CommonUtil.getDimens(R.dimen.dimen_6_dip));
        int width = (int) paint.measureText(text, start, end);
        width += CommonUtil.getDimens(R.dimen.dimen_16_dip);

        float right = x + width;
        int tagHeight = 0;
        if (heightRes > 0) {
            tagHeight = CommonUtil.getDimens(heightRes);
        } else {
            tagHeight = bottom - top - (top == 0 ? CommonUtil.getDimens(R.dimen.dimen_10_dip) : CommonUtil.getDimens(R.dimen.dimen_8_dip));
        }
        RectF rectF = new RectF(x, tagTop, right, tagTop + tagHeight);
        // Centers the glyphs vertically in the tag: with fm.top -22 and fm.bottom 6, the baseline
        // is centerY + 11 - 3 = centerY + 8.
        int baselineY = (int) (rectF.centerY() - fontTop / 2 - fontBottom / 2);
        // The fill pass uses the incoming paint style, then the same rectangle is stroked on top
        // in strokeColor.
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, CommonUtil.getDimens(R.dimen.dimen_6_dip), CommonUtil.getDimens(R.dimen.dimen_6_dip), paint);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtil.getDimens(R.dimen.dimen_2_dip));
        canvas.drawRoundRect(rectF, CommonUtil.getDimens(R.dimen.dimen_6_dip), CommonUtil.getDimens(R.dimen.dimen_6_dip), paint);
        paint.setColor(textColor);
        paint.setStyle(style);
        canvas.drawText(text, start, end, x + CommonUtil.getDimens(R.dimen.dimen_8_dip), baselineY, paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Paint measurePaint = new Paint(paint);
        measurePaint.setTextSize(CommonUtil.getDimens(R.dimen.dimen_21_dip));
        measurePaint.setTypeface(Typeface.DEFAULT);
        return (int) measurePaint.measureText(text, start, end) + CommonUtil.getDimens(R.dimen.dimen_16_dip);
    }
}
