package com.rs.dhb.tools.okhttp.request

/**
 * 确认出库：订单、出库单、备注和出库的商品
 */
class ConfirmOutStockReq(
    val orders_id: String?,
    val order_stock_id: String?,
    val remark: String?,
    val goods: Any?
) {

    /**
     * 出库的一行商品：订单明细、出库仓库、数量与批次
     */
    class OrderGoods(
        val orders_list_id: String?,
        val stock_id: String?,
        val number: String?,
        val batch_num: String?
    )
}
