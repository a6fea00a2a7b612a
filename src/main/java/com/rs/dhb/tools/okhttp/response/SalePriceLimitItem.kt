package com.rs.dhb.tools.okhttp.response

/**
 * 一个规格价格的售价下限
 */
class SalePriceLimitItem {
    var goods_id: String? = null
    var goods_options_id: String? = null
    var price_limit_id: String? = null
    var price: String? = null
}
