/*
 * Tells the server which client the admin cart is for. It shows a loading dialog, then posts to
 * the Admin/AdminCart selectClient action under tag 2061. It keeps no state; each call builds its
 * own request and callback.
 */
package rs.dhb.manager.order.presenter

import android.content.Context
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.view.LoadingDialog
import network.NetworkCallback

/**
 * 客户选择 Presenter（Admin/AdminCart/selectClient）
 */
class ClientSelectPresenter {

    /**
     * 选择客户，成功后回调 listener
     */
    fun selectClient(context: Context, clientId: String, listener: ClientSelectListener?) {
        LoadingDialog.showDialog(context, "")
        val url = C.BaseUrl
        val subParams = HashMap<String, Any>()
        subParams["skey"] = AppUtils.extraStringTwo
        subParams["select_client_id"] = clientId
        val keyMaps = HashMap<String, Any>()
        keyMaps["c"] = "Admin/AdminCart"
        keyMaps["a"] = "selectClient"
        keyMaps["val"] = subParams
        // Only networkSuccess is overridden here, so the listener is called on success alone, and
        // a null listener is skipped.
        ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                listener?.onSelected()
            }
        }, url, 2061, keyMaps)
    }

    interface ClientSelectListener {
        fun onSelected()
    }
}
