/*
 * Opens a web print preview for a batch of orders and reports through the callback whether that
 * preview screen was started. It first rejects a finishing or destroyed activity, then rejects the
 * request when the "bff-order" host is missing or any order id is blank. Each remaining id becomes
 * one map holding its own preview URL and the id. The list is handed to the preview activity's
 * intent factory, and true is reported only after that intent is launched.
 */
package rs.dhb.manager.order.helper

import android.app.Activity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.tools.okhttp.domain.DomainManager
import prefs.ToastUtils
import rs.dhb.manager.Utils.extensions.appendQueryParams
import rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity

class OrderPrintPreviewHelper {
    // Java callers reach it as OrderPrintPreviewHelper.Companion.
    companion object {
    fun previewPrintOrders(
        activity: Activity,
        orderIds: List<String?>,
        callback: (Boolean) -> Unit
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            callback.invoke(false)
            return
        }

        val bffOrderHost = DomainManager.domains?.get("bff-order")?.takeIf { it.isNotBlank() }
        val validIds = orderIds.filter { !it.isNullOrBlank() }
        // The size comparison rejects the whole batch if even one id was null or blank; for
        // example ["a", null] filters to one id against two, so nothing is previewed.
        if (validIds.isEmpty() || validIds.size != orderIds.size || bffOrderHost == null) {
            ToastUtils.showToast(activity, "打印预览参数无效")
            callback.invoke(false)
            return
        }

        val previewServices = validIds.map { orderId ->
            mapOf(
                "previewServiceUrl" to "$bffOrderHost/order/detail/previewPrint".appendQueryParams(
                    mapOf("orders_id" to orderId!!)
                ),
                "orders_id" to orderId
            )
        }
        val intent = MCloudPrintPreviewWebViewActivity.createIntent(activity, previewServices, "订货单")
        // A null intent from the factory is reported as false without a toast.
        if (intent == null) {
            callback.invoke(false)
            return
        }

        AppUtils.startActivityWithAnim(intent, activity)
        callback.invoke(true)
    }
}
}
