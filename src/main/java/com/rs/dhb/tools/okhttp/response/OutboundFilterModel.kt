/*
 * Stock choices use id and name pairs; type choices use DHBOptionModel.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 出库单列表的筛选项：仓库和类型
 */
class OutboundFilterModel {
    var stock: List<WarehouseFilterModel>? = null
    var type: List<DHBOptionModel>? = null
}
