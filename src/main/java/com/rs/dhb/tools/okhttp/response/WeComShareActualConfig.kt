package com.rs.dhb.tools.okhttp.response

/**
 * 企业微信分享用的应用参数
 */
class WeComShareActualConfig {
    var corp_id: String? = null
    var agent_id: String? = null
    var schema: String? = null
}
