/*
 * Schema holds only the Android entry; all values are nullable strings.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 企业微信分享用的应用参数：企业 ID、应用 ID，以及各平台注册用的 schema
 */
class WeComShareActualConfig {
    var corpId: String? = null
    var agentId: String? = null
    var schema: Schema? = null

    class Schema {
        var android: String? = null
    }
}
