/*
 * Binds each filter option row with the option name, a formatted count and a background. The text
 * colour and fill depend on whether the row is selected. Each bind scans the whole list for the
 * first selected option, so a row's rounded corners depend on where the selection sits.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.layout.ShapeConstraintLayout
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.Option
import rs.dhb.manager.Utils.DecimalFormatter
import number.NumberUtils

class MultiOptionFilterAdapter :
    BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_goods_spec_first_option) {
    override fun convert(helper: BaseViewHolder, item: Option) {
        // index of the selected option, -1 if none
        val count = data.indexOfFirst { it.select }
        val res = helper.itemView.resources
        val pos = helper.adapterPosition
        helper.getView<TextView>(R.id.optionName).apply {
            text = item.options_name
            setTextColor(
                res.getColor(
                    if (item.select) {
                        R.color.color_black_ff333333
                    } else {
                        R.color.color_black_ff666666
                    }
                )
            )
        }
        helper.getView<TextView>(R.id.countTv).apply {
            val cnt = item.options_num ?: 0
            text =
                NumberUtils.format(cnt.toString(), DecimalFormatter.getQuantitativeAccuracy(), true)
            // A null count is treated as 0, and a zero count is made INVISIBLE, so the view still
            // takes its space in the row.
            visibility = if (cnt == 0) View.INVISIBLE else View.VISIBLE
        }
        val cornerSize = res.getDimensionPixelSize(R.dimen.dimen_16_dip).toFloat()
        helper.getView<ShapeConstraintLayout>(R.id.optionLl).apply {
            // The fill and every radius are set on each bind, with 0f in the other cases, so a
            // reused row never keeps an old rounded corner.
            shapeDrawableBuilder.apply {
                setSolidColor(
                    if (item.select) {
                        -1
                    } else {
                        res.getColor(R.color.default_bg1)
                    }
                )
                setTopLeftRadius(if (pos == 0) cornerSize else 0f)
                // Only the unselected rows next to the selected one are rounded. With option 2
                // selected, row 1 gets a bottom-right corner and row 3 a top-right corner. With no
                // selection, count is -1, so row 0 also gets a top-right corner.
                setBottomRightRadius(if (!item.select && pos + 1 == count) cornerSize else 0f)
                setTopRightRadius(if (!item.select && pos - 1 == count) cornerSize else 0f)
            }
        }.shapeDrawableBuilder.intoBackground()
    }

}
