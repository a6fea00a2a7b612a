/*
 * Builds the debug menu and the popups behind its entries, such as WebView kernel, mini-program
 * environment, business hosts, payment test UID, skeys, device info and test pages. show() and
 * attach() open the menu only when DebugConfig.debug is set, and hand the chosen entry to a
 * MenuSelectHandler built for the activity. For business hosts, setBusinessDomains lists every
 * host key, applyHostSelection lists the choices for one key, and openUrl writes that one key. Two
 * preferences are shared state: the forced-system-WebView flag and the payment test UID.
 */
package rs.dhb.manager.business.common.utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.DebugConfig
import com.rs.dhb.pay.wechat.WeChatPayHelper
import com.rs.dhb.tools.okhttp.domain.DomainChangeForSubProcess
import com.rs.dhb.tools.okhttp.domain.DomainConfig
import com.rs.dhb.tools.okhttp.domain.DomainManager
import com.rs.dhb.tools.okhttp.domain.DomainModel
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.tencent.smtt.sdk.QbSdk
import prefs.PrefsUtils
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBConfirmPopup
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 调试工具箱: 调试菜单及其中各项(WebView 类型、小程序环境、业务域名、skey、打印测试……).
 * Only a debug build (DebugConfig.debug) opens the menu.
 */
class DebugToolKit {

