/*
 * QR code data with a share path and its params, which hold the mini program's name and id.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 收货小程序码
 */
class GetRecvQrCode {
    var qr_code_data: String? = null
    var share_path: String? = null
    var share_params: ShareParams? = null

    /**
     * 小程序参数：名称与原始 id
     */
    class ShareParams {
        var nickname: String? = null
        var user_name: String? = null
    }
}
