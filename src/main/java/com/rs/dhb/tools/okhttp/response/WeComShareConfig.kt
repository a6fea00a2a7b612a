package com.rs.dhb.tools.okhttp.response

/**
 * 企业微信分享配置；value 是配置本身的 JSON 文本（解析为 WeComShareActualConfig）
 */
class WeComShareConfig {
    var enabled: Boolean? = null
    var config: WeComShareActualConfig? = null
    var value: String? = null
}
