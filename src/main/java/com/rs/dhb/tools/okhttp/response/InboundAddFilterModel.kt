/*
 * Both lists hold DHBOptionModel pairs of submitted value and label.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 新增入库/出库单时的可选项：仓库和类型
 */
class InboundAddFilterModel {
    var stock: List<DHBOptionModel>? = null
    var type: List<DHBOptionModel>? = null
}
