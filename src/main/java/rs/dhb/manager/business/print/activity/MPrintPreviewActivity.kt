/*
 * Shows a native print preview for one document and prints it over Bluetooth. The params map
 * passed to openPrintPreview carries previewServiceUrl, printServiceUrl, taskName and the
 * document's fields. documentParams strips the three control keys, so both services receive the
 * same document fields. loadPreview renders either the returned url or the returned HTML. print
 * fetches content from printServiceUrl, encodes it with
 * MCloudPrintPreviewWebViewActivity.toPrintBytes and submits a single request to PrintQueue.
 */
package rs.dhb.manager.business.print.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import prefs.ToastUtils
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager
import rs.dhb.manager.business.print.batchtask.PrintQueue

/**
 * 原生打印预览: 由网页业务(如库存调拨)给出预览与打印两个服务地址及单据参数; 预览展示服务端生成
 * 的内容, "打印" 向打印服务取打印指令并交给蓝牙打印队列.
 * Params: previewServiceUrl, printServiceUrl, taskName, and the document's id (e.g. transferId).
 */
class MPrintPreviewActivity : DHBActivity() {

    /** 打印预览的业务场景 */
    enum class PrintScene {
        /** 库存调拨 */
        STOCK_INVENTORY
    }

    /**
     * Taken from the intent, and an empty map when the extra is missing, which leads both
     * loadPreview and print to report invalid parameters.
     */
    private lateinit var params: HashMap<String, String>
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_print_preview_native)
        @Suppress("UNCHECKED_CAST")
        params = (intent.getSerializableExtra(EXTRA_PARAMS) as? HashMap<String, String>) ?: hashMapOf()
        // Only STOCK_INVENTORY has a display name; an unknown or missing scene gives an empty
        // name.
        val sceneName = when (intent.getStringExtra(EXTRA_SCENE)) {
            PrintScene.STOCK_INVENTORY.name -> "库存调拨"
            else -> ""
        }
        // taskName is used as the title when present; otherwise the title is the scene name
        // followed by 打印预览.
        findViewById<TextView>(R.id.print_preview_title).text = params["taskName"] ?: "${sceneName}打印预览"
        findViewById<TextView>(R.id.print_preview_back).setOnClickListener { finish() }
        webView = findViewById(R.id.print_preview_web)
        webView.settings.javaScriptEnabled = true
        findViewById<TextView>(R.id.print_preview_print).apply {
            text = "打印"
            setOnClickListener { print() }
        }
        loadPreview()
    }

    /** 单据参数: 去掉两个服务地址与任务名后的各项 */
    private fun documentParams(): Map<String, Any?> =
        params.filterKeys { it != "previewServiceUrl" && it != "printServiceUrl" && it != "taskName" }

    private fun loadPreview() {
        val url = params["previewServiceUrl"]
        // Without a preview URL no request is made, and the page stays blank.
        if (url.isNullOrBlank()) {
            ToastUtils.showToast(this, "打印预览参数无效")
            return
        }
        LoadingDialog.show(this, "加载中...")
        // The preview uses the same printByUrl call as printing, differing only in the service
        // URL.
        ApiRegistry.warehouseApi.printByUrl(url, documentParams())
            .autoDisposeResponse(this)
            .subscribe({ info ->
                LoadingDialog.dismiss()
                if (!info.url.isNullOrEmpty()) {
                    webView.loadUrl(info.url!!)
                } else {
                    webView.loadDataWithBaseURL(null, info.content ?: "", "text/html", "utf-8", null)
                }
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    /**
     * Checks the print URL first and the printer connection second, so a missing URL never opens
     * device settings.
     */
    private fun print() {
        val url = params["printServiceUrl"]
        if (url.isNullOrBlank()) {
            ToastUtils.showToast(this, "打印参数无效")
            return
        }
        if (!BluetoothServiceManager.instance.isConnected()) {
            ToastUtils.showToast(this, "请先连接蓝牙打印机")
            startActivity(Intent(this, MBTPrintDeviceSettingActivity::class.java))
            return
        }
        // Only the reply's content is encoded for printing here; a url in the reply is not
        // followed.
        val request: Observable<ByteArray> = ApiRegistry.warehouseApi.printByUrl(url, documentParams())
            .convertResponse()
            .map { MCloudPrintPreviewWebViewActivity.toPrintBytes(it.content) }
        // The toast appears only when the queue reports that it accepted the request.
        if (PrintQueue.submitRequests(request)) {
            ToastUtils.showToast(this, "已加入打印队列")
        }
    }

    companion object {
        private const val EXTRA_PARAMS = "print_params"
        private const val EXTRA_SCENE = "print_scene"

        /**
         * A HashMap is Serializable, which lets the whole map travel as one intent extra; the
         * scene travels as its enum name.
         */
        fun openPrintPreview(context: Context, params: HashMap<String, String>, scene: PrintScene) {
            context.startActivity(
                Intent(context, MPrintPreviewActivity::class.java)
                    .putExtra(EXTRA_PARAMS, params)
                    .putExtra(EXTRA_SCENE, scene.name)
            )
        }
    }
}
