/*
 * Handles taps in a bottom grid of batch actions applied to a fixed list of shipment ids. The
 * tapped item's title is compared with two string resources: batch deliver dismisses the popup and
 * passes the ids to the activity's view model. Batch print dismisses it and opens a print preview
 * with one entry per shipment. Each entry's URL is built on the "bff-warehouse" domain. Any other
 * title does nothing and leaves the popup open.
 */
package rs.dhb.manager.business.shipping.activity

import com.hjq.toast.ToastUtils
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.tools.okhttp.domain.DomainManager
import rs.dhb.manager.Utils.extensions.appendQueryParams
import rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity
import rs.dhb.manager.view.popup.DHBBottomGridPopup

/**
 * Grid item click listener
 */
internal class GridItemClickListener(
    private val items: List<DHBBottomGridPopup.GridItem>,
    private val activity: MShippingTicketsActivity,
    private val ids: List<String>
) : (DHBBottomGridPopup, Int) -> Unit {

    override fun invoke(popup: DHBBottomGridPopup, position: Int) {
        val selectedItem = items[position]
        val itemText = selectedItem.title

        // Matching is by displayed title, so an item whose title differs from both resources falls
        // through the when without any action.
        val isDeliverMode = itemText == activity.getString(R.string.batch_deliver)
        val isPrintMode = itemText == activity.getString(R.string.batch_print_delivery)

        when {
            isDeliverMode -> {
                popup.dismiss()
                activity.viewmodel.deliverBatch(ids)
            }

            isPrintMode -> {
                popup.dismiss()
                openPrintPreview()
            }
        }
    }

    private fun openPrintPreview() {
        // A finishing or destroyed activity, or any blank id, aborts with an error toast. An empty
        // id list passes this check because any() is false, and it yields an empty model list.
        if (activity.isFinishing || activity.isDestroyed || ids.any { it.isBlank() }) {
            ToastUtils.show("打印预览参数无效")
            return
        }

        // Missing domain map, missing key or a blank value all become null here and abort below.
        val bffWarehouseDomain = DomainManager.domains
            ?.get("bff-warehouse")
            ?.takeIf { it.isNotBlank() }

        if (bffWarehouseDomain == null) {
            ToastUtils.show("打印预览参数无效")
            return
        }

        // One preview entry per shipment, each with its own preview URL
        val previewModels = ids.map { shipsId ->
            val previewServiceUrl = (bffWarehouseDomain +
                    "/outstock/detail/printShipsPreview")
                .appendQueryParams(mapOf("ships_id" to shipsId))

            // For ids ["A", "B"], this produces two maps, each holding its own id and the preview
            // path with ships_id appended.
            mapOf(
                "previewServiceUrl" to previewServiceUrl,
                "ships_id" to shipsId
            )
        }

        val intent =
            MCloudPrintPreviewWebViewActivity.createIntent(
                activity,
                previewModels,
                "发货单"
            )

        // When createIntent returns null, nothing opens and no toast is shown.
        if (intent != null) {
            AppUtils.startActivityWithAnim(intent, activity)
        }
    }
}
