/*
 * Opens an inventory web page in the shared X5 web view screen, overriding only skey and offering
 * a start helper that fills the launch intent.
 */
package com.rs.dhb.base.activity

import android.content.Context
import android.content.Intent
import com.rs.dhb.base.app.AppUtils

/**
 * 盘点单网页（管理端）：the page draws its own head and is given the manager's skey.
 */
class StockInventoryWebViewActivity : CommonX5ClientWebViewActivity() {

    /**
     * Read on each access; it falls back to an empty string when AppUtils holds no value, so the
     * property is never null.
     */
    override val skey: String
        get() = AppUtils.extraStringTwo ?: ""

    companion object {
        const val DEFAULT_TITLE = "盘点单"

        @JvmStatic
        fun start(context: Context, url: String?) {
            context.startActivity(
                Intent(context, StockInventoryWebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", DEFAULT_TITLE)
                    .putExtra("HIDE_TITLE", true)
            )
        }
    }
}
