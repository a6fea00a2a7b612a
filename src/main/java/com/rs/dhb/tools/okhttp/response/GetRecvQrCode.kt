package com.rs.dhb.tools.okhttp.response

/**
 * 收货小程序码
 */
class GetRecvQrCode {
    var qr_code_data: String? = null
    var share_path: String? = null
    var share_params: String? = null
}
