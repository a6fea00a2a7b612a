/*
 * Draws a round count bubble over the button's top right corner. Each setNum overload turns its
 * number into badgeText and redraws. onDraw paints the bubble only while that text is non-empty.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import number.NumberUtils;

/**
 * A button (the cart) with a red count bubble at its top right; no bubble at 0, "99+" above 99.
 */
public class BadgeButton extends AppCompatButton {

    /**
     * An empty text means no bubble. Only setNum changes it.
     */
    private String badgeText = "";
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        bubblePaint.setColor(Color.parseColor("#FE4600"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNum(int num) {
        // Examples: 0 or -3 give "", 5 gives "5", 120 gives "99+".
        badgeText = num <= 0 ? "" : (num > 99 ? "99+" : String.valueOf(num));
        invalidate();
    }

    public void setNum(double num) {
        // Rounds up, so a fractional count still shows: 0.2 becomes 1 and 2.5 becomes 3.
        setNum((int) Math.ceil(num));
    }

    public void setNum(String num) {
        setNum(NumberUtils.toDouble(num));
    }

    public String getNum() {
        return badgeText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText.length() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float height = 16 * density;
        // The bubble is at least as wide as it is tall, so short text gets a circle and longer
        // text a pill. Example: at density 2 the height is 32 px, and text 30 px wide gives a
        // width of 30 + 16 = 46.
        float width = Math.max(height, textPaint.measureText(badgeText) + 8 * density);
        bubble.set(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(bubble, height / 2, height / 2, bubblePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent sets the text's vertical
        // middle on the bubble's centre.
        float baseline = bubble.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(badgeText, bubble.centerX(), baseline, textPaint);
    }
}
