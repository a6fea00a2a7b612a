/*
 * Sends two admin cart requests: one sets a remark on a single line, the other deletes lines. Each
 * request shows a loading dialog and builds a params map that starts with the skey from
 * AppUtils.extraStringTwo. That map is nested under "val", next to the controller "c" and action
 * "a". The request is then posted to C.BaseUrl through ZenviDexNet with its own numeric code and
 * the caller's callback.
 */
package rs.dhb.manager.goods.model

import android.content.Context
import network.NetworkCallback
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.view.LoadingDialog

object MOnLineCartOprationModel {
    /**
     * 给商品加备注
     * @param context context
     * @param uniqueId 商品的ID
     * @param callBack NetworkCallback
     */
    fun requestAddReMark(
            context: Context,
            reMark: String,
            uniqueId: String?,
            callBack: NetworkCallback
    ) {
        // A null uniqueId sends nothing, shows no dialog and never calls callBack.
        uniqueId?.let {
            LoadingDialog.show(context, "加载中...")
            val url = C.BaseUrl
            val params: MutableMap<String, Any?> = HashMap()
            params["skey"] = AppUtils.extraStringTwo
            params["remark"] = reMark
            params["unique_id"] = uniqueId
            val map: MutableMap<String, Any?> = HashMap()
            map["c"] = "Admin/AdminCart"
            map["a"] = "listsSetRemark"
            map["val"] = params
            ZenviDexNet.doPostWithHandleError(context, callBack, url, 2064, map)
        }

    }

    /**
     * 删除购物车商品
     * @param context context
     * @param uniqueIds 商品的IDS
     * @param callBack NetworkCallback
     */
    fun requestDeleteGoods(
            context: Context,
            uniqueIds: List<String?>,
            callBack: NetworkCallback
    ) {
        // The list is not checked, so an empty or null-containing list is still posted.
        LoadingDialog.show(context, "加载中...")
        val url = C.BaseUrl
        val params: MutableMap<String, Any?> = HashMap()
        params["skey"] = AppUtils.extraStringTwo
        params["list"] = uniqueIds
        val map: MutableMap<String, Any?> = HashMap()
        map["c"] = "Admin/AdminCart"
        map["a"] = "del"
        map["val"] = params
        ZenviDexNet.doPostWithHandleError(context, callBack, url, 2065, map)


    }
}
