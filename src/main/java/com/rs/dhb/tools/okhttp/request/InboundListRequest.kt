/*
 * Filters for the inbound list: date type and range, status, stock and type, each id kept
 * alongside its display name. page starts at 1.
 */
package com.rs.dhb.tools.okhttp.request

class InboundListRequest {
    var date_type: String? = null
    var start_time: String? = null
    var start_time_end: String? = null
    var status: String? = null
    var status_name: String? = null
    var stock_id: String? = null
    var stock_name: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var page: Int = 1
}
