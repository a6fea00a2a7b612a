/*
 * Filters for the inbound goods list, all nullable strings; unit_list and columns are plain
 * strings here. page starts at 1.
 */
package com.rs.dhb.tools.okhttp.request

class InboundGoodsRequest {
    var collaborator_id: String? = null
    var collaborator_id_name: String? = null
    var columns: String? = null
    var goods_name: String? = null
    var options_id: String? = null
    var stock_id: String? = null
    var unit_list: String? = null
    var category_id: String? = null
    var page: Int = 1
}
