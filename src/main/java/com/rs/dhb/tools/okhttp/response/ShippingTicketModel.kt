/*
 * A shipping ticket list row: display columns, id and number, status code and name, and remark.
 */
package com.rs.dhb.tools.okhttp.response

class ShippingTicketModel {
    var columns: List<ColumnFieldModel>? = null
    var remark: String? = null
    var ships_id: String? = null
    var ships_num: String? = null
    var status: String? = null
    var status_name: String? = null
}
