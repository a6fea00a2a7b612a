/*
 * Supplies the status label, icon, order number, remark and nested columns that the shared ticket
 * adapter base asks for when it draws an outbound warehouse order. The status label is colored by
 * mapping its status code through OrderStatusEnum. The remark gets a localized prefix, while the
 * order number and columns pass through from the item.
 */
package rs.dhb.manager.business.outstock.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.OutWarehouseOrder
import rs.dhb.manager.business.shipping.adapter.DHBCommonTicketAdapter
import rs.dhb.manager.order.model.OrderStatusEnum

class MOutStockShipTicketAdapter : DHBCommonTicketAdapter<OutWarehouseOrder>() {

    /**
     * Null or unrecognized codes fall to the else branch and get blue; forced-done and cancelled
     * share one grey color.
     */
    private fun statusColor(statusCode: String?): Int {
        val status = OrderStatusEnum.fromKey(statusCode)
        val colorId = when (status) {
            OrderStatusEnum.FINISHED -> R.color.new_green_text_color
            OrderStatusEnum.FORCEDONE -> R.color.color_FFEBEBEB
            OrderStatusEnum.CANCELLED -> R.color.color_FFEBEBEB
            else -> R.color.color_FF3487ED
        }
        return DhbApplication.instance.resources.getColor(colorId)
    }

    override fun getOrderStatus(item: OutWarehouseOrder): CharSequence {
        // A null status name gives an empty string, so the span then covers zero characters.
        return SpannableString(item.order_status_name ?: "").apply {
            setSpan(
                ForegroundColorSpan(statusColor(item.order_status)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun getIconResId(item: OutWarehouseOrder): Int {
        return R.drawable.icon_ckfh
    }

    override fun getOrderNum(item: OutWarehouseOrder): CharSequence? {
        return item.orders_num
    }

    override fun getRemark(item: OutWarehouseOrder): CharSequence? {
        // Null or empty remarks return null rather than the prefix followed by nothing.
        return if (item.remark.isNullOrEmpty()) {
            null
        } else {
            DhbApplication.instance
                .getString(R.string.beizhu_ddr) + ": " + item.remark
        }
    }

    override fun getNestedColumns(item: OutWarehouseOrder): MutableList<NestedColumnsAdapter.ColumnItem>? {
        // A null columns list stays null; otherwise the caller gets a new mutable list.
        return item.columns?.toMutableList()
    }
}
