/*
 * Builds the combined-goods page URL from C.H5Url with the skey, goods id and quantity, plus a
 * cart id when one is given. It then opens this web view screen on that URL with the title bar
 * hidden.
 */
package com.rs.dhb.goods.activity

import android.app.Activity
import android.content.Intent
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C

/**
 * 组合商品的选购页面（客户端网页）：goods_id, goods_num and, when given, the cart item it edits.
 */
class CombineGoodsWebViewActivity : CommonX5ClientWebViewActivity() {

    companion object {

        @JvmStatic
        fun start(activity: Activity, goodsId: String?, goodsNum: Int, cartId: String?) {
            val url = StringBuilder(C.H5Url)
                .append("/mobile-index/combinedGoods?platform=android")
                .append("&skey=").append(AppUtils.extraStringOne ?: "")
                .append("&goods_id=").append(goodsId ?: "")
                .append("&goods_num=").append(goodsNum)
            // cart_id is added only for a non-empty cartId, as when an existing cart line is
            // edited; a new pick sends only goods_id and goods_num.
            if (!cartId.isNullOrEmpty()) {
                url.append("&cart_id=").append(cartId)
            }
            activity.startActivity(
                Intent(activity, CombineGoodsWebViewActivity::class.java)
                    .putExtra("url", url.toString())
                    .putExtra("HIDE_TITLE", true)
            )
        }
    }
}
