/*
 * A row of the outbound list. Besides display columns, it holds stock, type and the time range as
 * strings, with status and workflow_status kept separately.
 */
package com.rs.dhb.tools.okhttp.response

class OutboundOrderModel {
    var id: String? = null
    var columns: List<ColumnFieldModel>? = null
    var remark: String? = null
    var ships_num: String? = null
    var start_time: String? = null
    var start_time_end: String? = null
    var status: String? = null
    var stock: String? = null
    var type: String? = null
    var type_id: String? = null
    var workflow_status: String? = null
}