    companion object {
        /**
         * Stores the inverse of "use X5": setWebViewType writes !isX5 here, and switchWebViewType
         * negates it when reading it back.
         */
        private const val KEY_WEBVIEW_SYS = "debug_webview_force_sys"
        /**
         * Read by setCloudBalanceTestUid to mark the current choice and written by setPayTestUid.
         */
        private const val KEY_PAY_TEST_UID = "debug_pay_test_uid"

        /** 调试菜单各项, 与 MenuSelectHandler 的分支一一对应 */
        private val MENU_ITEMS = listOf(
            "DEBUG: 切换WebView类型",
            "DEBUG: 切换小程序环境",
            "DEBUG: 隐私追踪管理器测试",
            "DEBUG: 设置业务域名domains",
            "DEBUG: 设置云资金余额支付testUID",
            "DEBUG: 设置订货端skey",
            "DEBUG: 设置管理端mskey",
            "DEBUG: SWITCH蓝牙打印(控制台)",
            "查看设备信息",
            "输入网址打开网页",
            "SMS Popup",
            "测试通用弹窗",
            "测试网页",
            "测试cityid解析地址",
            "跳转合并付款网页",
            "通联支付-云闪付测试",
            "蓝牙打印-测试打印一行文本",
            "测试AppLink拉起",
            "测试透明背景底部弹窗WebView",
            "测试透明Activity演示"
        )

        /** 业务域名配置项, ConfigOptionHandler 按名称匹配 */
        private val HOST_KEYS = listOf(
            "dhbfront-manager-mobile",
            "dhb168-passport",
            "dhb168-api",
            "dhbfront-mobile-pay",
            "dhbfront-mobile",
            "bff-warehouse",
            "bff-user",
            "bff-payment",
            "bff-order",
            "dhbsrv-print"
        )

        private val HOST_INPUT_REGEX = Regex("^(https?://)?[A-Za-z0-9.-]+(:\\d{1,5})?(/.*)?$")

        /**
         * 打开调试菜单
         */
        fun show(activity: FragmentActivity) {
            if (!DebugConfig.debug) return
            // The menu labels are copied into a new mutable list each time the popup opens.
            DebugTestPopup(activity, MENU_ITEMS.toMutableList(), MenuSelectHandler(activity)).showPopup()
        }

        /**
         * 长按页面打开调试菜单
         */
        @JvmStatic
        fun attach(activity: Activity?, view: View?) {
            // Nothing is attached unless debug is on, the activity is a FragmentActivity and a
            // view is given. The listener returns true, so the long press is consumed.
            if (!DebugConfig.debug || activity !is FragmentActivity || view == null) return
            view.setOnLongClickListener {
                show(activity)
                true
            }
        }

        fun switchWebViewType(activity: FragmentActivity) {
            // Option values are the strings "true" and "false", meaning "is X5".
            val options = arrayListOf(DHBOptionModel("true", "X5内核"), DHBOptionModel("false", "系统WebView"))
            // The preference holds "force system", so X5 is current when it reads false.
            val isX5 = !PrefsUtils.getBoolean(activity, KEY_WEBVIEW_SYS)
            WebViewTypeSelectPopup(activity, options, if (isX5) options[0] else options[1], WebViewTypeSelectAction)
                .showPopup()
        }

        fun setWebViewType(isX5: Boolean) {
            // Writes through the application context, so the choice does not depend on an
            // activity. QbSdk is then switched right away.
            PrefsUtils.putBoolean(DhbApplication.appContext, KEY_WEBVIEW_SYS, !isX5)
            if (isX5) QbSdk.unForceSysWebView() else QbSdk.forceSysWebView()
        }

        fun switchMiniProgramEnv(activity: FragmentActivity) {
            // 微信小程序版本: 0 正式版, 1 开发版, 2 体验版
            val options = arrayListOf(
                DHBOptionModel("0", "正式版"),
                DHBOptionModel("1", "开发版"),
                DHBOptionModel("2", "体验版")
            )
            // Matches WeChatPayHelper.miniProgramType by its string form. A value outside 0 to 2
            // falls back to marking 正式版.
            val current = options.firstOrNull { it.valueUp == WeChatPayHelper.miniProgramType.toString() } ?: options[0]
            MiniProgramTypeSelectPopup(activity, options, current, MiniProgramTypeSelectAction).showPopup()
        }

        fun showPrivacyTrackingTest(activity: FragmentActivity) {
            val options = listOf(
                "添加应用使用统计记录",
                "添加位置信息收集记录",
                "添加设备信息收集记录",
                "添加手机号收集记录",
                "添加收藏记录收集记录",
                "清除所有日志",
                "跳转个人信息收集清单页"
            )
            PrivacyTrackingTestPopup(activity, options, PrivacyOptionSelector(activity)).showPopup()
        }

        fun showDeviceInfo(activity: FragmentActivity) {
            val metrics = activity.resources.displayMetrics
            // If the lookup throws, versionName stays null, and the string template prints "null"
            // as the app version.
            val versionName = try {
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            val info = "品牌: ${Build.BRAND}\n" +
                    "型号: ${Build.MODEL}\n" +
                    "厂商: ${Build.MANUFACTURER}\n" +
                    "系统版本: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
                    "屏幕: ${metrics.widthPixels}x${metrics.heightPixels} (${metrics.densityDpi}dpi)\n" +
                    "应用版本: $versionName"
            DHBConfirmPopup.Builder(activity).apply {
                title = "设备信息"
                message = info
                confirmText = "确定"
                onConfirm = DismissPopupHandler
            }.build().show()
        }

        fun openUrlInput(activity: FragmentActivity) {
            DHBSingleLimitInputPopup(
                activity, "输入网址打开网页", false, null, "请输入网址", 500, CustomUrlInputHandler(activity)
            ).showPopup()
        }

        fun showCommonPopup(activity: FragmentActivity) {
            val types = listOf("信息提示弹窗", "列表选择弹窗", "加载弹窗", "确认弹窗", "输入弹窗")
            // The anonymous subclass overrides getItemText so that each String label is shown as
            // it is.
            object : DHBListSelectSinglePopup<String>(
                activity, "通用弹窗测试", types, null, CommonPopupSelectionHandler(activity)
            ) {
                override fun getItemText(item: String): String = item
            }.showPopup()
        }

        fun printBluetoothTestLine(activity: FragmentActivity) {
            // Any exception from invoking the print action is printed and shown as a toast, so it
            // does not escape the menu click.
            try {
                PrintTestContentAction(activity).invoke()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("打印失败: ${e.message}")
            }
        }

        fun showTransparentBottomWebView(activity: FragmentActivity) {
            // A data: URL whose body is transparent, with a fixed white panel over the bottom 40%
            // of the screen. It opens without the page header.
            CommonX5ClientWebViewActivity.clientLauncher.openUrlWithHideHead(
                activity,
                "data:text/html,<html><body style='background:transparent;margin:0;'>" +
                        "<div style='position:fixed;left:0;right:0;bottom:0;height:40%;background:white;" +
                        "border-radius:12px 12px 0 0;text-align:center;padding-top:24px;'>透明背景底部弹窗WebView</div>" +
                        "</body></html>"
            )
        }

        fun setBusinessDomains(activity: FragmentActivity) {
            val hosts = DomainManager.domains
            // The two fixed actions come first. One "key: value" entry per HOST_KEYS item follows,
            // with an empty value when the map or the key is missing, e.g. "bff-order: ".
            val options = mutableListOf("查看当前配置", "恢复默认配置")
            HOST_KEYS.forEach { options.add("$it: ${hosts?.get(it) ?: ""}") }
            CustomServiceHostSelector(activity, options, ConfigOptionHandler(activity)).showPopup()
        }

        fun showCurrentConfig(activity: FragmentActivity) {
            val model = DomainManager.domainModel
            // The environment code comes first, then one "key: value" line per host. trimEnd
            // removes the final newline.
            val content = StringBuilder("环境: ${model.envCode}\n")
            model.hosts?.forEach { (key, value) -> content.append(key).append(": ").append(value).append('\n') }
            DHBConfirmPopup.Builder(activity).apply {
                title = "当前配置"
                message = content.toString().trimEnd()
                confirmText = "确定"
                onConfirm = DismissPopupHandler
            }.build().show()
        }

        fun restoreDefaultConfig(activity: FragmentActivity) {
            DHBConfirmPopup.Builder(activity).apply {
                title = "恢复默认配置"
                message = "将所有业务域名恢复为当前环境的默认值, 是否继续?"
                cancelText = "取消"
                confirmText = "确定"
                onConfirm = RestoreDefaultConfigHandler
            }.build().show()
        }

        /**
         * 为一项业务域名选择地址: 当前值、各环境的默认值或自定义输入
         */
        fun applyHostSelection(activity: FragmentActivity, hostKey: String, selectedOption: String) {
            val current = DomainManager.domains?.get(hostKey)
            // The current value always comes first, the distinct non-empty values of
            // DOMAIN_CONFIG[hostKey] follow, and 自定义输入 comes last. A value configured twice
            // appears only once.
            val options = mutableListOf("当前:${current ?: ""}")
            DomainConfig.DOMAIN_CONFIG[hostKey]?.values?.distinct()?.forEach {
                if (it.isNotEmpty()) options.add(it)
            }
            options.add("自定义输入")
            ServiceHostOptionsPopup(
                activity, options, selectedOption, HostSelectHandler(current, activity, hostKey, selectedOption)
            ).showPopup()
        }

        fun openCustomUrlInput(activity: FragmentActivity, name: String, title: String) {
            DHBSingleLimitInputPopup(
                activity, title, false, null, "如: 192.168.0.237:7001", 200, UrlInputHandler(activity, name, title)
            ).showPopup()
        }

        /**
         * The input is trimmed first, so surrounding spaces do not make it fail.
         */
        fun isValidHostInput(input: String): Boolean = HOST_INPUT_REGEX.matches(input.trim())

        /**
         * 把业务域名 [name] 设为 [fullUrl], 保存并通知子进程
         */
        fun openUrl(activity: FragmentActivity, name: String, fullUrl: String, title: String) {
            try {
                // A new model is built instead of editing the current one. envCode is carried
                // over, and hosts is a copy of the current map (empty if none) with only [name]
                // replaced. For example, {bff-order: A, bff-user: B} with bff-order=C gives
                // {bff-order: C, bff-user: B}.
                val model = DomainModel()
                model.envCode = DomainManager.domainModel.envCode
                model.hosts = HashMap(DomainManager.domains ?: mutableMapOf()).apply { put(name, fullUrl) }
                // The local update runs before the broadcast to sub-processes. If it throws, the
                // broadcast and the success toast are skipped and the error is toasted.
                DomainManager.updateDomains(model)
                DomainChangeForSubProcess.sendDomainChange(model)
                ToastUtils.show("$name 已设置为 $fullUrl")
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("设置失败: ${e.message}")
            }
        }

        fun setCloudBalanceTestUid(activity: FragmentActivity) {
            val saved = PrefsUtils.getString(activity, KEY_PAY_TEST_UID)
            // The first option has an empty value and means no test UID. A saved UID adds a second
            // option whose value and label are both that UID.
            val options = arrayListOf(DHBOptionModel("", "不使用testUID"))
            if (!saved.isNullOrEmpty()) options.add(DHBOptionModel(saved, saved))
            // A null saved value is compared as "", so when nothing is saved the first option is
            // marked current.
            val current = options.firstOrNull { it.valueUp == (saved ?: "") } ?: options[0]
            PayTestUidSelectPopup(activity, options, current, PayTestUidSelectAction).showPopup()
        }

        fun setPayTestUid(uid: String) {
            PrefsUtils.putString(DhbApplication.appContext, KEY_PAY_TEST_UID, uid)
        }

        fun showTransparentActivityDemo(activity: FragmentActivity) {
            val options = listOf("透明WebView - 加载网页", "透明WebView - 加载本地HTML", "透明WebView - 空白页面")
            TransparentActivityDemoPopup(activity, options, TransparentWebViewSelector(activity)).showPopup()
        }

        fun setOrderSkeyInput(activity: FragmentActivity) {
            // Unlike openUrlInput, which passes null in this position, this passes the current
            // AppUtils.extraStringOne. PSkeyInputAction receives the input.
            DHBSingleLimitInputPopup(
                activity, "设置订货端skey", false, AppUtils.extraStringOne, "请输入skey", 200, PSkeyInputAction(activity)
            ).showPopup()
        }

        fun setMskeyInput(activity: FragmentActivity) {
            // Same shape as setOrderSkeyInput, but uses AppUtils.extraStringTwo and
            // MskeyInputAction.
            DHBSingleLimitInputPopup(
                activity, "设置管理端mskey", false, AppUtils.extraStringTwo, "请输入mskey", 200, MskeyInputAction(activity)
            ).showPopup()
        }
    }
}
