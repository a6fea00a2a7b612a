/*
 * Web page for split-order merged payment. Its launchers reuse an existing instance and clear the
 * screens above it. Back always leaves for the home screen's order-ok entry instead of closing
 * this page.
 */
package com.rs.dhb.order.activity

import android.app.Activity
import android.content.Intent
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.home.activity.HomeActivity

/**
 * 拆单交易，h5页面跳转页面
 */
class SplitOrderMergePayWebViewActivity : CommonX5ClientWebViewActivity() {

    /**
     * 调用startWithTransparency 方法，需要传参，isWebTransparent 是否透明，默认为非透明
     */
    companion object Launcher {

        @JvmStatic
        fun start(activity: Activity, url: String?) {
            // This launcher always opens the page without transparency.
            SplitOrderMergePayWebViewActivity.startWithTransparency(activity, url,  false)
        }


        @JvmStatic
        fun startWithTransparency(activity: Activity, url: String?, isWebTransparent: Boolean= false) {
            val intent= Intent(activity, SplitOrderMergePayWebViewActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance and
            // reuses that instance.
            intent.flags= Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The url may be null and is stored as-is.
            intent.putExtra("url", url)
            intent.putExtra("isWebTransparent", isWebTransparent)

            activity.startActivity(intent)
        }

        const val PAGENAME = "SplitOrderMergePayWebViewActivity"

        private val TAG = "${SplitOrderMergePayWebViewActivity::class.java.simpleName}"
    }


    /**
     * This does not call super, so Back never simply finishes the page.
     */
    override fun onBackPressed() {
        HomeActivity.startWithOrderOk(this)
    }

    /**
     * Returns true for every intent, null included, without reading its extras.
     */
    override fun checkIntent(intent: Intent?): Boolean {
        return true
    }

}
