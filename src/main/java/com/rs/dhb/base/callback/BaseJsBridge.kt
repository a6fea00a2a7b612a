package com.rs.dhb.base.callback

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.goods.activity.GoodsListActivity
import org.json.JSONObject
import prefs.ToastUtils
import java.net.URL

/**
 * 网页与原生的桥（注册为 window.android）。The page calls the @JavascriptInterface methods; the
 * native side answers by running script through the JsCallback, as window[event](json).
 */
open class BaseJsBridge(private val activity: Activity, private val callback: JsCallback?) {

    /**
     * Runs script in the page; the callback gets the script's result (null when it did not run).
     */
    interface JsCallback {
        fun evaluate(jsCode: String, callback: ((String?) -> Unit)?)
    }

    /** 关闭当前页面 */
    @JavascriptInterface
    open fun goBack() {
        activity.runOnUiThread { activity.finish() }
    }

    /**
     * Calls window[event](json) in the page, if the page defines it.
     */
    fun sendJson(event: String, json: String) {
        val js = "javascript:(function(){if(typeof window['$event']==='function'){window['$event']($json);}})();"
        activity.runOnUiThread { callback?.evaluate(js, null) }
    }

    /**
     * Sends {status, success, message, data} to window[event].
     */
    @JvmOverloads
    fun sendEvent(event: String, status: String, message: String? = null, data: JSONObject? = null) {
        val json = JSONObject()
            .put("status", status)
            .put("success", "success" == status)
        if (message != null) json.put("message", message)
        if (data != null) json.put("data", data)
        sendJson(event, json.toString())
    }

    /**
     * Sends the result of a native step, echoing the payload the page sent with it.
     */
    @JvmOverloads
    fun sendResult(event: String, status: String = "success", payload: JSONObject? = null, message: String? = null) {
        sendEvent(event, status, message, payload)
    }

    /**
     * Calls window[event](payload) in the page.
     */
    protected fun dispatchJsEvent(event: String, payload: JSONObject) {
        sendJson(event, payload.toString())
    }

    /**
     * 保存海报: downloads {"imageUrl"} off the main thread and puts it in the device's pictures.
     */
    @JavascriptInterface
    open fun savePoster(json: String) {
        val imageUrl = try {
            JSONObject(json).optString("imageUrl")
        } catch (e: Exception) {
            ""
        }
        if (imageUrl.isEmpty()) {
            activity.runOnUiThread { ToastUtils.show(activity, "图片保存失败") }
            return
        }
        Thread {
            val saved = try {
                val bitmap = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                bitmap != null && MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap,
                    "poster_" + System.currentTimeMillis(), null) != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            activity.runOnUiThread { ToastUtils.show(activity, if (saved) "图片已保存" else "图片保存失败") }
        }.start()
    }

    companion object {

        /**
         * 打开商品列表; empty values are left out.
         */
        @JvmStatic
        fun openGoodsList(
            activity: Activity?,
            title: String?,
            fullGiftId: String?,
            categoryId: String?,
            brandId: String?,
            goodsType: String?
        ) {
            if (activity == null) return
            val intent = Intent(activity, GoodsListActivity::class.java)
            if (!TextUtils.isEmpty(title)) intent.putExtra("title", title)
            if (!TextUtils.isEmpty(fullGiftId)) intent.putExtra("full_gift_id", fullGiftId)
            if (!TextUtils.isEmpty(categoryId)) intent.putExtra("category_id", categoryId)
            if (!TextUtils.isEmpty(brandId)) intent.putExtra("brand", brandId)
            if (!TextUtils.isEmpty(goodsType)) intent.putExtra("tag_id", goodsType)
            AppUtils.startActivityWithAnim(intent, activity)
        }
    }
}
