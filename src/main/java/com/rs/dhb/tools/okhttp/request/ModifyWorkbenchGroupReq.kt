/*
 * Sends the groups as one list, each group carrying its own WorkbenchItem entries.
 */
package com.rs.dhb.tools.okhttp.request

import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

/**
 * 保存常用功能的分组
 */
class ModifyWorkbenchGroupReq {
    var groups: List<WorkbenchGroupItem>? = null
}
