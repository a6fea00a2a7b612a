/*
 * Supplies the outbound-order details that the shared ticket list adapter asks for on each row: a
 * colored status label, a type icon, the ship number, nested column rows and a labeled remark.
 * Each value is read straight from an OutboundOrderModel, and rows with missing data fall back to
 * gray, icon 0 or null.
 */
package rs.dhb.manager.business.outboundOrder.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.OutboundOrderModel
import rs.dhb.manager.business.outboundOrder.model.OutboundTicketStatusEnum
import rs.dhb.manager.business.outboundOrder.model.OutboundTypeEnum
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter
import rs.dhb.manager.business.shipping.adapter.DHBCommonTicketAdapter

/**
 * 出库单列表 Adapter。
 * Adapter for the Outbound Order list.
 */
class MOutboundTicketAdapter : DHBCommonTicketAdapter<OutboundOrderModel>() {

    override fun getOrderStatus(item: OutboundOrderModel): CharSequence {
        val text = item.workflow_status ?: ""
        return text.run {
            // The shown text is workflow_status, with an empty string when it is null, but the
            // color comes from the separate status field: RECEIVED is green, SHIPPED is blue, and
            // anything else, including null, is gray.
            fun setStatusColor(status: String?): SpannableString {
                val result = SpannableString(text)
                val color = when (OutboundTicketStatusEnum.find(status)) {
                    OutboundTicketStatusEnum.RECEIVED -> R.color.new_green_text_color
                    OutboundTicketStatusEnum.SHIPPED -> R.color.color_FF3487ED
                    else -> R.color.color_999999
                }
                // The span covers the whole string, from 0 to its length, so the entire label
                // takes one color.
                result.setSpan(
                    ForegroundColorSpan(DhbApplication.instance.resources.getColor(color)),
                    0,
                    result.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return result
            }

            setStatusColor(item.status)
        }
    }

    override fun getIconResId(item: OutboundOrderModel): Int {
        // An unrecognized or null type_id yields resource id 0 instead of an icon.
        return OutboundTypeEnum.find(item.type_id)?.icon ?: 0
    }

    override fun getOrderNum(item: OutboundOrderModel): CharSequence? {
        return item.ships_num
    }

    override fun getNestedColumns(item: OutboundOrderModel): MutableList<NestedColumnsAdapter.ColumnItem>? {
        // A null columns list stays null, and a non-null one is handed over as a new mutable list.
        return item.columns?.toMutableList()
    }

    override fun getRemark(item: OutboundOrderModel): CharSequence? {
        val twoDash = DhbApplication.instance.getString(R.string.two_dash)
        // The remark is dropped, returning null, when it is null, empty or equal to the two_dash
        // string; otherwise it is prefixed with the beizhu_ddr label and ": ".
        return item.remark?.takeIf { !it.isNullOrEmpty() && it != twoDash }
            ?.let { DhbApplication.instance.getString(R.string.beizhu_ddr) + ": " + item.remark }
    }
}
