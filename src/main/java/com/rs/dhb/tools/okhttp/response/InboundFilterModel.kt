/*
 * Stock choices as id and name pairs.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 入库单列表的筛选条件：可选的仓库
 */
class InboundFilterModel {
    var stock: List<WarehouseFilterModel>? = null
}
