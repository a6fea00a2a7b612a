package com.rs.dhb.tools.okhttp.response

/**
 * 商品的售价限制
 */
class SalePriceLimitResp(
    var list: List<SalePriceLimitItem>? = null
)
