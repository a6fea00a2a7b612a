package span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small badge inside text ("下架", a status, a tag): the text in its own size and colour on a
 * rounded background, with an optional border, a gap after it and inner padding on both sides.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int textColor;
    private final int strokeColor;
    private final int backgroundColor;
    private final float textSize;
    private final float radius;
    private final float strokeWidth;
    private final float marginRight;
    private final float padding;
    private final float offsetY;

    /**
     * @param textColor       badge text colour
     * @param strokeColor     border colour (0 or transparent for none)
     * @param backgroundColor fill colour
     * @param textSize        badge text size in px
     * @param radius          corner radius in px
     * @param strokeWidth     border width in px
     * @param marginRight     gap after the badge in px
     * @param padding         space left and right of the text inside the badge in px
     * @param offsetY         moves the badge down (or up, negative) in px
     */
    public RoundBackgroundSpan(int textColor, int strokeColor, int backgroundColor, float textSize,
                               float radius, float strokeWidth, float marginRight, float padding,
                               float offsetY) {
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.marginRight = marginRight;
        this.padding = padding;
        this.offsetY = offsetY;
    }

    private Paint badgePaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = badgePaint(paint);
        return Math.round(p.measureText(text, start, end) + padding * 2 + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = badgePaint(paint);
        float textWidth = p.measureText(text, start, end);
        Paint.FontMetrics fm = p.getFontMetrics();
        Paint.FontMetrics lineFm = paint.getFontMetrics();
        // the badge is centred on the surrounding text
        float center = y + (lineFm.ascent + lineFm.descent) / 2f + offsetY;
        float half = (fm.descent - fm.ascent) / 2f;
        RectF rect = new RectF(x, center - half, x + textWidth + padding * 2, center + half);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, fill);
        if (strokeWidth > 0 && strokeColor != 0 && strokeColor != Color.TRANSPARENT) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, stroke);
        }
        p.setColor(textColor);
        float baseline = center - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, start, end, x + padding, baseline, p);
    }
}
