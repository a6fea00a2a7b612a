package com.rs.dhb.tools.okhttp.response

/**
 * 物流公司
 */
class LogisticsModel {
    var logistics_id: String? = null
    var logistics_name: String? = null
}
