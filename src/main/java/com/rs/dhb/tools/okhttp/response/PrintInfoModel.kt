/*
 * Content text and a URL, both nullable strings.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 打印内容
 */
class PrintInfoModel {
    var content: String? = null
    var url: String? = null
}
