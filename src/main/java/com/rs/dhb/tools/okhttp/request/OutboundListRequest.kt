package com.rs.dhb.tools.okhttp.request

import com.rs.dhb.view.datetime.DHBDateTimeRangeSelBizPopup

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
) {
    /** Sets the time range back to the default one (the last 30 days). */
    fun resetTime() {
        val pair = DHBDateTimeRangeSelBizPopup.RangeType.LAST_30_DAYS.getTimePair()
        start_time = pair.first
        start_time_end = pair.second
    }
}
