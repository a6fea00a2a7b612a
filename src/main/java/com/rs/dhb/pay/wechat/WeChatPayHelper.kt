/*
 * Wraps the WeChat Open SDK for four entry points: payment from server JSON, app registration,
 * login authorization and mini program launch. launchPay, registerWeChat and launchMiniProgram
 * each create their own IWXAPI with DhbApplication.extraStringOne as the app id. sendLoginAuth
 * instead goes through RedPackManager2, which registerWeChat supplies with an API via setApi.
 */
package com.rs.dhb.pay.wechat

import android.content.Context
import android.util.Log
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.redpack.RedPackManager2
import com.zenvidex.dhbplugin.json.JsonUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import prefs.PrefsUtils
import prefs.ToastUtils

/**
 * 微信支付帮助类。
 *
 * 聚合微信支付、授权、小程序唤起与登录相关入口。
 */
object WeChatPayHelper {

    /**
     * 微信支付入口。
     *
     * @param context 当前组件 Context
     * @param json 服务端透传的支付参数 JSON
     */
    @JvmStatic
    fun launchPay(context: Context?, json: String?) {
        try {
            // forwardInfo is read as a string and each req_ field is pulled from it with JsonUtil.
            // A missing forwardInfo or invalid JSON throws, and the catch block logs the error and
            // shows a failure toast.
            val forwardInfo = JSONObject(json).getString("forwardInfo")
            val appId = JsonUtil.getJsonValue(forwardInfo, "req_appid").toString()
            val partnerId = JsonUtil.getJsonValue(forwardInfo, "req_partnerid").toString()
            val prepayId = JsonUtil.getJsonValue(forwardInfo, "req_prepayid").toString()
            val packageValue = JsonUtil.getJsonValue(forwardInfo, "req_package").toString()
            val nonceStr = JsonUtil.getJsonValue(forwardInfo, "req_noncestr").toString()
            val timeStamp = JsonUtil.getJsonValue(forwardInfo, "req_timestamp").toString()
            val sign = JsonUtil.getJsonValue(forwardInfo, "req_sign").toString()
            JsonUtil.getJsonValue(forwardInfo, "settle_no").toString()

            // The third argument true asks the SDK to check the app signature.
            val api = WXAPIFactory.createWXAPI(context, DhbApplication.extraStringOne, true)
            val req = PayReq()
            req.appId = appId
            req.partnerId = partnerId
            req.prepayId = prepayId
            req.packageValue = packageValue
            req.nonceStr = nonceStr
            req.timeStamp = timeStamp
            req.sign = sign
            api.sendReq(req)
        } catch (e: Exception) {
            Log.e("WeChatPayHelper", "launchPay failed", e)
            context?.let { ToastUtils.showToast(it, it.getString(R.string.shibai_pqi)) }
        }
    }

    @JvmStatic
    fun registerWeChat(context: Context?) {
        val api = WXAPIFactory.createWXAPI(context, DhbApplication.extraStringOne, true)
        // registerApp takes its id from PrefsUtils.resolveAppId rather than using extraStringOne
        // directly.
        api.registerApp(PrefsUtils.resolveAppId(context, DhbApplication.extraStringOne))
        RedPackManager2.getInstance().setApi(api)
    }

    @JvmStatic
    fun sendLoginAuth(context: Context?) {
        // Without WeChat installed, no request is sent. The toast appears only for a non-null
        // context, though its text is resolved from AppUtils.appContext.
        if (RedPackManager2.getInstance().isWeChatInstalled()) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo"
            RedPackManager2.getInstance().sendReq(req)
        } else {
            context?.let {
                ToastUtils.showToast(it, AppUtils.appContext.getString(R.string.qingxianan_h8a))
            }
        }
    }

    /**
     * Global value read by every launchMiniProgram call, so callers set it before launching; it
     * starts at 0.
     */
    @JvmStatic
    var miniProgramType = 0

    @JvmStatic
    @JvmOverloads
    fun launchMiniProgram(userName: String?, path: String?): Boolean {
        val wechatId: String = DhbApplication.extraStringOne
        val api = WXAPIFactory.createWXAPI(DhbApplication.instance, wechatId)
        api.registerApp(wechatId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = miniProgramType
        // Returns the sendReq result directly to the caller.
        return api.sendReq(req)
    }
}
