package com.rs.dhb.tools.okhttp.response

/**
 * 删除附件的结果：code 为 200 表示已删除，否则 message 说明原因
 */
class AttachmentDeleteResp {
    var success: Boolean? = null
    var code: Int? = null
    var message: String? = null
}
