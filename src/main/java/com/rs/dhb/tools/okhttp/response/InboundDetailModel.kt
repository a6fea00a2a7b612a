package com.rs.dhb.tools.okhttp.response

class InboundDetailModel {
    var columns: String? = null
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_picture: String? = null
    var putaway: String? = null
}
