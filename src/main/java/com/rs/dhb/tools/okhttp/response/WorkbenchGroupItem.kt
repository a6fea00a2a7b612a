/*
 * A workbench group with its items, the same shape that ModifyWorkbenchGroupReq sends back. badge
 * and count are separate nullable numbers, and data is untyped.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 工作台的一个功能分组
 */
class WorkbenchGroupItem(
    var id: String? = null,
    var name: String? = null,
    var items: List<WorkbenchItem>? = null
) {
    /**
     * 工作台的一个功能：key 为路由，badge 为角标数，data 为打开时带的参数
     */
    class WorkbenchItem {
        var key: String? = null
        var name: String? = null
        var icon: String? = null
        var badge: Int? = null
        var count: Int? = null
        var data: Any? = null
    }
}
