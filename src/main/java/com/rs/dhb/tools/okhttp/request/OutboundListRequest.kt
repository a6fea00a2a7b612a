package com.rs.dhb.tools.okhttp.request

/**
 * 出库单列表的查询条件
 */
data class OutboundListRequest(
    var page: Int = 1,
    var step: Int = 20,
    var stock_id: String? = null,
    var type_id: String? = null,
    var start_time: String? = null,
    var start_time_end: String? = null
)
