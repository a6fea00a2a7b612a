/*
 * Supplies the shipping-ticket parts that the DHBCommonTicketAdapter base uses to draw each row:
 * icon, ticket number, remark, colored status text, nested columns and an action strip. convert
 * lets the base bind the row first, then marks it selected when its ships_id is in selectedIds.
 * Because selection is applied only during binding, the host must change selectedIds and then have
 * the rows rebound before the highlight updates. The action strip is rebuilt on each bind, and its
 * clicks are forwarded to onActionClickListener, which the host sets.
 */
package rs.dhb.manager.business.shipping.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication.instance as application
import com.rs.dhb.tools.okhttp.response.ShippingTicketModel
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.Utils.ShapeTextViewFactory
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter
import rs.dhb.manager.business.shipping.model.ShippingTicketStatus

class MShippingTicketAdapter : DHBCommonTicketAdapter<ShippingTicketModel>() {

    interface ActionClickListener {
        fun onPrintClick(item: ShippingTicketModel)
        fun onConfirmClick(item: ShippingTicketModel)
    }

    /**
     * Clicks call this through ?., so they do nothing while it is null.
     */
    var onActionClickListener: ActionClickListener? = null

    /** The ships_id of the tickets chosen in the list's batch mode; their rows are drawn selected. */
    val selectedIds = linkedSetOf<String>()

    override fun convert(helper: BaseViewHolder, item: ShippingTicketModel) {
        super.convert(helper, item)
        // Set on every bind, so a recycled row view never keeps the selection state of the item it
        // showed before.
        helper.itemView.isSelected = selectedIds.contains(item.ships_id)
    }

    override fun getIconResId(item: ShippingTicketModel): Int {
        return R.drawable.icon_fhd
    }

    override fun getOrderNum(item: ShippingTicketModel): CharSequence? {
        return item.ships_num
    }

    override fun getRemark(item: ShippingTicketModel): CharSequence? {
        // Null or empty remarks give null. Otherwise the result is the localized label, then ": ",
        // then the remark text.
        return if (item.remark.isNullOrEmpty()) null else
            application.getString(R.string.beizhu_ddr) + ": " + item.remark
    }

    override fun getOrderStatus(item: ShippingTicketModel): CharSequence {
        // A null status_name gives an empty string, and the color span then covers nothing.
        // Otherwise the span runs from 0 to length and colors the whole text.
        return SpannableString(item.status_name ?: "").apply {
            setSpan(
                ForegroundColorSpan(getStatusColor(item.status)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    override fun convertOperationArea(
        parent: LinearLayout,
        item: ShippingTicketModel
    ) {
        // Row views are reused, so this clearing step keeps buttons from an earlier item from
        // piling up.
        parent.removeAllViews()
        val status = item.status
        // Only shipped tickets get actions. Print is always added, and confirm is added only with
        // permission. Any other status leaves the strip empty, and it is then hidden below.
        if (status == ShippingTicketStatus.SHIPPED.key) {
            parent.addView(
                ShapeTextViewFactory.createShapeTextView(
                    application, application.getString(R.string.dayin_l7a), textSizeRes = R.dimen.dimen_12_dip
                ).also {
                    it.setOnClickListener { onActionClickListener?.onPrintClick(item) }
                })
            if (PermissionChecker.canConfirmShipments()) {
                parent.addView(
                    ShapeTextViewFactory.createShapeTextView(
                        application,
                        application.getString(R.string.querenfahuo_gp4),
                        isSelected = true,
                        textSizeRes = R.dimen.dimen_12_dip
                    ).also {
                        it.setOnClickListener { onActionClickListener?.onConfirmClick(item) }
                    }
                )
            }
        }
        // Gives every button the same minimum width so they line up.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ShapeTextView) {
                child.minWidth = child.context.resources
                    .getDimensionPixelSize(R.dimen.dimen_184_dip)
            }
        }
        // Hidden when no button was added, so rows without actions take no space.
        parent.visibility = if (parent.childCount <= 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Copies the columns into a new list, and null columns stay null.
     */
    override fun getNestedColumns(item: ShippingTicketModel): List<NestedColumnsAdapter.ColumnItem>? =
        item.columns?.toMutableList()

    private fun getStatusColor(status: String?): Int {
        // Cancelled is drawn gray and received is drawn green. Every other status, including
        // shipped, is drawn blue.
        val colorResId = when (ShippingTicketStatus.fromKey(status)) {
            ShippingTicketStatus.CANCELLED -> R.color.color_999999
            ShippingTicketStatus.RECEIVED -> R.color.new_green_text_color
            else -> R.color.color_FF3487ED
        }
        return application.resources.getColor(colorResId)
    }
}
