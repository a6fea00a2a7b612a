/*
 * Shows print previews generated by a cloud service, one document at a time, and sends all the
 * documents to the Bluetooth print queue. Each entry in services holds previewServiceUrl plus
 * document parameters. showPage fetches an entry through printByUrl, caches the resulting
 * PrintInfoModel by position in contents, and render shows either the returned url or the returned
 * HTML. printAll builds one Observable per document, reusing cached results and fetching the rest,
 * turns url results into page text, encodes it as GBK and submits the whole list as one batch.
 * createIntent is the entry point and rejects lists that lack a preview URL.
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
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.PrintInfoModel
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import prefs.ToastUtils
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager
import rs.dhb.manager.business.print.batchtask.PrintQueue
import java.nio.charset.Charset

/**
 * 单据打印预览(云端生成): 每张单据一项 {previewServiceUrl, 单据 id}; 服务端返回预览地址或内容,
 * 逐张翻看, "打印" 把全部单据的内容交给蓝牙打印队列(未连接打印机时先去连接).
 */
class MCloudPrintPreviewWebViewActivity : DHBActivity() {

    /**
     * Read from the intent, and empty when the extra is missing or has another type.
     */
    private lateinit var services: List<Map<String, String>>
    /**
     * Keyed by page position and filled only on success, so a page whose load failed is fetched
     * again the next time it is shown.
     */
    private val contents = HashMap<Int, PrintInfoModel>()
    private var index = 0
    private lateinit var webView: WebView
    private lateinit var pageTv: TextView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_cloud_print_preview)
        @Suppress("UNCHECKED_CAST")
        services = (intent.getSerializableExtra(EXTRA_SERVICES) as? ArrayList<HashMap<String, String>>) ?: arrayListOf()
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<TextView>(R.id.cloud_print_title).text = "${title}打印预览"
        findViewById<TextView>(R.id.cloud_print_back).setOnClickListener { finish() }
        webView = findViewById(R.id.cloud_print_web)
        webView.settings.javaScriptEnabled = true
        pageTv = findViewById(R.id.cloud_print_page)
        findViewById<TextView>(R.id.cloud_print_prev).apply {
            text = "上一张"
            setOnClickListener { if (index > 0) showPage(index - 1) }
        }
        findViewById<TextView>(R.id.cloud_print_next).apply {
            text = "下一张"
            // With an empty list the limit is -1, so the button does nothing.
            setOnClickListener { if (index < services.size - 1) showPage(index + 1) }
        }
        findViewById<TextView>(R.id.cloud_print_print).apply {
            text = "打印"
            setOnClickListener { printAll() }
        }
        showPage(0)
    }

    private fun showPage(position: Int) {
        index = position
        // Pages are numbered from 1 for display, for example position 1 of 5 shows "2/5".
        pageTv.text = "${position + 1}/${services.size}"
        val cached = contents[position]
        if (cached != null) {
            render(cached)
            return
        }
        LoadingDialog.show(this, "加载中...")
        loadPreview(position)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                contents[position] = it
                // If the user has paged on while the request was running, the late reply is only
                // cached, not rendered over the newer page.
                if (position == index) render(it)
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    /**
     * previewServiceUrl is the request address and is removed from the body; every other key, such
     * as the document id, is sent as a parameter. createIntent guarantees the URL is present.
     */
    private fun loadPreview(position: Int) =
        services[position].let { entry ->
            ApiRegistry.warehouseApi.printByUrl(entry[KEY_PREVIEW_URL]!!, entry.filterKeys { it != KEY_PREVIEW_URL })
        }

    /**
     * A non-empty url takes precedence over content; a null content renders an empty page.
     */
    private fun render(info: PrintInfoModel) {
        val url = info.url
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            webView.loadDataWithBaseURL(null, info.content ?: "", "text/html", "utf-8", null)
        }
    }

    /**
     * 全部单据按顺序交给打印队列; 与预览一样, 给了地址的单据打印该地址的页面
     */
    private fun printAll() {
        // Without a connected printer the user is sent to device settings, and nothing is queued.
        if (!BluetoothServiceManager.instance.isConnected()) {
            ToastUtils.showToast(this, "请先连接蓝牙打印机")
            startActivity(Intent(this, MBTPrintDeviceSettingActivity::class.java))
            return
        }
        val requests = services.indices.map { position ->
            val cached = contents[position]
            // Cached pages are reused through Observable.just; uncached ones are requested again
            // and passed through convertResponse, so both branches yield a PrintInfoModel.
            val source: Observable<PrintInfoModel> = if (cached != null) Observable.just(cached) else
                loadPreview(position).convertResponse()
            // When a document has a url, that page is downloaded and its body text is printed;
            // otherwise the inline content is printed. Requests keep the order of services.
            source.flatMap { if (it.url.isNullOrEmpty()) Observable.just(it.content ?: "") else
                ApiRegistry.warehouseApi.printPage(it.url!!).map { page -> page.string() }.applySchedulers() }
                .map { toPrintBytes(it) }
        }
        // The confirmation toast appears only when submitBatch reports that it accepted the batch.
        if (PrintQueue.submitBatch(requests)) {
            ToastUtils.showToast(this, "已加入打印队列")
        }
    }

    companion object {
        private const val EXTRA_SERVICES = "preview_services"
        private const val EXTRA_TITLE = "title"
        private const val KEY_PREVIEW_URL = "previewServiceUrl"

        /**
         * 打印内容: 服务端给预览所示的打印文字, 按 GBK 打印
         */
        fun toPrintBytes(content: String?): ByteArray =
            (content ?: "").toByteArray(Charset.forName("GBK"))

        /**
         * 每项须有 previewServiceUrl; 没有单据或有单据缺少预览地址时返回 null
         */
        @JvmStatic
        fun createIntent(context: Context, previewServices: List<Map<String, String>>, title: String): Intent? {
            // Returns null for an empty list or for any entry whose preview URL is null or blank.
            if (previewServices.isEmpty() || previewServices.any { it[KEY_PREVIEW_URL].isNullOrBlank() }) {
                return null
            }
            // The maps are copied into an ArrayList of HashMap so that the extra is Serializable
            // and matches the cast in onCreate.
            val list = ArrayList(previewServices.map { HashMap(it) })
            return Intent(context, MCloudPrintPreviewWebViewActivity::class.java)
                .putExtra(EXTRA_SERVICES, list)
                .putExtra(EXTRA_TITLE, title)
        }
    }
}
