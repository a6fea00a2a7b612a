package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * A status word (an order's state) inside text: its own colour on a rounded, bordered background.
 *
 * @param textColor   colour of the word
 * @param bgColor     fill colour
 * @param borderColor border colour
 * @param radius      corner radius in px
 * @param padding     space left and right of the word in px
 * @param marginLeft  gap before the badge in px
 */
class StatusSpan(
    private val textColor: Int,
    private val bgColor: Int,
    private val borderColor: Int,
    private val radius: Float = 0f,
    private val padding: Float = 8f,
    private val marginLeft: Float = 8f
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val w = if (text == null) 0f else paint.measureText(text, start, end)
        return (w + padding * 2 + marginLeft).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        if (text == null) return
        val w = paint.measureText(text, start, end)
        val fm = paint.fontMetrics
        val left = x + marginLeft
        val rect = RectF(left, y + fm.ascent, left + w + padding * 2, y + fm.descent)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = bgColor
        }
        canvas.drawRoundRect(rect, radius, radius, fill)
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            color = borderColor
        }
        canvas.drawRoundRect(rect, radius, radius, border)
        val textPaint = Paint(paint).apply { color = textColor }
        canvas.drawText(text, start, end, left + padding, y.toFloat(), textPaint)
    }
}
