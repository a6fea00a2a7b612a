/*
 * Lists body fields with a check icon that shows whether each field is totalled (totals == true).
 * The adapter only registers clicks on ivCheck, so the click listener has to flip totals and
 * refresh the row.
 */
package rs.dhb.manager.business.print.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse.TemplateField
import com.rs.push.R

/**
 * 表体合计字段: 每个可合计的字段一行, 勾选框表示打印时是否合计.
 */
class PrintTemplateBodyFieldTotalAdapter :
    BaseQuickAdapter<TemplateField, BaseViewHolder>(R.layout.item_template_field_total, null) {

    override fun convert(helper: BaseViewHolder, item: TemplateField) {
        helper.setText(R.id.tvFieldName, item.name)
        helper.setImageResource(
            R.id.ivCheck,
            if (item.totals == true) R.drawable.box_blue_selected else R.drawable.box_default
        )
        helper.addOnClickListener(R.id.ivCheck)
    }
}
