/*
 * Web view activity whose skey comes from AppUtils and whose status bar style follows
 * isLightMode(); openUrl packs the title, URL, optional cookies and display flags into the
 * launching intent.
 */
package com.rs.dhb.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.utils.StatusBarUtils
import rs.dhb.manager.map.SerializableMap

class CommonX5ManagerWebViewActivity : CommonX5ClientWebViewActivity() {
    override val skey: String
        get() = AppUtils.extraStringTwo

    override fun initStatusBar() {
        // A null isLightMode() result is passed on as false.
        StatusBarUtils.setLightMode(this, isLightMode()?:false)
    }

    companion object {

        /**
         * 启动统一webView类
         * @param hideHead 头部显示设置h5页面
         * @param lightMode 黑白样式
         */
        @JvmStatic
        @JvmOverloads
        fun openUrl(
            context: Context,
            url: String?,
            title: String? = null,
            cookie: Map<String, String>? = null,
            hideHead: Boolean? = null,
            lightMode: Boolean? = null
        ) {
            val intent = Intent(context, CommonX5ManagerWebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            // Cookies are attached only when the map is non-null and non-empty; they are wrapped
            // in SerializableMap so they can travel as an intent extra.
            if (cookie?.isNotEmpty() == true) {
                val myMap = SerializableMap()
                myMap.map = cookie
                intent.putExtra("intent_cookie_map", myMap)
            }
            // With default arguments, these extras hold null rather than false.
            intent.putExtra("HIDE_TITLE", hideHead)
            intent.putExtra("LIGHT_MODE", lightMode)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openUrlFromActivity(
            activity: Activity,
            url: String?,
        ) {
            // Opens the URL with every optional setting left null.
            openUrl(activity, url, null, null, null, null)
        }

    }
}
