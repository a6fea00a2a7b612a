/*
 * A row of the outbound order list: display columns, status code and name, order id and number,
 * and remark.
 */
package com.rs.dhb.tools.okhttp.response

class OutWarehouseOrder {
    var columns: List<ColumnFieldModel>? = null
    var order_status: String? = null
    var order_status_name: String? = null
    var orders_id: String? = null
    var orders_num: String? = null
    var remark: String? = null
}
