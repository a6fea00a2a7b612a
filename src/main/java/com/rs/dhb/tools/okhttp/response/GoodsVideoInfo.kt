/*
 * Video link, cover and image URLs, plus the video's id and mark.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 商品视频
 */
class GoodsVideoInfo {
    var video_url: String? = null
    var cover_url: String? = null
    var video_id: String? = null
    var video_mark: String? = null
    var image_url: String? = null
}
