/*
 * Print groups with an id and a print object name; isSelected, false by default, marks the chosen
 * group.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 打印分组（打印对象）列表
 */
class PrintCategoryResponse {
    var printGroup: List<PrintCategoryModel>? = null

    class PrintCategoryModel {
        var id: String? = null
        var printObject: String? = null
        var isSelected: Boolean = false
    }
}
