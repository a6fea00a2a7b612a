/*
 * list may be null; count defaults to 0 when absent.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 出库单列表：一页的出库单与总条数
 */
class OutWarehouseListResult {
    var list: MutableList<OutWarehouseOrder>? = null
    var count: Int = 0
}
