/*
 * Requests one client's details by id and, through a private callback, opens MOnLineCartActivity
 * with the parsed data. Before opening it, the callback fills an empty default staff field and an
 * empty last-order field from their alternatives. A network failure, missing data and any
 * exception each show their own toast instead.
 */
package rs.dhb.manager.order.presenter

import android.app.Activity
import android.widget.Toast
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import network.NetworkCallback
import rs.dhb.manager.custom.model.MCustomDetailResult
import rs.dhb.manager.order.activity.MOnLineCartActivity

/**
 * 客户信息查询 Presenter
 * 说明：仅负责发起客户详情接口，并委托成功页跳转逻辑。
 */
object ClientInfoPresenter {

    /**
     * The client id and skey are nested inside the "val" map, while "c" and "a" sit at the top
     * level beside it.
     */
    fun fetchClientInfo(activity: Activity, baseClientId: String) {
        val url = C.BaseUrl
        val val_params = HashMap<String, Any>()
        val_params["skey"] = AppUtils.extraStringTwo
        val_params["base_client_id"] = baseClientId

        val params1 = HashMap<String, Any>()
        params1["c"] = "ClientManager"
        params1["a"] = "getClientContent"
        params1["val"] = val_params
        // The NoHandleError variant is used, so all failure feedback comes from ClientInfoCallback
        // below.
        ZenviDexNet.doPostNoHandleError(activity, ClientInfoCallback(activity), url, 1002, params1)
    }

    private class ClientInfoCallback(private val activity: Activity) : NetworkCallback {
        override fun networkFailure(type: Int, obj: Any?) {
            activity.runOnUiThread { showQueryFailedToast(activity) }
        }

        override fun networkSuccess(type: Int, obj: Any?) {
            try {
                // If parsing yields null, the cast throws and the catch below shows the
                // parse-failed toast.
                val clientResult = JsonUtil.parseObject(obj.toString(), MCustomDetailResult::class.java) as MCustomDetailResult
                val data = clientResult.getData() ?: run {
                    activity.runOnUiThread { showCustomerNotFoundToast(activity) }
                    return
                }

                // For example, a client whose default_staff_id is empty but whose staff_id is "12"
                // gets "12" and the matching staff name. A non-empty default is never overwritten,
                // and the same rule applies to last_order_at below.
                if (data.getDefault_staff_id().isNullOrEmpty() && !data.getStaff_id().isNullOrEmpty()) {
                    data.setDefault_staff_id(data.getStaff_id())
                    data.setDefault_staff_name(data.getStaff_name())
                }
                if (data.getLast_order_at().isNullOrEmpty() && !data.getLast_order_date().isNullOrEmpty()) {
                    data.setLast_order_at(data.getLast_order_date())
                }

                MOnLineCartActivity.Companion.start(activity, true, data)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.runOnUiThread { showParseFailedToast(activity) }
            }
        }

        private fun showQueryFailedToast(activity: Activity) {
            Toast.makeText(activity, "查询客户信息失败", Toast.LENGTH_SHORT).show()
        }

        private fun showCustomerNotFoundToast(activity: Activity) {
            Toast.makeText(activity, "未查询到客户信息", Toast.LENGTH_SHORT).show()
        }

        private fun showParseFailedToast(activity: Activity) {
            Toast.makeText(activity, "客户信息解析失败", Toast.LENGTH_SHORT).show()
        }
    }
}
