/*
 * Hosts a stock-transfer web page in a WebView limited to the configured manager front-end host,
 * and answers calls from that page by opening native screens. Calls from the page arrive through
 * the bridge built in createBridge. Each one launches a native activity, and the matching result
 * launcher replies to the page through the same bridge. Goods selection and scanning keep the
 * page's payload in a pending field from launch until the result arrives, so the callback can echo
 * it back. Every URL check compares scheme, host and effective port against an entry in
 * DomainManager.domains, so that map must be filled before URLs are built or checked.
 */
package com.rs.dhb.base.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.callback.BaseJsBridge
import com.rs.dhb.base.callback.JsBridge2
import com.rs.dhb.base.callback.JsBridgeHost
import com.rs.dhb.tools.okhttp.domain.DomainManager
import com.rs.dhb.tools.okhttp.request.ApiSceneEnum
import com.rs.dhb.tools.okhttp.request.TableNameEnum
import com.rs.dhb.utils.StatusBarUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import data.dhb.db.BizType
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject
import rs.dhb.manager.business.inboundOrder.activity.MInboundFilterGoodsActivity
import rs.dhb.manager.business.inboundOrder.activity.MInboundGoodsCategoryActivity
import rs.dhb.manager.business.outstock.activity.MTableConfigActivity
import rs.dhb.manager.business.print.activity.MPrintPreviewActivity
import rs.dhb.manager.business.scan.MCommonScanActivity
import rs.dhb.manager.business.scan.ScanScene

class StockTransferWebViewActivity : CommonX5ClientWebViewActivity(), JsBridgeHost {

    /**
     * Set only by createBridge. Every reply to the page is skipped while it is null, which
     * includes the time after onDestroy.
     */
    private var bridge: JsBridge2? = null
    /**
     * Payload of the selectGoods call that is waiting for the goods picker to return. It is echoed
     * to the page and then cleared.
     */
    private var pendingSelectContext: JSONObject? = null
    private var pendingScanContext: JSONObject? = null

