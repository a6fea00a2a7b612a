/*
 * Supplies DHBCommonTicketAdapter with the parts of an inbound-order card: an icon from the type
 * enum, the warehousing number, an optional remark line, a colored status label and the model's
 * own nested columns. Remark and status text are built from DhbApplication resources each time an
 * item is bound.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.InboundOrderModel
import rs.dhb.manager.business.inboundOrder.model.InboudTypeEnum
import rs.dhb.manager.business.inboundOrder.model.InboundTicketStatusEnum
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter
import rs.dhb.manager.business.shipping.adapter.DHBCommonTicketAdapter

class MInboundTicketAdapter : DHBCommonTicketAdapter<InboundOrderModel>() {

    override fun getIconResId(item: InboundOrderModel): Int {
        // A type_id that fromValue does not match falls back to 0.
        return InboudTypeEnum.fromValue(item.type_id)?.icon ?: 0
    }

    override fun getOrderNum(item: InboundOrderModel): CharSequence? {
        return item.warehousing_num
    }

    override fun getRemark(item: InboundOrderModel): CharSequence? {
        val ignoreString = DhbApplication.instance.getString(R.string.two_dash)
        // A null or empty remark, or one equal to the two_dash string, yields null; otherwise the
        // remark is prefixed with the beizhu_ddr label and ": ".
        return if (item.remark.isNullOrEmpty()
            || ignoreString == item.remark
        ) null else DhbApplication.instance.getString(R.string.beizhu_ddr) + ": " + item.remark
    }

    override fun getOrderStatus(item: InboundOrderModel): CharSequence {

        // The span covers the whole label; a null status_name gives an empty string with a
        // zero-length span.
        return SpannableString(item.status_name ?: "").apply {
            setSpan(
                ForegroundColorSpan(getStatusColor(item.status)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun getStatusColor(status: String?): Int {
        // THROUGHED maps to new_green_text_color and PENDING to color_FF3487ED; any other or
        // unmatched status, null included, gets color_999999.
        return when (InboundTicketStatusEnum.fromValue(status)) {
            InboundTicketStatusEnum.THROUGHED -> R.color.new_green_text_color
            InboundTicketStatusEnum.PENDING -> R.color.color_FF3487ED
            else -> R.color.color_999999
        }.let { DhbApplication.instance.resources.getColor(it) }
    }

    override fun getNestedColumns(item: InboundOrderModel): MutableList<NestedColumnsAdapter.ColumnItem>? {
        // Returns a new mutable list copied from columns, or null when columns is null.
        return item.columns?.toMutableList()
    }

}
