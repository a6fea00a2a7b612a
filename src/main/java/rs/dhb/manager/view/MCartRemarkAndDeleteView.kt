/*
 * Builds two full-height coloured buttons in code, remark then delete, each 70dp wide. Each click
 * reads the listener field when it happens, so a listener that is set, replaced or cleared later
 * takes effect without rebuilding. With no listener set, the clicks do nothing.
 */
package rs.dhb.manager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 列表行侧滑出来的操作: "备注" 与 "删除".
 */
class MCartRemarkAndDeleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnRemarkAndDeleteViewClickListener {
        fun onRemarkClick()
        fun onDeleteClick()
    }

    private var listener: OnRemarkAndDeleteViewClickListener? = null

    init {
        orientation = HORIZONTAL
        val width = (70 * resources.displayMetrics.density).toInt()
        addView(button("备注", "#FF9900") { listener?.onRemarkClick() }, LayoutParams(width, LayoutParams.MATCH_PARENT))
        addView(button("删除", "#F23030") { listener?.onDeleteClick() }, LayoutParams(width, LayoutParams.MATCH_PARENT))
    }

    /**
     * Creates a centred white label on the given colour, which must be a string Color.parseColor
     * accepts.
     */
    private fun button(text: String, color: String, onClick: () -> Unit): TextView {
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor(color))
            setOnClickListener { onClick() }
        }
    }

    fun setOnRemarkAndDeleteViewClickListener(listener: OnRemarkAndDeleteViewClickListener?) {
        this.listener = listener
    }
}
