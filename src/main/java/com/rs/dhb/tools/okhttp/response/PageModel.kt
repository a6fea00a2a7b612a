/*
 * A generic page: list, total count, page number and size, with every count defaulting to 0.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 分页列表的数据
 */
class PageModel<T> {
    var list: MutableList<T>? = null
    var count: Int = 0
    var page: Int = 0
    var size: Int = 0

    /** 总条数，同 count */
    val total: Int
        get() = count
}
