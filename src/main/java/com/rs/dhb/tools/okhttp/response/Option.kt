/*
 * select defaults to false; options_num is a nullable count.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 筛选用的规格选项
 */
class Option {
    var options_id: String? = null
    var options_name: String? = null
    var options_num: Int? = null
    var select: Boolean = false
}
