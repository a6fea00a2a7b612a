/*
 * Adds a JS-started scan, which the host runs, to the image-save bridge. The host then reports the
 * result through one of three send methods. Each sends the page an onScanCodeResult event whose
 * status is success, cancel or error.
 */
package rs.dhb.manager.business.print.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.rs.dhb.base.callback.BaseJsBridge
import org.json.JSONObject

class ScanCodeBridge(
    activity: Activity,
    jsCallback: BaseJsBridge.JsCallback?,
    private val host: ScanBridgeHost
) : ImageSaveBridge(activity, jsCallback, host) {

    @JavascriptInterface
    fun scanCode() {
        // Like image saving, a scan request is ignored while the page is closing or the bridge is
        // inactive.
        runIfAlive {
            host.startScanCode()
        }
    }

    /**
     * The send methods dispatch directly, without the runIfAlive check.
     */
    fun sendSuccess(code: String) {
        val payload = JSONObject()
            .put("status", "success")
            .put("code", code)
        dispatchJsEvent(EVENT_SCAN_RESULT, payload)
    }

    fun sendCancel() {
        val payload = JSONObject().put("status", "cancel")
        dispatchJsEvent(EVENT_SCAN_RESULT, payload)
    }

    fun sendError(message: String) {
        val payload = JSONObject()
            .put("status", "error")
            .put("message", message)
        dispatchJsEvent(EVENT_SCAN_RESULT, payload)
    }

    companion object {
        private const val EVENT_SCAN_RESULT = "onScanCodeResult"
    }
}
