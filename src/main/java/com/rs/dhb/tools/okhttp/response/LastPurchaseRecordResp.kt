/*
 * Date, price, unit and quantity of a client's last purchase of a goods item, all as strings.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 客户最近一次购买记录
 */
class LastPurchaseRecordResp {
    var client_id: String? = null
    var goods_id: String? = null
    var orders_date: String? = null
    var buy_price: String? = null
    var buy_units: String? = null
    var buy_number: String? = null
}
