/*
 * Shows a bottom popup that lists order statuses, highlights the one matching the given status
 * string, and reports the tapped status to a listener before closing. onCreate builds the adapter,
 * wires up taps and fills the list. Stock-up and partial-stock entries are left out when the user
 * lacks permission to confirm outbound stock. The listener can be set directly or through
 * setOnConfirmClickListener, and it must be set before a tap to receive that tap.
 */
package com.rs.dhb.view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R
import com.rs.dhb.utils.OrderStatusResolver
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.order.model.OrderStatusEnum

class OrderStatusChooseDialog(
    context: Context,
    val status: String?
) : BottomPopupView(context) {

    var listener: OnStatusChosenListener? = null
    /**
     * These views are looked up on every access, so they only work once the layout is inflated,
     * that is, from onCreate on.
     */
    private val ivCancel get() = findViewById<ImageView>(R.id.ivCancel)
    private val recyList get() = findViewById<RecyclerView>(R.id.recyList)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_order_status_choose
    }

    override fun onCreate() {
        super.onCreate()

        ivCancel.setOnClickListener { dismiss() }

        val adapter = OrderStatusAdapter().also {
            it.setSelectedStatus(OrderStatusResolver.findOrderStatus(status))

            it.setOnItemClickListener { _, _, index ->
                val item = it.data[index] as OrderStatusEnum
                it.setSelectedStatus(item)
                // Redraws every row so that the new selection is shown.
                it.notifyDataSetChanged()

                // listener is null until set. A tap then only updates the selection and calls dismiss().
                listener?.onStatusSelected(item)

                dismiss()
            }
        }

        recyList.adapter = adapter
        recyList.layoutManager = LinearLayoutManager(context)

        val statusList: MutableList<OrderStatusEnum>
        statusList = ArrayList()
        // Entries keep the enum's declaration order, and the permission check is repeated for each
        // entry.
        for (statusEnum: OrderStatusEnum in OrderStatusEnum.values()) {
            // 无权限时隐藏 STOCK_UP 和 PART_STOCK
            if (!PermissionChecker.canConfirmOutStock()) {
                if (statusEnum == OrderStatusEnum.STOCK_UP
                    || statusEnum == OrderStatusEnum.PART_STOCK
                ) {
                    continue
                }
                statusList.add(statusEnum)
            } else {
                statusList.add(statusEnum)
            }
        }
        adapter.setNewData(statusList)
    }

    fun setOnConfirmClickListener(listener: OnStatusChosenListener) {
        this.listener = listener
    }

    interface OnStatusChosenListener {

        fun onStatusSelected(check: OrderStatusEnum)
    }
}
