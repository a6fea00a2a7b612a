package com.rs.dhb.tools.okhttp.response

/**
 * 订单分享信息
 */
class OrderShareResp {
    var share_url_info: Map<String, Any?>? = null
}
