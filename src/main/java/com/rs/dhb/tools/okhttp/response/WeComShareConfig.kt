package com.rs.dhb.tools.okhttp.response

/**
 * 企业微信分享配置
 */
class WeComShareConfig {
    var enabled: Boolean? = null
    var config: WeComShareActualConfig? = null
}
