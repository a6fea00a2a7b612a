/*
 * Filters for the shipping ticket list. date_type takes a TimeType code such as "outstock_time",
 * and each status and stock id travels with its display name. page starts at 1.
 */
package com.rs.dhb.tools.okhttp.request

class ShippingTicketsRequest {
    var date_type: String? = null
    var start_time: String? = null
    var start_time_end: String? = null
    var status: String? = null
    var status_name: String? = null
    var stock_id: String? = null
    var stock_name: String? = null
    var page: Int = 1

    /**
     * 时间筛选的类型（date_type）
     */
    enum class TimeType(val code: String) {
        /** 按出库时间 */
        OUTSTOCK("outstock_time")
    }
}
