/*
 * Dispatches the chosen item of the debug main menu. After closing the list, it compares the
 * chosen text against a fixed set of labels and runs the matching test action. Most actions are
 * delegated to DebugToolKit with the activity, and the rest run inline: dialogs, input popups, a
 * payment SDK call, an app-link launch and a Bluetooth print toggle. Matching is exact and there
 * is no else branch, so a label renamed in the menu list must be renamed here too, and an unknown
 * label does nothing after the dismissal.
 */
package rs.dhb.manager.business.common.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import com.rs.push.R
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import com.rs.dhb.pay.model.PayMethodsResult
import com.rs.dhb.view.InputSmsCodeDialog
import com.rs.dhb.view.SmsPayParams
import com.zenvidex.dhbplugin.json.JsonUtil
import prefs.ToastUtils
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 主菜单选择处理器
 */
class MenuSelectHandler(private val activity: FragmentActivity) : 
    (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, it: String) {
        popup.dismiss()
        when (it) {
            "DEBUG: 切换WebView类型" -> {
                DebugToolKit.switchWebViewType(activity)
            }
            "DEBUG: 切换小程序环境" -> {
                DebugToolKit.switchMiniProgramEnv(activity)
            }
            "DEBUG: 隐私追踪管理器测试" -> {
                DebugToolKit.showPrivacyTrackingTest(activity)
            }
            "查看设备信息" -> {
                DebugToolKit.showDeviceInfo(activity)
            }
            "输入网址打开网页" -> {
                DebugToolKit.openUrlInput(activity)
            }
            "SMS Popup" -> {
                // Builds the pay params around a PayMethods instance that has only imgIcon set.
                // The dialog is then shown through the activity's support fragment manager.
                var payparams=SmsPayParams.SmsPayParamsBuilder().setPayMethods(
                    PayMethodsResult.PayMethods().also {
                        it.imgIcon=R.drawable.me_icon01
                    }
                ).build();
                InputSmsCodeDialog.show(activity.supportFragmentManager,payparams)
            }
            "测试通用弹窗"->{
                DebugToolKit.showCommonPopup(activity)
            }
            "测试网页"->{
                // Opens a fixed test page in the X5 manager web view with the title "测试网页", a null
                // argument and two boolean flags set to true.
                CommonX5ManagerWebViewActivity.openUrl(activity,"http://192.168.0.237:5173/warehouse/supplier","测试网页",null,true,true)
            }
            "测试cityid解析地址"->{
                // Input popup limited to 20 characters whose result is only written to the log
                // after the popup closes.
                DHBSingleLimitInputPopup(
                    activity,
                    "输入CityId",
                    true,
                    title = null,
                    hint = "请输入CityId",
                    limitCount = 20,
                    { view, result ->
                        view.dismiss()
                        Logger.w("onResult!!111 ${result}")
                    },
                ).show()
            }
            "跳转合并付款网页"->{
                // Same popup with a 50-character limit. OrderSplitInputHandler closes it and opens
                // the merge-pay page for the entered order ID.
                DHBSingleLimitInputPopup(activity,"输入订单ID",true,
                    title = null,
                    hint = "请输入orders_id",
                    limitCount = 50,
                    OrderSplitInputHandler(activity),
                ).show()
            }
            "通联支付-云闪付测试"->{
                // Parses a fixed request JSON into an ordered map and adds paytype "unionpay" to
                // it. Every entry is then copied into a HashMap<String, String>, which is handed
                // to Allinpay.openPay.
                var testmap = JsonUtil.parseLinkedMap("{\"appid\":\"YOUR_APP_ID\",\"cusid\":\"YOUR_CUS_ID\",\"expiretime\":\"20250617152508\",\"extendparams\":\"\",\"innerappid\":\"YOUR_INNER_APP_ID\",\"limit_pay\":\"no_credit\",\"notifyurl\":\"http://test.allinpay.com/yuncallback/vspMobileGateway/pay/callBack\",\"orgid\":\"YOUR_ORG_ID\",\"reqsn\":\"1934859839184379904D1\",\"sign\":\"YOUR_SIGN\",\"signtype\":\"SM2\",\"subject\":\"商品信息\",\"trxamt\":\"1\",\"validtime\":\"60\"}")
                testmap.put("paytype","unionpay");
                var mp=HashMap<String, String>()
                mp.putAll(testmap)
                com.allinpay.unifypay.sdk.Allinpay.openPay(activity,mp)
            }
            "蓝牙打印-测试打印一行文本" -> {
                DebugToolKit.printBluetoothTestLine(activity)
            }
            "测试AppLink拉起" -> {
                val data: Uri = Uri.parse(
                    "alipays://platformapi/startapp?appId=YOUR_APP_ID&page=pages/payment/pay/index&query="
                )
                var openurlintent=Intent(Intent.ACTION_VIEW, data)
                // If no installed app handles the alipays scheme, startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(openurlintent)
            }
            "测试透明背景底部弹窗WebView" -> {
                DebugToolKit.showTransparentBottomWebView(activity)
            }
            "DEBUG: 设置业务域名domains" -> {
                DebugToolKit.setBusinessDomains(activity)
            }
            "DEBUG: 设置云资金余额支付testUID" -> {
                DebugToolKit.setCloudBalanceTestUid(activity)
            }
            "测试透明Activity演示" -> {
                DebugToolKit.showTransparentActivityDemo(activity)
            }
            "DEBUG: 设置订货端skey" -> {
                DebugToolKit.setOrderSkeyInput(activity)
            }
            "DEBUG: 设置管理端mskey" -> {
                DebugToolKit.setMskeyInput(activity)
            }
            "DEBUG: SWITCH蓝牙打印(控制台)"->{
                var pm= BluetoothServiceManager
                // Flips mockOutput on the main BluetoothServiceManager instance. The toast reads
                // the flag back afterwards, so it shows the new state; for example, false becomes
                // true.
                pm.getMainInstance().mockOutput=!pm.getMainInstance().mockOutput
                ToastUtils.show("mockBtOutput: ${pm.getMainInstance().mockOutput}")
            }
        }
    }
}
