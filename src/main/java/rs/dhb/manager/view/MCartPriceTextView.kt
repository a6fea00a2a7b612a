/*
 * Prefixes numeric text with "¥" by overriding setText, so each text update goes through this
 * check. For example, "12.5" shows as "¥12.5", while non-numeric or empty text shows unchanged.
 */
package rs.dhb.manager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 购物车价格: 数字前加 "¥", 以醒目的颜色显示; 非数字的文字原样显示.
 */
class MCartPriceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextColor(Color.parseColor("#FF6600"))
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val value = text?.toString()
        val shown = if (!value.isNullOrEmpty() && value.toDoubleOrNull() != null) "¥$value" else text
        super.setText(shown, type)
    }
}
