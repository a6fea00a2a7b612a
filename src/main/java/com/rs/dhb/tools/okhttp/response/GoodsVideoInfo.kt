package com.rs.dhb.tools.okhttp.response

/**
 * 商品视频
 */
class GoodsVideoInfo {
    var video_url: String? = null
    var cover_url: String? = null
}
