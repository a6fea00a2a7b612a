/*
 * A list of outbound records. Each record carries a status code and name, the stock, two time
 * strings, the logistics company, an express number, goods_list typed only as Any, and functions
 * as action code strings.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 订单的出库记录列表
 */
class OutStockDetailRecordList {
    var list: List<WaitToOutStock>? = null

    /**
     * 一条出库记录：出库单号、状态、仓库、出库/发货时间、物流与可做的操作
     */
    class WaitToOutStock {
        var ships_num: String? = null
        var status: String? = null
        var status_name: String? = null
        var stock_name: String? = null
        var ships_time: String? = null
        var ships_date: String? = null
        var logistics_name: String? = null
        var express_num: String? = null
        var remark: String? = null
        /** 出库的商品 */
        var goods_list: List<Any>? = null
        /** 可做的操作（OutStockRecordActionEnum 的 actionCode） */
        var functions: List<String>? = null
    }
}
