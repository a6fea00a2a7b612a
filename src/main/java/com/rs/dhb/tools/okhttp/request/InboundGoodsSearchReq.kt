/*
 * Search by bar code within one stock; page defaults to 1.
 */
package com.rs.dhb.tools.okhttp.request

class InboundGoodsSearchReq {
    var bar_code: String? = null
    var stock_id: String? = null
    var page: Int = 1
}
