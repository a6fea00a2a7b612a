/*
 * Decides what happens when a workbench item is tapped, and which items are shown at all.
 * filterWorkbenchItems trims the item list using config flags. shouldContinueAfterDialog reads the
 * shared MHomeActivity.systemInfo and may block a click by showing a server-described dialog.
 * openWorkbenchItem adds a leading slash to the item key and matches it exactly against known
 * routes, which lead to native screens, a WeChat mini program, a QuickBI token request or a web
 * view. Routes with no match go to OrderRouteUtil first and then to RouteUtils.navigate.
 * openQuickBi shows the shared LoadingDialog, and each of its result callbacks dismisses it again.
 */
package rs.dhb.manager.home.helper

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.rs.push.R
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import com.rs.dhb.base.activity.StockInventoryWebViewActivity
import com.rs.dhb.base.activity.StockTransferWebViewActivity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.C
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.pay.wechat.WeChatPayHelper
import com.rs.dhb.permissions.PermissionHelper
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import prefs.ToastUtils
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import rs.dhb.manager.Utils.DialogFactory
import rs.dhb.manager.Utils.OrderRouteUtil
import rs.dhb.manager.Utils.RouteUtils
import rs.dhb.manager.business.inboundOrder.activity.MInboundOrderActivity
import rs.dhb.manager.business.outboundOrder.activity.MOutboundOrderActivity
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity
import rs.dhb.manager.business.shipping.activity.MShippingTicketsActivity
import rs.dhb.manager.home.activity.MHomeActivity
import rs.dhb.manager.home.activity.MHomeThreeTabActivity
import rs.dhb.manager.home.model.CustomQuickBiResult
import rs.dhb.manager.home.model.ManagerSystemInfoResult
import rs.dhb.manager.view.DHBDialog
import network.NetworkCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 工作台 item 点击路由处理工具类
 */
object WorkbenchItemRouter {

    /**
     * 权限请求结果回调，决定是否导航到目标路由
     */
    private fun handlePermissionResult(route: String, isGranted: Boolean) {
        // Runs only as the callback of the IM permission request; a grant navigates to the same
        // route with "client" set to 1, a denial only shows a toast.
        if (isGranted) {
            val extras = Bundle()
            extras.putInt("client", 1)
            RouteUtils.navigate(route, extras)
        } else {
            ToastUtils.showShort("请在手机系统设置授予存储、录音和拍照权限")
        }
    }

    /**
     * 请求 QuickBI 令牌信息，成功后在 WebView 中打开对应页面
     *
     * @param activity 宿主 Activity
     * @param id QuickBI 配置 id
     */
    private fun openQuickBi(activity: Activity, id: String?) {
        // The loading dialog opened here is closed in each of the three callbacks below, so every
        // outcome of the request clears it.
        LoadingDialog.show(activity, "")
        val url = C.BaseUrl
        // The inner map, whose id may be null, is turned into JSON and sent as the "val" parameter
        // next to the fixed "c" and "a" values.
        val formData = HashMap<String, String?>().apply {
            put("skey", AppUtils.extraStringTwo)
            put("id", id)
        }
        val params = HashMap<String, String>().apply {
            put("c", "CustomQuickBi")
            put("a", "tokenInfo")
            put("val", JsonUtil.map2Json(formData))
        }
        ZenviDexNet.doPostWithHandleError(activity, object : NetworkCallback {
            override fun networkSuccess(requestCode: Int, result: Any?) {
                val returnObject: CustomQuickBiResult =
                    JsonUtil.parseObject(result.toString(), CustomQuickBiResult::class.java)
                // With no data in the response no page opens, and only the loading dialog is
                // dismissed.
                if (returnObject.data != null) {
                    val qbi: CustomQuickBiResult.CustomerData = returnObject.data
                    // The header name and its value both come from the response, so the web view
                    // sends exactly one extra header.
                    val httpHeaders: MutableMap<String, String> = LinkedHashMap()
                    httpHeaders[qbi.token_key] = qbi.token_value
                    CommonX5ManagerWebViewActivity.openUrl(
                        activity, qbi.url, qbi.name, httpHeaders, false
                    )
                }
                LoadingDialog.dismiss()
            }

            // Each override calls super first to keep the default error handling, then dismisses
            // the loading dialog.
            override fun permissionDenied(
                response: JSONObject?, requestCode: Int, code: String?, message: String?
            ) {
                super.permissionDenied(response, requestCode, code, message)
                LoadingDialog.dismiss()
            }

            override fun networkFailure(requestCode: Int, result: Any?) {
                super.networkFailure(requestCode, result)
                LoadingDialog.dismiss()
            }
        }, url, 2048, params)
    }

