/*
 * Checks a JS request to save an image and passes it on to the base bridge's savePoster. All work
 * goes through runIfAlive, which moves to the UI thread and drops the call if the activity is
 * closing or the host says the bridge is inactive. If the image URL is bad, a short toast appears
 * and nothing is passed on.
 */
package rs.dhb.manager.business.print.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.rs.dhb.base.callback.BaseJsBridge
import org.json.JSONObject
import java.net.URI
import java.util.Locale

/**
 * 处理“保存图片到相册”相关的 JS 调用。
 */
open class ImageSaveBridge(
    private val activity: Activity,
    jsCallback: BaseJsBridge.JsCallback?,
    private val host: PrintBridgeHost
) : BaseJsBridge(activity, jsCallback) {

    /**
     * 解析 JSON 参数中的 imageUrl，校验为 HTTP(S) 地址后交给 savePoster 处理。
     */
    @JavascriptInterface
    fun saveImageToAlbum(params: String) {
        runIfAlive {
            // Bad JSON or a missing key gives an empty string, which then fails the URL check.
            val imageUrl = try {
                JSONObject(params).optString("imageUrl").trim()
            } catch (_: Exception) {
                ""
            }
            if (!isHttpUrl(imageUrl)) {
                showToast("图片地址必须是有效的 HTTP(S) 地址")
                return@runIfAlive
            }
            // The payload is rebuilt with only the trimmed imageUrl, so other fields in params are
            // not passed on.
            val payload = JSONObject()
                .put("imageUrl", imageUrl)
                .toString()
            super.savePoster(payload)
        }
    }

    /**
     * 在 UI 线程执行；页面已关闭或宿主不可用时忽略。
     */
    protected fun runIfAlive(action: () -> Unit) {
        // WebView calls JavascriptInterface methods on a background thread, so UI work must be
        // posted here.
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            if (!host.isBridgeActive()) return@runOnUiThread
            action()
        }
    }

    private fun isHttpUrl(url: String): Boolean {
        val uri = try {
            URI(url)
        } catch (_: Exception) {
            return false
        }
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
