/*
 * Binds one inbound-order log entry per row. The create_date string is parsed once and shown as
 * separate date and time texts, the operation becomes the title, and the operator's account name
 * fills the content line. The bottom divider and the remark hint are shown or hidden per row.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.InboundDetailModel
import clock.DateUtil

class InboundLogAdapter :
    BaseQuickAdapter<InboundDetailModel.InboundLog, BaseViewHolder>(R.layout.item_inbound_log) {
    override fun convert(
        helper: BaseViewHolder,
        item: InboundDetailModel.InboundLog
    ) {
        // With 3 items, rows 0 and 1 keep their bottom line and only row 2, the last, hides it.
        helper.setVisible(R.id.tvBottomLine, helper.adapterPosition != data.size - 1)
        val date = DateUtil.parseDate(item.create_date,"yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.tvDate, DateUtil.formatDate(date.time,"yyyy-MM-dd"))
        helper.setText(R.id.tvTime, DateUtil.formatDate(date.time,"HH:mm:ss"))
        helper.setText(R.id.tvTitle, item.operation)
        helper.setText(R.id.tvContent, "操作人员: ${item.account_name}")
        val hasRemark = item.remark.isNullOrEmpty().not()
        // setGone takes a visible flag here: tvHint shows only when the remark is non-null and
        // non-empty, and is gone otherwise.
        helper.setGone(R.id.tvHint, hasRemark)
        helper.setText(R.id.tvHint, item.remark)
    }
}
