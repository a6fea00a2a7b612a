package com.rs.dhb.tools.okhttp.response

/**
 * 删除附件的结果
 */
class AttachmentDeleteResp {
    var success: Boolean? = null
}