    /**
     * 替换url的host
     *
     * @param str  原来的url
     * @param newUrlHost  要替换的url部分
     * @return  返回替换后的url
     */
    private fun replaceUrlHost(str: String, newUrlHost: String): String {
        val regex = "^(\\w+://)([^/]+)".toRegex()
        val matchResult = regex.find(str)
        if (matchResult != null) {
            val protocol = matchResult.groups[1]?.value ?: ""
            val host = matchResult.groups[2]?.value ?: ""
            // replace swaps every occurrence of the scheme-plus-host text in the string, not only
            // the leading one.
            return str.replace(protocol + host, newUrlHost)
        }
        return str // 如果匹配失败，则返回原始URL
    }


    /**
     * 显示弹窗后是否继续处理点击事件。
     *
     * @return true 表示未弹窗，可以继续处理点击事件；false 表示已弹窗，不再继续处理点击事件。
     */
    fun shouldContinueAfterDialog(activity: Activity): Boolean {
        // systemInfo is static state owned by MHomeActivity; when it is still null the user sees a
        // toast, but true is returned, so the click goes on.
        val systemInfo: ManagerSystemInfoResult.ManagerSystemInfo? = MHomeActivity.systemInfo
        if (systemInfo == null) {
            ToastUtils.show(activity, activity.getString(R.string.xitongpei_udw))
            return true
        }

        val dialog = systemInfo.dialog
        // A dialog appears only when both the bean and its dialog_type are non-null; returning
        // false tells the caller to stop handling the click.
        return if (dialog != null && dialog.dialog_type != null) {
            val dhbDialog = DialogFactory.createDialogFromBean(dialog, activity)
            dhbDialog.setListener(object : DHBDialog.ButtonClickListener {
                // The positive button shows extra as a long toast; a null extra shows the text
                // "null".
                override fun onPositiveClick(dialog: DHBDialog, view: View?, extra: Any?) {
                    ToastUtils.showLong(activity, extra.toString())
                    dhbDialog.dismiss()
                }

                override fun onNegativeClick(dialog: DHBDialog, view: View?, extra: Any?) {
                    dhbDialog.dismiss()
                }
            })
            dhbDialog.show()
            false
        } else {
            true
        }
    }

