/*
 * Filters for the outbound list: date type, time range, and status with its display name. page
 * starts at 1.
 */
package com.rs.dhb.tools.okhttp.request

class GetOutWarehouseListRequest {
    var date_type: String? = null
    var start_time: String? = null
    var start_time_end: String? = null
    var status: String? = null
    var status_name: String? = null
    var page: Int = 1
}
