package com.rs.dhb.base.callback

import android.app.Activity
import android.webkit.JavascriptInterface
import org.json.JSONObject

/**
 * The bridge of the stock (调拨/盘点) pages: the page's requests go to the host on the main
 * thread; the host answers through sendResult / sendEvent / sendJson.
 *
 * Changing the out-warehouse while goods are chosen clears them: the page marks such a payload
 * with "has_goods" (true/"T"), and applyClearGoods tells the page to drop its goods
 * (event onStockTransferClearGoods) before the new choice.
 */
class JsBridge2(private val activity: Activity, callback: JsCallback, private val host: JsBridgeHost) :
    BaseJsBridge(activity, callback) {

    @JavascriptInterface
    fun selectGoods(payloadJson: String?) {
        activity.runOnUiThread { host.selectGoods(payloadJson.orEmpty()) }
    }

    @JavascriptInterface
    fun scanGoods(payloadJson: String?) {
        activity.runOnUiThread { host.scanGoods(payloadJson.orEmpty()) }
    }

    @JavascriptInterface
    fun selectFilterGoods(payloadJson: String?) {
        activity.runOnUiThread { host.selectFilterGoods(payloadJson.orEmpty()) }
    }

    @JavascriptInterface
    fun openTableConfig(tableName: String?, transferId: String?) {
        activity.runOnUiThread { host.openTableConfig(tableName.orEmpty(), transferId) }
    }

    @JavascriptInterface
    fun printPreview(previewServiceUrl: String?, printServiceUrl: String?, transferId: String?) {
        activity.runOnUiThread {
            host.printPreview(previewServiceUrl.orEmpty(), printServiceUrl.orEmpty(), transferId)
        }
    }

    /**
     * True when the payload says goods are already chosen, so the user must confirm the clearing.
     */
    fun needsClearConfirm(payloadJson: String): Boolean {
        val payload = parse(payloadJson) ?: return false
        return isTrue(payload.opt("has_goods"))
    }

    /**
     * With clearExistingGoods the page is told to drop its goods (silently when silent). Returns
     * false when the payload is not JSON, so the step does not go on.
     */
    fun applyClearGoods(payloadJson: String, clearExistingGoods: Boolean, silent: Boolean): Boolean {
        val payload = parse(payloadJson) ?: return false
        if (clearExistingGoods) {
            sendEvent(
                "onStockTransferClearGoods",
                "success",
                if (silent) null else "已清空已选商品",
                payload
            )
        }
        return true
    }

    private fun parse(json: String): JSONObject? =
        try {
            JSONObject(json)
        } catch (e: Exception) {
            null
        }

    private fun isTrue(value: Any?): Boolean =
        value == true || "T".equals(value?.toString(), true) || "true".equals(value?.toString(), true) ||
            "1" == value?.toString()
}
