/*
 * Shows a list of name/value rows, each built in code as a horizontal LinearLayout holding a grey
 * label TextView and a dark value TextView. bindColumn gives both views the text size from
 * textSizeRes, or 13sp when none is set. It fills the label with the name plus a full-width colon
 * and puts the placeholder in empty values. Each label's minWidth comes from measureLabelWidth,
 * which raises the cached labelWidth to the widest label in the current data. labelWidth therefore
 * only grows until setTextSizeRes or resetColumnWidths sets it back to 0.
 */
package rs.dhb.manager.business.outstock.adapter

import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 单据行里嵌套的字段列表：每行一个字段，“名称：”在左，值在右（无值显示占位符）。
 * 名称列宽取已显示过的最长名称，使各行、各单据的值对齐；[resetColumnWidths] 清掉缓存的宽度重新计算。
 */
open class NestedColumnsAdapter : BaseQuickAdapter<NestedColumnsAdapter.ColumnItem, NestedColumnsAdapter.ColumnHolder>(0) {

    /**
     * 一个字段：名称和值；fieldCode 为字段 key，fieldBold 标记需要突出显示的字段。
     */
    interface ColumnItem {
        fun fieldName(): String?
        fun fieldValue(): String?
        fun fieldCode(): String? = null
        fun fieldBold(): Boolean? = null
    }

    /**
     * 一行：名称 [labelView] 和值 [textView]，两者都在一个横向 LinearLayout 里。
     */
    class ColumnHolder(view: View, val labelView: TextView, val textView: TextView) : BaseViewHolder(view)

    /**
     * A value of 0 means no dimension resource has been chosen, so bindColumn falls back to 13sp.
     */
    @DimenRes
    private var textSizeRes: Int = 0

    /** 名称列宽（px），0 表示尚未计算 */
    private var labelWidth: Int = 0

    /**
     * Widths measured at the old text size no longer fit, so the cache is cleared before every row
     * is rebound.
     */
    fun setTextSizeRes(@DimenRes res: Int) {
        textSizeRes = res
        labelWidth = 0
        notifyDataSetChanged()
    }

    /**
     * Nothing is rebound here, so the new width only appears on rows as they are next bound.
     */
    fun resetColumnWidths() {
        labelWidth = 0
    }

    /**
     * 值为空时显示的文字
     */
    open fun getPlaceholder(): String = "--"

    /**
     * Each row has 2dp of padding above and below, and both text views wrap their content, so the
     * value starts right after the label's minWidth.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ColumnHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()
        row.setPadding(0, pad, 0, pad)
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val label = TextView(context)
        label.setTextColor(Color.parseColor("#999999"))
        row.addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val value = TextView(context)
        value.setTextColor(Color.parseColor("#333333"))
        row.addView(value, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return ColumnHolder(row, label, value)
    }

    override fun createBaseViewHolder(view: View): ColumnHolder {
        return ColumnHolder(view, TextView(view.context), TextView(view.context))
    }

    override fun convert(helper: ColumnHolder, item: ColumnItem) {
        bindColumn(helper, item)
    }

    /**
     * 绑定一行；子类可在此之后调整样式。
     */
    open fun bindColumn(binding: ColumnHolder, item: ColumnItem) {
        val resources = binding.itemView.resources
        // A resource size is already in px, while the default is 13sp converted with the display
        // metrics, so both cases reach setTextSize as px.
        val textSizePx = if (textSizeRes != 0) {
            resources.getDimension(textSizeRes)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
        }
        binding.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        binding.labelView.text = labelOf(item)
        val value = item.fieldValue()
        // Both null and "" show the placeholder, but a value made only of spaces is shown as it
        // is.
        binding.textView.text = if (value.isNullOrEmpty()) getPlaceholder() else value
        // Because this is a minimum, rows with short labels are padded to the widest label, and
        // their values line up under one another.
        binding.labelView.minWidth = measureLabelWidth(textSizePx)
    }

    /**
     * A null name still yields the colon alone, so that row's label is never empty.
     */
    private fun labelOf(item: ColumnItem): String = (item.fieldName() ?: "") + "："

    /**
     * 当前数据里最长的名称与缓存宽度取大者
     */
    private fun measureLabelWidth(textSizePx: Float): Int {
        // The text is measured with the same px size the TextViews use, so the measured widths
        // match what the rows draw.
        val paint = Paint()
        paint.textSize = textSizePx
        var width = labelWidth
        // Every bind scans the whole data list. For labels "数量：" and "单据编号：", every row gets the
        // width of the longer one.
        for (item in data) {
            width = maxOf(width, Math.ceil(paint.measureText(labelOf(item)).toDouble()).toInt())
        }
        // The result is stored so that later binds, and data from later documents, can only widen
        // the column, never narrow it.
        labelWidth = width
        return width
    }
}
