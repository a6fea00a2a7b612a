/*
 * Binds each OrderStatusEnum to a row showing its statusName and sets the check mark by comparing
 * the item with the stored selected status.
 */
package com.rs.dhb.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import rs.dhb.manager.order.model.OrderStatusEnum

/**
 * 订单状态选择列表：每行一个状态名，选中的状态显示勾选标记
 */
class OrderStatusAdapter : BaseQuickAdapter<OrderStatusEnum, BaseViewHolder>(R.layout.item_list_pop_item_choose) {

    private var selectedStatus: OrderStatusEnum? = null

    /**
     * Only stores the status; rows already bound change once the adapter is notified and convert
     * runs again. null matches no row.
     */
    fun setSelectedStatus(status: OrderStatusEnum?) {
        selectedStatus = status
    }

    override fun convert(helper: BaseViewHolder, item: OrderStatusEnum) {
        helper.setText(com.rs.bhjkyy.com.R.id.tvTitle, item.statusName)
        helper.setGone(R.id.ivCheck, item == selectedStatus)
        // The divider under the last row is hidden.
        helper.setVisible(R.id.line, helper.adapterPosition < itemCount - 1)
    }
}
