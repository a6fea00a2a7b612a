package com.rs.dhb.tools.okhttp.response

/**
 * 仓库筛选项
 */
class WarehouseFilterModel(
    var stock_id: String? = null,
    var stock_name: String? = null
)
