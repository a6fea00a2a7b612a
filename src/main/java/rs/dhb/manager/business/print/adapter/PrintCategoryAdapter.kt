/*
 * Binds category rows where the selected row stands out with its indicator visible, larger bold
 * text and a white background, while other rows get normal text and a grey background. Both
 * branches set the same properties, so a recycled row never keeps an earlier selection's look.
 */
package rs.dhb.manager.business.print.adapter

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.layout.ShapeLinearLayout
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.PrintCategoryResponse

class PrintCategoryAdapter :
    BaseQuickAdapter<PrintCategoryResponse.PrintCategoryModel, BaseViewHolder>(R.layout.item_print_category) {

    override fun convert(helper: BaseViewHolder, item: PrintCategoryResponse.PrintCategoryModel) {
        val res = helper.itemView.context.resources
        val llRoot = helper.getView<ShapeLinearLayout>(R.id.llRoot)
        val tvCategoryName = helper.getView<TextView>(R.id.tvCategoryName)
        tvCategoryName.text = item.printObject
        if (item.isSelected) {
            // getDimension already returns pixels, so the text sizes below use COMPLEX_UNIT_PX to
            // avoid scaling them a second time.
            helper.setVisible(R.id.viewIndicator, true)
            // larger text size
            tvCategoryName.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.dimen_32_dip)
            )
            tvCategoryName.setTypeface(null, Typeface.BOLD)
            // 背景
            llRoot.shapeDrawableBuilder
                .setTopRightRadius(0f)
                .setSolidColor(Color.WHITE)
                .intoBackground()
        } else {
            helper.setVisible(R.id.viewIndicator, false)
            // normal text size
            tvCategoryName.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.dimen_28_dip)
            )
            tvCategoryName.setTypeface(null, Typeface.NORMAL)
            // 非选中背景
            llRoot.shapeDrawableBuilder
                .setTopRightRadius(computeSpacingBefore(res, helper.adapterPosition))
                .setSolidColor(res.getColor(R.color.color_f7f7f7))
                .intoBackground()
        }
    }

    /**
     * Returns 16dip only when the row just before this one in data is selected; row 0 has no
     * predecessor and gets 0f. For example, with row 1 selected, row 2 gets a rounded top-right
     * corner while rows 0 and 3 stay square.
     */
    private fun computeSpacingBefore(res: Resources, adapterPosition: Int): Float {
        return if (adapterPosition > 0 && data[adapterPosition - 1].isSelected) {
            res.getDimension(R.dimen.dimen_16_dip)
        } else {
            0f
        }
    }
}
