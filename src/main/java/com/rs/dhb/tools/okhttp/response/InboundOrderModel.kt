/*
 * A row of the inbound list: display columns, status code and name, type id, document number and
 * remark.
 */
package com.rs.dhb.tools.okhttp.response

class InboundOrderModel {
    /** 入库单 id，打开详情用 */
    var id: String? = null
    var columns: List<ColumnFieldModel>? = null
    var remark: String? = null
    var status: String? = null
    var status_name: String? = null
    var type_id: String? = null
    var warehousing_num: String? = null
}
