package com.rs.dhb.tools.okhttp.response

/**
 * 查询售价限制的条目
 */
class SalePriceLimitItemReq(
    var goods_id: String? = null,
    var goods_options_id: String? = null
)
