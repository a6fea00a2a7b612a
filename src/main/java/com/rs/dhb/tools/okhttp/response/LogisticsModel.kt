/*
 * Private fields with getters only; nothing in this class sets them.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 物流公司
 */
class LogisticsModel {
    private var logistics_id: String? = null
    private var logistics_name: String? = null

    fun getLogistics_id(): String? = logistics_id

    fun getLogistics_name(): String? = logistics_name
}
