/*
 * Request body pairing an order id with its goods lines. In each OrderModifyGoodsItem, quantity,
 * unit and price are strings, and the is_change_price and is_gift flags are nullable Booleans.
 */
package com.rs.dhb.tools.okhttp.request

/**
 * 修改订单商品：订单 id 和修改后的全部商品行
 */
class OrderGoodsModifyReq(
    var orders_id: String? = null,
    var list: List<OrderModifyGoodsItem>? = null
) {
    /**
     * 一行商品：unique_id 为原订单行，is_gift 表示赠品行
     */
    class OrderModifyGoodsItem {
        var unique_id: String? = null
        var goods_id: String? = null
        var price_id: String? = null
        var buy_quantity: String? = null
        var buy_units: String? = null
        var change_price: String? = null
        var is_change_price: Boolean? = null
        var is_gift: Boolean? = null
        var remark: String? = null
    }
}
