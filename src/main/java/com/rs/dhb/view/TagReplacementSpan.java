/*
 * Replaces a text range with a filled rectangle tag that holds the range's text. getSize and draw
 * both use a fixed 21dip default-typeface paint plus 16dip horizontal padding, so the reserved
 * width matches what is painted. draw derives the rectangle's top and height from the line's top
 * and bottom, with different insets for a line at top 0. A fixed height can also be set through
 * heightRes. Colours can be changed after construction through the setters.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.utils.CommonUtil;

public class TagReplacementSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    /**
     * 0 means no fixed height, and draw then derives the height from the line bounds.
     */
    @DimenRes
    private int heightRes = 0;

    public TagReplacementSpan(@ColorInt int bgColor, @ColorInt int txtColor) {
        this.backgroundColor = bgColor;
        this.textColor = txtColor;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHeightRes(@DimenRes int heightRes) {
        this.heightRes = heightRes;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The caller's colour and style are saved so they can be put back after the tag is drawn.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        // Uses the same size and typeface as getSize, so the measured text fits the reserved
        // width.
        paint.setTextSize(CommonUtil.getDimens(R.dimen.dimen_21_dip));
        paint.setTypeface(Typeface.DEFAULT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A line whose top is 0 gets an 8dip inset and other lines get 6dip.
        float rectY = top + (top == 0 ? CommonUtil.getDimens(R.dimen.dimen_8_dip) : CommonUtil.getDimens(R.dimen.dimen_6_dip));
        // Measures the span's own text. The result is an absolute right
        // edge, because x is added.
        float rectWidth = (int) paint.measureText(text, start, end) + CommonUtil.getDimens(R.dimen.dimen_16_dip) + x;
        // Without heightRes, the height is the line height minus 10dip when top is 0, or minus
        // 8dip otherwise. For example, top 0 and bottom 60 with that dimension at 10 px give a
        // height of 50.
        float rectHeight = heightRes > 0 ? CommonUtil.getDimens(heightRes) : bottom - top - (top == 0 ? CommonUtil.getDimens(R.dimen.dimen_10_dip) : CommonUtil.getDimens(R.dimen.dimen_8_dip));
        RectF rectF = new RectF(x, rectY, rectWidth, rectY + rectHeight);
        // Places the baseline so the glyph box is centred in the rect. With metrics top -20 and
        // bottom 5, textY = centerY + 10 - 2.5.
        int textY = (int) (rectF.centerY() - metrics.top / 2 - metrics.bottom / 2);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(CommonUtil.getDimens(R.dimen.dimen_2_dip));
        canvas.drawRect(rectF, paint);
        paint.setColor(textColor);
        paint.setStyle(oldStyle);
        // The 8dip left inset is half of the 16dip added to the width, so the padding is equal on
        // both sides.
        canvas.drawText(text, start, end, x + CommonUtil.getDimens(R.dimen.dimen_8_dip), textY, paint);
        paint.setColor(oldColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Measures on a copy so the caller's paint keeps its text size and typeface.
        Paint measurePaint = new Paint(paint);
        measurePaint.setTextSize(CommonUtil.getDimens(R.dimen.dimen_21_dip));
        measurePaint.setTypeface(Typeface.DEFAULT);
        // fm is left untouched, so the span does not change the line height.
        return (int) measurePaint.measureText(text, start, end) + CommonUtil.getDimens(R.dimen.dimen_16_dip);
    }

}
