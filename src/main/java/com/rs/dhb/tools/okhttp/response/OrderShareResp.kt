/*
 * share_url_info defaults to an empty list, and share_type defaults to 0.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 订单分享信息
 */
class OrderShareResp {
    var share_url_info: List<ShareUrlInfo> = emptyList()

    /**
     * 一种分享方式：share_type 1、2 为复制文字，其他为网页卡片
     */
    class ShareUrlInfo {
        var share_type: Int = 0
        var share_url: String? = null
    }
}
