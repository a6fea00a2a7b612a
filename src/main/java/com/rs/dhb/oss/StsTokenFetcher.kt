/*
 * Requests upload parameters, including a temporary STS token, by posting an
 * Upload/getUploadParamsForSts call through ZenviDexNet and passes the result to a caller-supplied
 * callback. requestUploadParams builds the nested request map. The private TokenRequestListener
 * turns the network reply into either onParamsReceived or onError.
 */
package com.rs.dhb.oss

import network.NetworkCallback
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.C
import com.rs.dhb.pay.model.GetUploadParamsForSts
import com.rs.dhb.pay.model.GetUploadParamsForStsData
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil

/**
 * STS 临时 Token 获取器
 */
object StsTokenFetcher {

    interface UploadParamsCallback {
        fun onParamsReceived(data: GetUploadParamsForStsData)
        fun onError(msg: String)
    }

    /**
     * 请求上传参数（含 STS Token）
     */
    fun requestUploadParams(callBack: UploadParamsCallback) {
        val valParams = HashMap<String, String>()
        val skey = AppUtils.extraStringOne
        // The skey falls back to AppUtils.extraStringTwo only when extraStringOne is null or
        // empty.
        if (skey.isNullOrEmpty()) {
            valParams["skey"] = AppUtils.extraStringTwo
        } else {
            valParams["skey"] = AppUtils.extraStringOne
        }
        valParams["file_type"] = "DhbPublic"
        val params = HashMap<String, Any>()
        params["c"] = "Upload"
        params["a"] = "getUploadParamsForSts"
        // The val entry nests the skey and file_type map inside the outer c/a routing map.
        params["val"] = valParams
        ZenviDexNet.doPostWithHandleError(
            DhbApplication.appContext,
            TokenRequestListener(callBack),
            C.BaseUrl,
            2029,
            params
        )
    }

    private class TokenRequestListener(
        private val callBack: UploadParamsCallback
    ) : NetworkCallback {

        override fun networkFailure(type: Int, obj: Any?) {
            callBack.onError("获取token失败")
        }

        override fun networkSuccess(type: Int, obj: Any?) {
            val model = JsonUtil.parseObject(obj.toString(), GetUploadParamsForSts::class.java) as GetUploadParamsForSts
            val data = model.data
            // A reply that parses but has no data object reports the same error text as a network
            // failure.
            if (data != null) {
                callBack.onParamsReceived(data)
            } else {
                callBack.onError("获取token失败")
            }
        }
    }
}
