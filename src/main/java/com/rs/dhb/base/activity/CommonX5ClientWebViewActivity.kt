package com.rs.dhb.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.callback.BaseJsBridge
import com.rs.dhb.utils.StatusBarUtils
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import rs.dhb.manager.map.SerializableMap

/**
 * 统一的网页页面（X5 WebView），客户端使用。
 * Extras: "url", "title", "intent_cookie_map" (SerializableMap of cookies for the page's host),
 * "HIDE_TITLE" (the page draws its own head), "LIGHT_MODE" (status bar style),
 * "isWebTransparent" (no background behind the page).
 * The page's skey goes in as a cookie ("skey") for the page's host; window.android is the bridge
 * from createBridge().
 */
open class CommonX5ClientWebViewActivity : DHBActivity() {

    private var x5WebView: WebView? = null
    private var titleView: TextView? = null

    /** skey handed to the page (the customer's; the manager pages override it) */
    open val skey: String
        get() = AppUtils.extraStringOne ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkIntent(intent)) {
            finish()
            return
        }
        setContentView(buildContentView())
        initStatusBar()
        val webView = x5WebView!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = createWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (TextUtils.isEmpty(intent.getStringExtra("title")) && !TextUtils.isEmpty(title)) {
                    titleView?.text = title
                }
            }
        }
        webView.addJavascriptInterface(createBridge(), "android")
        val url = resolveUrl(intent.getStringExtra("url"))
        if (url != null) {
            setCookies(url)
            webView.loadUrl(url)
        }
    }

    private fun buildContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val transparent = intent.getBooleanExtra("isWebTransparent", false)
        root.setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)

        val head = FrameLayout(this)
        head.setBackgroundColor(Color.WHITE)
        val headHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        val back = ImageButton(this)
        back.setImageResource(android.R.drawable.ic_media_previous)
        back.setBackgroundColor(Color.TRANSPARENT)
        back.setOnClickListener { onBackPressed() }
        head.addView(back, FrameLayout.LayoutParams(headHeight, headHeight, Gravity.START or Gravity.CENTER_VERTICAL))
        val title = TextView(this)
        title.setTextColor(Color.parseColor("#333333"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.text = intent.getStringExtra("title")
        head.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        titleView = title
        val hideHead = intent.getSerializableExtra("HIDE_TITLE") as? Boolean ?: false
        head.visibility = if (hideHead) View.GONE else View.VISIBLE
        root.addView(head, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight))

        val webView = WebView(this)
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        x5WebView = webView
        return root
    }

    private fun setCookies(url: String) {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            if (skey.isNotEmpty()) {
                cookieManager.setCookie(url, "skey=$skey")
            }
            val cookies = (intent.getSerializableExtra("intent_cookie_map") as? SerializableMap)?.map
            cookies?.forEach { (key, value) -> cookieManager.setCookie(url, "$key=$value") }
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getWebView(): WebView? = x5WebView

    /** "LIGHT_MODE" extra; null when not given */
    fun isLightMode(): Boolean? = intent?.getSerializableExtra("LIGHT_MODE") as? Boolean

    /** Same extra as isLightMode */
    fun isStatusBarDark(): Boolean? = isLightMode()

    /**
     * False closes the screen at once (by default: no url given).
     */
    open fun checkIntent(intent: Intent?): Boolean {
        return !TextUtils.isEmpty(intent?.getStringExtra("url"))
    }

    open fun initStatusBar() {
        applyStatusBarStyle()
    }

    open fun applyStatusBarStyle() {
        StatusBarUtils.setLightMode(this, isLightMode() ?: true)
    }

    open fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    /** The address actually loaded for the "url" extra */
    open fun resolveUrl(url: String?): String? {
        return url
    }

    /** The object the page reaches as window.android */
    open fun createBridge(): Any {
        return BaseJsBridge(this, object : BaseJsBridge.JsCallback {
            override fun evaluate(jsCode: String, callback: ((String?) -> Unit)?) {
                val webView = getWebView()
                if (webView == null) {
                    callback?.invoke(null)
                    return
                }
                webView.evaluateJavascript(jsCode) { result -> callback?.invoke(result) }
            }
        })
    }

    override fun onBackPressed() {
        val webView = x5WebView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        x5WebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        x5WebView = null
        super.onDestroy()
    }

    /**
     * Opens pages in this screen; openUrlWithHideHead leaves the head to the page.
     */
    class ClientLauncher internal constructor() {

        fun openUrl(context: Context, url: String?) {
            open(context, url, false)
        }

        fun openUrlWithHideHead(context: Context, url: String?) {
            open(context, url, true)
        }

        private fun open(context: Context, url: String?, hideHead: Boolean) {
            val intent = Intent(context, CommonX5ClientWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("HIDE_TITLE", hideHead)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {

        @JvmStatic
        val clientLauncher = ClientLauncher()

        @JvmStatic
        fun openUrl(context: Context, url: String?) {
            clientLauncher.openUrl(context, url)
        }

        @JvmStatic
        fun start(activity: Activity?, url: String?) {
            if (activity == null) return
            clientLauncher.openUrl(activity, url)
        }
    }
}
