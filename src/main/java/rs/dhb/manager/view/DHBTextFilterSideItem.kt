/*
 * A horizontal row built in code from a label, a right-aligned value that takes the remaining
 * width, and a 16dp arrow icon. All sizes are converted from dp through the display density.
 * setEditAble hides the arrow and turns clickability on or off. setOnClickListener wraps any
 * listener so it runs only while editAble is true, which also covers listeners set before editing
 * was disabled.
 */
package rs.dhb.manager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 筛选/表单的一行: 左边标题, 右边当前值和箭头; 不可编辑时隐藏箭头且不响应点击.
 */
class DHBTextFilterSideItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val tvLabel: TextView = TextView(context)
    val tvValue: TextView = TextView(context)
    private val ivArrow: ImageView = ImageView(context)
    private var editAble = true

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(15)
        setPadding(padding, dp(12), padding, dp(12))
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tvLabel.setTextColor(Color.parseColor("#333333"))
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tvValue.setTextColor(Color.parseColor("#666666"))
        tvValue.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        ivArrow.setImageResource(android.R.drawable.ic_media_play)
        addView(tvLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // A width of 0 with weight 1 makes the value fill the space between the label and the
        // arrow.
        addView(tvValue, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ivArrow, LayoutParams(dp(16), dp(16)))
    }

    /**
     * 是否可以点击修改
     */
    fun setEditAble(editAble: Boolean) {
        this.editAble = editAble
        // INVISIBLE rather than GONE keeps the arrow's space, so the value column does not shift
        // when editing is turned off.
        ivArrow.visibility = if (editAble) VISIBLE else INVISIBLE
        isClickable = editAble
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener { v -> if (editAble) l?.onClick(v) }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