    /**
     * Runs for any result code, so the page gets its original payload back even when the picker
     * closes without a choice.
     */
    private val addGoodsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            bridge?.sendResult("onStockTransferSelectGoodsResult", payload = pendingSelectContext)
            pendingSelectContext = null
        }

    /**
     * Works like addGoodsLauncher but for the scanner. It has its own pending field so a scan and
     * a picker launch cannot overwrite each other's payload.
     */
    private val scanGoodsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            bridge?.sendResult("onStockTransferSelectGoodsResult", payload = pendingScanContext)
            pendingScanContext = null
        }

    /**
     * Turns the filter screen's single goods choice into a JSON reply. Success needs RESULT_OK and
     * a non-blank goodsID extra; anything else becomes a cancel reply.
     */
    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val goodsId = result.data?.getStringExtra("goodsID")
            val response = if (result.resultCode == RESULT_OK && !goodsId.isNullOrBlank()) {
                // One-element array put under both data and items, so count is always 1 on this
                // path.
                val items = JSONArray().put(
                    JSONObject()
                        .put("goods_id", goodsId)
                        .put("goods_name", result.data?.getStringExtra("goodsName").orEmpty())
                )
                JSONObject()
                    .put("status", "success")
                    .put("success", true)
                    .put("count", items.length())
                    .put("data", items)
                    .put("items", items)
            } else {
                JSONObject()
                    .put("status", "cancel")
                    .put("success", false)
                    .put("message", "已取消")
            }
            // Sent as a raw JSON string through sendJson, unlike the other launchers, which use
            // sendResult or sendEvent.
            bridge?.sendJson("onStockTransferFilterSelectGoodsResult", response.toString())
        }

    /**
     * Only a RESULT_OK outcome is reported, so a cancelled config screen sends nothing to the
     * page.
     */
    private val fieldSettingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                bridge?.sendEvent(
                    "onStockTransferFieldSettingResult",
                    "success",
                    "字段配置已更新",
                    JSONObject().put("confirmed", true)
                )
            }
        }

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (isManagerUrl(url)) {
                    val webView = view ?: getWebView()
                    // Injects the safe-area call only on manager pages, and uses the activity's
                    // WebView when the callback passes a null view.
                    webView?.evaluateJavascript(SET_SAFE_AREA_JS, null)
                }
            }

            override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling the handler makes the load fail on any certificate error instead of
                // continuing.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                // Returning true after stopLoading blocks the navigation, while manager URLs fall
                // through to the default handling.
                if (!isManagerUrl(url)) {
                    webView?.stopLoading()
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                val requestUrl = request?.url?.toString()
                // Only main-frame requests are filtered here, so subframe requests to other hosts
                // are left to the default handling.
                if (request?.isForMainFrame == true && !isManagerUrl(requestUrl)) {
                    webView?.stopLoading()
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, request)
            }
        }
    }

    override fun resolveUrl(url: String?): String? {
        // Blank or relative URLs are first expanded against the manager host, and an absolute URL
        // on another host throws from buildTargetUrl.
        return super.resolveUrl(buildTargetUrl(url))
    }

    override fun applyStatusBarStyle() {
        // A null from isStatusBarDark is treated as false.
        StatusBarUtils.setStatusBarDark(this, isStatusBarDark() ?: false)
    }

    override val skey: String
        get() = AppUtils.extraStringTwo

    override fun createBridge(): Any {
        val callback = object : BaseJsBridge.JsCallback {
            override fun evaluate(jsCode: String, callback: ((String?) -> Unit)?) {
                val webView = getWebView()
                // Script runs only while the current page is on the manager host. Otherwise the
                // callback still fires with null, so callers are not left waiting.
                if (webView == null || !isManagerUrl(webView.url)) {
                    callback?.invoke(null)
                    return
                }
                try {
                    webView.evaluateJavascript(jsCode) { result -> callback?.invoke(result) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.invoke(null)
                }
            }
        }
        // The same instance is kept in bridge so the launchers can reply through it.
        return JsBridge2(this, callback, this).also { bridge = it }
    }

    override fun selectGoods(payloadJson: String) {
        // Malformed JSON becomes an empty object, so the flow goes on without for_type or
        // customer_sort extras.
        val payload = parseJsonOrEmpty(payloadJson)
        confirmClearGoods(payload) { clearExistingGoods ->
            if (bridge?.applyClearGoods(payload.toString(), clearExistingGoods, false) != true) {
                return@confirmClearGoods
            }
            // Stored only after the bridge agrees and just before launch, so the result callback
            // finds it.
            pendingSelectContext = payload
            addGoodsLauncher.launch(
                Intent(this, MInboundGoodsCategoryActivity::class.java).apply {
                    putExtra("scene", BizType.TRANSFER)
                    // Copies only for_type and customer_sort from the payload; see
                    // Intent.putExtras.
                    putExtras(payload)
                }
            )
        }
    }

    override fun scanGoods(payloadJson: String) {
        val payload = parseJsonOrEmpty(payloadJson)
        confirmClearGoods(payload) { clearExistingGoods ->
            if (bridge?.applyClearGoods(payload.toString(), clearExistingGoods, false) != true) {
                return@confirmClearGoods
            }
            pendingScanContext = payload
            // The trailing lambda replies to the page directly with the permission message and
            // clears the pending scan payload itself.
            MCommonScanActivity.startScanForResult(
                activity = this,
                scene = ScanScene.TRANSFER,
                launcher = scanGoodsLauncher,
                requestForType = payload.parseForType(),
                requestCustomerSort = payload.parseCustomerSort()
            ) {
                bridge?.sendResult(
                    "onStockTransferSelectGoodsResult",
                    if (clearExistingGoods) "success" else "error",
                    payload,
                    "未授予相机权限"
                )
                pendingScanContext = null
            }
        }
    }

    override fun selectFilterGoods(payloadJson: String) {
        val payload = parseJsonOrEmpty(payloadJson)
        filterLauncher.launch(
            Intent(this, MInboundFilterGoodsActivity::class.java).apply {
                putExtra("scene", BizType.INVENTORY)
                // A non-blank selected_goods_id preselects goods through the goodsID extra, the
                // same extra the filter result is read from.
                payload.optString("selected_goods_id").takeIf { it.isNotBlank() }?.let { putExtra("goodsID", it) }
                putExtras(payload)
            }
        )
    }

    override fun openTableConfig(tableName: String, transferId: String?) {
        // Only the two transfer tables are accepted, both with the COMMON scene. Any other name
        // gets an error event, and no screen opens.
        val scene = when (tableName) {
            TableNameEnum.APP_STOCK_TRANSFER_LIST.tableName,
            TableNameEnum.APP_STOCK_TRANSFER_GOODS.tableName -> ApiSceneEnum.COMMON
            else -> {
                bridge?.sendEvent(
                    "onStockTransferFieldSettingResult",
                    "error",
                    "不支持的调拨字段表：$tableName"
                )
                return
            }
        }
        fieldSettingLauncher.launch(MTableConfigActivity.createIntent(this, tableName, scene))
    }

    override fun printPreview(previewServiceUrl: String, printServiceUrl: String, transferId: String?) {
        // Both service URLs must match the bff-warehouse entry by scheme, host and port before any
        // print screen opens.
        if (!isBffWarehouseUrl(previewServiceUrl) || !isBffWarehouseUrl(printServiceUrl)) {
            bridge?.sendEvent(
                "onPrintTransferResult",
                "error",
                "调拨打印接口必须使用当前环境的仓储服务域名"
            )
            return
        }
        // Success is reported as soon as openPrintPreview returns. An exception from it becomes an
        // error event carrying its message, or a default text when the message is null.
        try {
            MPrintPreviewActivity.openPrintPreview(this, hashMapOf<String, String>().apply {
                put("previewServiceUrl", previewServiceUrl)
                put("printServiceUrl", printServiceUrl)
                put("taskName", DEFAULT_TITLE)
                // transferId is left out of the map when null.
                transferId?.let { put("transferId", it) }
            }, MPrintPreviewActivity.PrintScene.STOCK_INVENTORY)
            bridge?.sendEvent("onPrintTransferResult", "success", "已进入原生打印预览")
        } catch (e: Exception) {
            e.printStackTrace()
            bridge?.sendEvent("onPrintTransferResult", "error", e.message ?: "打开打印预览失败")
        }
    }

    override fun onDestroy() {
        // With bridge cleared, any result that still arrives becomes a no-op.
        bridge = null
        pendingSelectContext = null
        pendingScanContext = null
        super.onDestroy()
    }

    private fun confirmClearGoods(payload: JSONObject, onConfirmed: (Boolean) -> Unit) {
        // No dialog appears when needsClearConfirm does not return true, and that includes a null
        // bridge. The callback then runs with clearExistingGoods false.
        if (bridge?.needsClearConfirm(payload.toString()) != true) {
            onConfirmed(false)
            return
        }
        // Shared by the negative button and dialog cancellation, so both tell the page the change
        // was cancelled.
        fun cancelChange() {
            bridge?.sendResult(
                "onStockTransferSelectGoodsResult",
                "cancel",
                payload,
                "已取消更换调出仓"
            )
        }
        // Only the positive button calls onConfirmed(true). Every other way out of the dialog
        // leaves onConfirmed uncalled.
        AlertDialog.Builder(this)
            .setMessage("更换调出仓将清空已选商品，是否继续")
            .setNegativeButton("取消") { _, _ -> cancelChange() }
            .setPositiveButton("继续") { _, _ -> onConfirmed(true) }
            .setOnCancelListener { cancelChange() }
            .show()
    }

    companion object {
        const val STOCK_TRANSFER_LIST_ROUTE = "/warehouse/stockTransfer"
        const val DEFAULT_TITLE = "调拨单"
        /**
         * Evaluated after each manager page finishes loading. The window.android guard makes it do
         * nothing on pages without that object.
         */
        private const val SET_SAFE_AREA_JS =
            "javascript:window.android&&window.android.setSafeArea(JSON.stringify({statusBarColor:\"#f7f7f7\",isDarkIcon:\"T\",immersive:\"F\"}));"

        /**
         * True only for absolute http or https URLs matching the dhbfront-manager-mobile domain
         * entry.
         */
        @JvmStatic
        fun isManagerUrl(url: String?): Boolean = isSameHost(url, "dhbfront-manager-mobile")

        /**
         * Used by printPreview to check both print service URLs.
         */
        private fun isBffWarehouseUrl(url: String?): Boolean = isSameHost(url, "bff-warehouse")

        /**
         * The URL is built before starting, so a foreign absolute URL throws here in the caller
         * rather than in the new activity.
         */
        @JvmStatic
        fun startStockTransfer(context: Context, url: String?) {
            context.startActivity(
                Intent(context, StockTransferWebViewActivity::class.java)
                    .putExtra("url", buildTargetUrl(url))
                    .putExtra("title", DEFAULT_TITLE)
                    .putExtra("HIDE_TITLE", true)
            )
        }

        private fun buildTargetUrl(url: String?): String {
            // A null or blank argument gives STOCK_TRANSFER_LIST_ROUTE. With a host ending in '/'
            // and the route starting with '/', trimEnd and trimStart leave exactly one slash at
            // the join.
            val target = url?.takeIf { it.isNotBlank() } ?: STOCK_TRANSFER_LIST_ROUTE
            // The scheme test ignores case, so an upper-case HTTPS URL is treated as absolute and
            // must still pass isManagerUrl.
            if (target.startsWith("http://", ignoreCase = true) || target.startsWith("https://", ignoreCase = true)) {
                if (!isManagerUrl(target)) {
                    throw IllegalArgumentException("调拨单地址不是当前管理端 H5 域名")
                }
                return target
            }
            return "${getServiceHost("dhbfront-manager-mobile").trimEnd('/')}/${target.trimStart('/')}"
        }

        private fun getServiceHost(domainKey: String): String {
            // A null map, a missing key or a blank value all throw IllegalStateException through
            // error().
            return DomainManager.domains?.get(domainKey)
                ?.takeIf { it.isNotBlank() }
                ?: error("服务域名未初始化：$domainKey")
        }

        // 协议、主机和端口都与配置的服务域名一致时才算同一服务
        private fun isSameHost(url: String?, domainKey: String): Boolean {
            // Blank URLs fail fast. A URI parse error or a missing domain entry is caught and also
            // yields false.
            if (url.isNullOrBlank()) return false
            return try {
                val requestUri = URI(url)
                val serviceUri = URI(getServiceHost(domainKey))
                val requestScheme = requestUri.scheme?.lowercase()
                // isAbsolute rules out relative paths such as the bare route, whose scheme and
                // host are null.
                requestUri.isAbsolute &&
                    (requestScheme == "http" || requestScheme == "https") &&
                    requestUri.scheme.equals(serviceUri.scheme, ignoreCase = true) &&
                    requestUri.host.equals(serviceUri.host, ignoreCase = true) &&
                    requestUri.effectivePort() == serviceUri.effectivePort()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * An https URI with no explicit port has port -1 and maps to 443, so it equals the same
         * host written with :443.
         */
        private fun URI.effectivePort(): Int {
            if (port >= 0) return port
            return when (scheme?.lowercase()) {
                "http" -> 80
                "https" -> 443
                else -> -1
            }
        }

        private fun parseJsonOrEmpty(json: String): JSONObject =
            try {
                JSONObject(json)
            } catch (e: Exception) {
                JSONObject()
            }

        /**
         * customer_sort may arrive as a number or a string. Both go through toString and
         * toIntOrNull, so 3 and "3" give 3, while 3.5, "abc" or JSON null give null.
         */
        private fun JSONObject.parseCustomerSort(): Int? =
            if (has("customer_sort") && !isNull("customer_sort")) opt("customer_sort")?.toString()?.toIntOrNull() else null

        /**
         * optString returns an empty string for a missing key, and the blank check turns that into
         * null.
         */
        private fun JSONObject.parseForType(): String? =
            optString("for_type").takeIf { it.isNotBlank() }

        /**
         * Only these two keys are copied, and each is skipped when it parses to null.
         */
        private fun Intent.putExtras(json: JSONObject?) {
            json?.parseForType()?.let { putExtra("for_type", it) }
            json?.parseCustomerSort()?.let { putExtra("customer_sort", it) }
        }
    }
}
