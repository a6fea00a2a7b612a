package com.rs.dhb.tools.okhttp.request

/**
 * 确认出库：订单、出库单、备注和出库的商品
 */
class ConfirmOutStockReq(
    val orders_id: String?,
    val order_stock_id: String?,
    val remark: String?,
    val goods: Any?
)
