/*
 * Paged keyword search; page defaults to 1 and keyword stays null until set.
 */
package com.rs.dhb.tools.okhttp.request

class InboundFilterSomeoneReq {
    var page: Int = 1
    var keyword: String? = null
}
