package com.rs.dhb.tools.okhttp.response

/**
 * 分页列表的数据
 */
class PageModel<T> {
    var list: MutableList<T>? = null
    var total: Int = 0
    var page: Int = 0
    var size: Int = 0
}
