/*
 * Opens the AI shopping-guide page in the client web view. Its address is built from C.H5Url and
 * the current skey.
 */
package com.rs.dhb.goods.activity

import android.app.Activity
import android.content.Intent
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C

/**
 * AI 导购页面（客户端网页）。
 */
class AiRecommendWebViewActivity : CommonX5ClientWebViewActivity() {

    companion object {
        const val TITLE = "AI导购"

        @JvmStatic
        fun start(activity: Activity) {
            // A null extraStringOne becomes an empty skey, so the page still opens.
            val url = C.H5Url + "/mobile-index/aiShopping?platform=android&skey=" + (AppUtils.extraStringOne ?: "")
            activity.startActivity(
                Intent(activity, AiRecommendWebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", TITLE)
            )
        }
    }
}