    /**
     * 根据业务规则过滤工作台子项列表。
     *
     * 规则：
     * 1. "/m/order/valet" 与 "/m/order/valet/return"：
     *    仅当 [ConfigHelper.checkOrderOffLine] 返回 true 时保留，否则移除。
     * 2. "/m/order/mock"：
     *    仅当 [ConfigHelper.checkOrderMock] 返回 true 时保留，否则移除。
     * 3. 其余项：直接保留。
     *
     * @param csReturn 原始子项列表
     * @return 过滤后的新列表，不修改原列表
     */
    fun filterWorkbenchItems(csReturn: List<WorkbenchGroupItem.WorkbenchItem>): List<WorkbenchGroupItem.WorkbenchItem> {
        // A new list is built in input order, and the caller's list is never changed.
        val list = ArrayList<WorkbenchGroupItem.WorkbenchItem>()
        csReturn.forEach { item ->
            val key = RouteUtils.ensureLeadingSlash(item.key)
            // Each branch also tests item.key != null, so an item with a null key falls to else
            // and is kept.
            when {
                // For example, a key "m/order/valet" becomes "/m/order/valet" and is dropped
                // unless checkOrderOffLine() returns true.
                item.key != null && ("/m/order/valet" == key ||
                        "/m/order/valet/return" == key) -> {
                    if (ConfigHelper.checkOrderOffLine()) {
                        list.add(item)
                    }
                }

                item.key != null && "/m/order/mock" == key -> {
                    if (ConfigHelper.checkOrderMock()) {
                        list.add(item)
                    }
                }

                // The kqhb branch keeps the item exactly as the else branch does.
                item.key != null && "/m/client/kqhb" == key -> {
                    list.add(item)
                }

                else -> {
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * 统一处理工作台子项点击路由。
     *
     * 步骤：
     * 1. 检查 key 是否为空。
     * 2. ensureLeadingSlash(key) 与各路由比较。
     * 3. 匹配成功走专属页面，data 字段含 http 链接走 WebView。
     * 4. 未匹配的先交给 OrderRouteUtil 处理，未处理则走 RouteUtils.navigate() 兜底。
     *
     * @param activity 宿主Activity
     * @param item 工作台子项
     */
    fun openWorkbenchItem(activity: Activity, item: WorkbenchGroupItem.WorkbenchItem) {
        val key = item.key
        // A null or empty key stops here with a toast, so the routes below always receive a
        // non-empty key.
        if (key.isNullOrEmpty()) {
            ToastUtils.show(activity, "路由为空")
            return
        }
        val route = RouteUtils.ensureLeadingSlash(key)

        // Matching is an exact string comparison on the slash-prefixed route.
        when (route) {
            "/m/stock/transferList" -> StockTransferWebViewActivity.startStockTransfer(activity, null)
            "/m/message/im" -> {
                // Navigation is deferred to handlePermissionResult, which gets the grant result
                // from this lambda.
                PermissionHelper.requestImPermission(
                    activity,
                    "IM功能需要使用存储，拍照和录音权限，以便发送图片和语音消息，如果拒绝则该功能不能正常使用，是否同意?"
                ) { isGranted -> handlePermissionResult(route, isGranted) }
            }
            "/m/client/kqhb" -> {
                // The WeChat API is created with the app id held in DhbApplication.extraStringOne,
                // and the request then carries the mini program name and type.
                val wxapi = WXAPIFactory.createWXAPI(activity, DhbApplication.extraStringOne)
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = "YOUR_MINI_PROGRAM_ID"
                    miniprogramType = WeChatPayHelper.miniProgramType
                }
                wxapi.sendReq(req)
            }
            "/m/quick-bi/token" -> {
                val data = item.data
                // data must be a map; each value is cast to String?, so it must be a string or
                // null, or the cast throws.
                val mutableMap = (data as? Map<String, Any?>)?.let { map ->
                    Bundle().apply { map.forEach { (key, value) -> putString(key, value as String?) } }
                }
                // When data is not a map nothing happens and no QuickBI request is sent.
                mutableMap?.let {
                    val id = it.getString("id")
                    openQuickBi(activity, id)
                }
            }

            "/m/stock/outlist" -> {
                activity.startActivity<MOutStockBatchActivity>()
            }

            "/m/stock/inStockList" -> {
                activity.startActivity<MInboundOrderActivity>()
            }

            "/m/stock/shippingList" -> {
                activity.startActivity<MShippingTicketsActivity>()
            }

            "/m/stock/outWarehouse" -> {
                activity.startActivity<MOutboundOrderActivity>()
            }

            "/m/order/orderlist/status/pending",
            "/m/order/orderlist/status/stock_up",
            "/m/order/orderlist/status/shipped",
            "/m/order/orderlist/pay_status/wait" -> {
                // toString on a missing key yields "null"; data {status: "shipped"} gives
                // pay_status "null" and order_type "shipped", and the item name becomes the title
                // of "/m/order/stock".
                val orderType = (item.data as? Map<String, Any>)?.let { map ->
                    Bundle().apply {
                        putString("pay_status", map["pay_status"].toString())
                        putString("order_type", map["status"].toString())
                        putString("title", item.name)
                    }
                }
                // When data is not a map, no navigation happens.
                orderType?.let {
                    RouteUtils.navigate("/m/order/stock", it)
                }
            }

            "/m/company/notice" -> {
                RouteUtils.navigate("/m/message/company_placard", null)
            }

            "/m/order/manager" -> {
                // The three manager routes open the same tab activity and differ only in the
                // "which_list" extra.
                activity.startActivity<MHomeThreeTabActivity>("which_list" to "order")
            }

            "/m/client/manager" -> {
                activity.startActivity<MHomeThreeTabActivity>("which_list" to "custom")
            }

            "/m/goods/manager" -> {
                activity.startActivity<MHomeThreeTabActivity>("which_list" to "goods")
            }

            else -> {
                // 当跳转链接不匹配时需要判断data字段是否为http链接，如果是则走webview跳转
                val httpUrl = listOf((item.data as? Map<String, Any>)?.get("url").toString(), item.data as? String)
                // The regex has to match the whole text from its start; if data is not a map, the
                // first entry is the text "null" and fails, so only a string data can match.
                if (httpUrl.any { it != null && it.matches(Regex("^https?://.*")) }) {
                    val title = item.name
                    // A non-empty map url wins over string data, and showBackNav is true only when
                    // the URL came from the map.
                    val mapUrl = (item.data as? Map<String, Any>)?.get("url") as String?
                    val fullUrl = mapUrl?.takeIf { it.isNotEmpty() } ?: (item.data as? String)
                    var showBackNav = !mapUrl.isNullOrEmpty()
                    if (!fullUrl.isNullOrEmpty()) {
                        // The inventory route gets its own web view only when data holds an http
                        // link; without one it falls through to the handlers below.
                        if (route == "/m/stock/inventoryList") {
                            StockInventoryWebViewActivity.start(activity, fullUrl)
                            return
                        }
                        CommonX5ManagerWebViewActivity.openUrl(
                            activity,
                            fullUrl,
                            title,
                            null,
                            showBackNav,
                            true
                        )
                    }
                    return
                }
                // handleValetRoute returns true when it has handled the route itself; otherwise
                // generic navigation runs with no extras.
                if (!OrderRouteUtil.handleValetRoute(activity, route)) {
                    RouteUtils.navigate(route, null)
                }
                return
            }
        }
    }
}
